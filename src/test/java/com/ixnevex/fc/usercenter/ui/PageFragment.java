package com.ixnevex.fc.usercenter.ui;

import androidx.fragment.app.Fragment;

/** A Fragment page for the tests that open pages by class name. */
public class PageFragment extends Fragment {
}
