/*
 * An empty ViewModel with no state or methods of its own.
 */
package com.ixnevex.matrixnum.vm;

import androidx.lifecycle.ViewModel;

public class HtmlEditorViewModel extends ViewModel {
}
