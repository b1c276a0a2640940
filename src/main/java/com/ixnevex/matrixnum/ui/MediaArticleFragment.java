package com.ixnevex.matrixnum.ui;

/** Edits an article manuscript. */
public class MediaArticleFragment extends ManusEditFragment {
}
