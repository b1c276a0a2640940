package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;

import com.ixnevex.android.easysocial.pojo.WebPageObject;
import com.ixnevex.fc.android.sdk.core.share.ShareX;
import com.pelbelio.news.mobile.live_xm.pojo.LiveH5Info;

/** Shares a live page through the app's share sheet. */
public class ShareUtil {

    /** The share sheet needs no set-up of its own. */
    public static void initSaasApi() {
    }

    public static void shareH5Live(Activity activity, LiveH5Info info, String url) {
        WebPageObject page = new WebPageObject();
        page.pageUrl = url;
        page.component = "live";
        if (info != null) {
            page.title = info.title;
            page.imgUrl = info.thumbnail;
            page.infoId = String.valueOf(info.newsId);
        }
        ShareX.with(activity).share(page);
    }
}
