package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;

import com.ixnevex.fc.usercenter.ui.WrapActivity;

/**
 * Opens a Fragment page named by class, in the app's Fragment host.
 */
public class TMNewsNavigateActivity {

    public static void navigate2Fragment(Context context, String fragmentClass, String title, Bundle args) {
        WrapActivity.start(context, title, fragmentClass, args, false);
    }
}
