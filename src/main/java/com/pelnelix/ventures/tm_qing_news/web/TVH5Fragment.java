package com.pelnelix.ventures.tm_qing_news.web;

import android.os.Bundle;

/**
 * The TV/radio H5 page: an outside page (no user or font parameters) in an H5Fragment.
 */
public class TVH5Fragment extends H5Fragment {

    public static BaseH5Fragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("load_url", url);
        args.putBoolean(EXTERNAL, true);
        TVH5Fragment fragment = new TVH5Fragment();
        fragment.setArguments(args);
        return fragment;
    }
}
