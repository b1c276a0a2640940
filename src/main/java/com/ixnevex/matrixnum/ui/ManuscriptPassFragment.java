/*
 * Lists manuscripts with status 2, which the constructor itself sets as an argument.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;

/** The passed manuscripts (status 2). */
public class ManuscriptPassFragment extends ManusListFragment {

    public ManuscriptPassFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("status", 2);
        setArguments(bundle);
    }
}
