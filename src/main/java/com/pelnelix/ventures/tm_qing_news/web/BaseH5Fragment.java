package com.pelnelix.ventures.tm_qing_news.web;

import androidx.fragment.app.Fragment;

/**
 * An H5 page in a Fragment, as its host (H5Activity, the home) drives it.
 */
public abstract class BaseH5Fragment extends Fragment {

    public abstract float getPercent();

    public abstract void trackShareStatistics(int channelId, String partnerId, String title);

    public abstract boolean webCanBack();

    public abstract boolean onKeyBack();

    public abstract void handleStar();

    public abstract boolean canReprint();

    public abstract void handleShareCallback();

    public abstract String getShareLoadUrl();

    public abstract void onReStart();
}
