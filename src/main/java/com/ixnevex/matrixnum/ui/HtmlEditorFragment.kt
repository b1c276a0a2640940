/*
 * Article editor built on the shared manuscript editor. postNews saves with type 1, and
 * newInstance stores the html and content_id arguments the fragment is created with.
 */
package com.ixnevex.matrixnum.ui

import android.os.Bundle

/** Edits an article manuscript; its content is the article's HTML. */
class HtmlEditorFragment : ManusEditFragment() {

    fun postNews() {
        save(1)
    }

    companion object {
        fun newInstance(html: String, contentId: Int): HtmlEditorFragment {
            val fragment = HtmlEditorFragment()
            fragment.arguments = Bundle().apply {
                putString("html", html)
                putInt("content_id", contentId)
            }
            return fragment
        }
    }
}
