package com.ixnevex.matrixnum.ui;

/** Shows a video manuscript (its screen has no post button). */
public class MediaVideoFragment extends ManusEditFragment {

    public static MediaVideoFragment newInstance(int contentId) {
        return withId(new MediaVideoFragment(), contentId);
    }
}
