package com.pelbelio.news.mobile.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A progress spinner shown while a request runs. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
