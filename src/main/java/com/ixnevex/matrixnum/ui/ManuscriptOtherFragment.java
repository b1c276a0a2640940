/*
 * Lists the user's manuscripts for the status passed to newInstance, stored as the status argument
 * that the base list's load reads.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;

/** Manuscripts of a status other than passed. */
public class ManuscriptOtherFragment extends ManusListFragment {

    public static ManuscriptOtherFragment newInstance(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        ManuscriptOtherFragment fragment = new ManuscriptOtherFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
