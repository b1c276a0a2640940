/*
 * A dialog that shows only a spinner and cannot be dismissed with back or an outside tap.
 */
package com.ixnevex.matrixnum.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A plain waiting dialog. */
public class MDProgressDialog extends Dialog {

    public MDProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
