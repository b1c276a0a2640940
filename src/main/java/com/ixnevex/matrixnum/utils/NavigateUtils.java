/*
 * Starts the screen for a suggested service. A non-empty androidAddress is loaded as an activity
 * class and gets androidParams under "json_parameter". Otherwise a fixed web page activity opens
 * bean.url under "LOAD_URL".
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnevex.matrixnum.bean.SuggestServiceBean;

/** Opens a service: its page by class name, or its web address in the web page. */
public class NavigateUtils {

    public static void navigate(Context context, SuggestServiceBean bean) {
        try {
            Intent intent;
            if (!TextUtils.isEmpty(bean.androidAddress)) {
                // Class.forName resolves the address at run time, so an address naming no class in
                // the app lands in the catch below.
                intent = new Intent(context, Class.forName(bean.androidAddress));
                intent.putExtra("json_parameter", bean.androidParams);
            } else {
                intent = new Intent(context, Class.forName("com.pelnelix.ventures.tm_qing_news.web.H5Activity"));
                intent.putExtra("LOAD_URL", bean.url);
            }
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            // When the class cannot be found, the service's name is shown as a toast and no screen
            // opens.
            UITools.toastShowLong(context, bean.name);
        }
    }
}
