/*
 * Each of the nine generated view bindings is inflated from one inflater, and one field of each is
 * checked to be non-null. A single inflater serves all nine, and each binding is inflated on its
 * own with no parent. The test passes when every named view was found in its layout.
 */
package com.pelnelix.ventures.tm_qing_news.databinding;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each of the nine bindings inflates its layout and finds every view it names. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void everyBindingInflatesItsLayout() {
        // The inflater comes from a fully set-up activity rather than the bare application, so
        // every layout inflates against an activity context, as it does in the app.
        LayoutInflater inflater = LayoutInflater.from(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        // `inflate(inflater)` with no parent attaches nothing, so each binding's root stays
        // detached and the nine inflations cannot affect each other.
        ItemTmQingNewsNumBannerBinding num = ItemTmQingNewsNumBannerBinding.inflate(inflater);
        assertNotNull(num.tvNum);
        TmQingNewsBanner34LayoutBinding b34 = TmQingNewsBanner34LayoutBinding.inflate(inflater);
        assertNotNull(b34.magicIndicator);
        TmQingNewsBannerFilletLayoutBinding fillet = TmQingNewsBannerFilletLayoutBinding.inflate(inflater);
        assertNotNull(fillet.bannerVp);
        TmQingNewsBannerLayoutBinding banner = TmQingNewsBannerLayoutBinding.inflate(inflater);
        assertNotNull(banner.bannerIndicator);
        TmQingNewsBannerOutBigTitleBinding bigTitle = TmQingNewsBannerOutBigTitleBinding.inflate(inflater);
        assertNotNull(bigTitle.bannerTitle);
        TmQingNewsBannerOutTitleBinding outTitle = TmQingNewsBannerOutTitleBinding.inflate(inflater);
        assertNotNull(outTitle.bannerOutTitle);
        TmQingNewsBannerOutTitleLeftLogoBinding logo = TmQingNewsBannerOutTitleLeftLogoBinding.inflate(inflater);
        assertNotNull(logo.imageLogo);
        TmQingNewsFragmentBannerSubMainBinding subMain = TmQingNewsFragmentBannerSubMainBinding.inflate(inflater);
        assertNotNull(subMain.newsViewPager);
        TmQingNewsServiceBannerLayoutBinding service = TmQingNewsServiceBannerLayoutBinding.inflate(inflater);
        assertNotNull(service.bannerVp);
    }
}
