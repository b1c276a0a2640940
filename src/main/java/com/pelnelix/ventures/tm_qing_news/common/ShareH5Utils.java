package com.pelnelix.ventures.tm_qing_news.common;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ixnevex.android.easysocial.pojo.WebPageObject;
import com.ixnevex.fc.android.sdk.core.share.ShareX;

/**
 * Shares an H5 page through the share sheet. The Fragment's and the Activities' callers pass the
 * page's fields in different orders; each overload takes its callers' order.
 */
public class ShareH5Utils {

    public static void share(Fragment fragment, String title, String content, String logo, String url) {
        if (fragment.getActivity() != null) {
            share(fragment.getActivity(), title, url, logo, content);
        }
    }

    public static void share(Activity activity, String title, String url, String logo, String content) {
        WebPageObject page = new WebPageObject();
        page.title = title;
        page.pageUrl = url;
        page.imgUrl = logo;
        page.description = content;
        ShareX.with(activity).share(page);
    }
}
