package me.bravanex.android.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnevex.fc.android.sdk.navi.NaviUtils;
import com.ixnevex.fc.android.sdk.navi.ui.SplashActivity;

/**
 * Deep links: a link names a page by the query parameters "src" (its class name) and "paramStr",
 * e.g. lezhi://page?src=...&amp;paramStr=...; a link that names no page of this app opens the start.
 */
public class Router {

    private final String link;

    private Router(String link) {
        this.link = link;
    }

    public static Router build(String link) {
        return new Router(link);
    }

    public void start(Context context) {
        Uri uri = link == null ? null : Uri.parse(link);
        if (uri != null && uri.isHierarchical()
                && NaviUtils.open(context, uri.getQueryParameter("src"), uri.getQueryParameter("paramStr"))) {
            return;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
