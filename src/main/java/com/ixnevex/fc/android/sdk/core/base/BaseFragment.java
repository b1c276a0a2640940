/*
 * An empty androidx Fragment base that adds no behaviour of its own.
 */
package com.ixnevex.fc.android.sdk.core.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
