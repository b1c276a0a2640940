/*
 * Atlas editor: the shared manuscript editor, which saves with type 2 when pushAtlas is called.
 */
package com.ixnevex.matrixnum.ui;

/** Edits an atlas manuscript. */
public class AtlasFragment extends ManusEditFragment {

    public static AtlasFragment newInstance(int contentId) {
        return withId(new AtlasFragment(), contentId);
    }

    public void pushAtlas() {
        save(2);
    }
}
