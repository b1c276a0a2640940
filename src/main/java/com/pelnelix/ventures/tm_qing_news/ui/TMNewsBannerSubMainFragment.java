/*
 * Builds the channel screen of one plate: a looping image banner above a tab strip and a pager
 * with one TMNewsNoLazyPageFragment per channel. onViewCreated reads the plate id from the
 * arguments and attaches every adapter and navigator. It then starts two independent background
 * loads: the channel list from ChannelUtils and the plate content, whose "banner"-style rows fill
 * the banner. The adapters read the shared channels and bannerItems lists, so each load replaces
 * its list and then notifies every view that reads it. The manage screen's result either reloads
 * the channels and selects one or only switches the page, and onSelected tints the tab bar for the
 * child pages' banner binders.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.callback.BannerSelectListener;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.ChannelUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.databinding.TmQingNewsFragmentBannerSubMainBinding;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.ChannelWarp;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The channel page of a plate ("json_parameter": its id): the plate's banner items over its
 * channels, each channel's page a TMNewsNoLazyPageFragment. Channel management opens from the
 * control beside the tabs; its result selects or reloads the channels.
 */
public class TMNewsBannerSubMainFragment extends BaseFragment implements BannerSelectListener {
    /**
     * Request code for the manage screen opened from the image_manage control; onActivityResult
     * acts only on results that carry it.
     */
    static final int REQUEST_MANAGE = 101;
    /** The plate row style whose items the banner shows. */
    static final String BANNER_STYLE = "banner";

    /**
     * Holds the channel and banner subscriptions. It is cleared in onDestroyView because their
     * callbacks write into binding and tabs.
     */
    private final Disposables disposables = new Disposables();
    /**
     * Read by both ChannelPagerAdapter and ChannelTabAdapter. loadChannels replaces its contents
     * and then notifies both, so the page count and the tab count stay equal.
     */
    private final List<PCategory.Category> channels = new ArrayList<>();
    /**
     * Read by BannerPagerAdapter and the dots navigator. loadBanner refills it and showBanner
     * notifies both.
     */
    private final List<Information> bannerItems = new ArrayList<>();
    private TmQingNewsFragmentBannerSubMainBinding binding;
    private CommonNavigator tabs;
    /**
     * Null when "json_parameter" is missing or is not a number. It is passed to the channel lookup
     * and to the manage screen, and a null id skips the banner request.
     */
    private Integer plateId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = TmQingNewsFragmentBannerSubMainBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        String param = getArguments() == null ? null : getArguments().getString("json_parameter");
        // For example, " 12 " gives 12, while "abc" or an empty string gives null.
        plateId = parsePlateId(param);
        // Adapters and navigators are attached before any load starts, so the load callbacks
        // always find something to notify.
        binding.newsViewPager.setAdapter(new ChannelPagerAdapter());
        tabs = new CommonNavigator(getContext());
        tabs.setAdapter(new ChannelTabAdapter());
        binding.magicIndicator.setNavigator(tabs);
        // Forwards the pager's scrolling and selection to the tab strip, so a swipe moves the
        // indicator line and the selected title.
        ViewPagerHelper.bind(binding.magicIndicator, binding.newsViewPager);
        initBanner();
        // The manage screen's result comes back to onActivityResult under REQUEST_MANAGE.
        view.findViewById(R.id.image_manage).setOnClickListener(v -> TMNewsManage2Activity.start(this, plateId, REQUEST_MANAGE));
        // -1 selects nothing, so on this first load the pager stays on its first page.
        loadChannels(-1);
        loadBanner();
    }

    /** A channel's first banner row tells its page colours: the tab bar takes them, blended while dragging. */
    @Override
    public void onSelected(String color, String nextColor, float offset) {
        try {
            int from = Color.parseColor(color);
            // With no next colour there is nothing to blend toward, so the bar takes color at any
            // offset.
            int to = nextColor == null ? from : Color.parseColor(nextColor);
            // The bar shows color at offset 0 and nextColor at offset 1, with a mix in between
            // while a page is dragged.
            binding.magicIndicator.setBackgroundColor((Integer) new ArgbEvaluator().evaluate(offset, from, to));
        } catch (RuntimeException e) {
            // an item without a (valid) colour leaves the bar as it is
        }
    }

    /** The plate id, or null (the top plate) for a parameter that isn't a number. */
    static Integer parsePlateId(String param) {
        try {
            // Trimming lets surrounding spaces parse. An empty or non-numeric string throws
            // NumberFormatException, which maps to null.
            return param == null ? null : Integer.valueOf(param.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Loads "my" channels as the tabs, then selects the given one (-1: keep). */
    private void loadChannels(int select) {
        // requireContext() runs here on the main thread while the fragment is attached; the
        // background callable is given only the application context.
        Context context = requireContext().getApplicationContext();
        disposables.add(Observable.fromCallable(() -> {
            AppConfig.Config config = AppConfiger.getInstance().getConfig(context);
            // Without a config the fixed channel count falls back to 1.
            return ChannelUtils.getChannelWarp(context, plateId, config == null ? 1 : config.fixedCount);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((ChannelWarp warp) -> {
            channels.clear();
            // Only the warp's myChannel list becomes tabs.
            channels.addAll(warp.myChannel);
            // The pager rebuilds every page because its getItemPosition returns POSITION_NONE. The
            // tab strip re-reads channels for its titles.
            binding.newsViewPager.getAdapter().notifyDataSetChanged();
            tabs.notifyDataSetChanged();
            // With 5 channels, select 2 jumps to page 2 without animation. A select of -1, or of 5
            // or more, leaves the current page.
            if (select >= 0 && select < channels.size()) {
                binding.newsViewPager.setCurrentItem(select, false);
            }
        }, Throwable::printStackTrace));
    }

    /** The banner shows the items of the plate's banner rows. */
    private void loadBanner() {
        // With no plate id there is no request, so showBanner never runs.
        if (plateId == null) {
            return;
        }
        disposables.add(Api.getInstance().service.getPlateContent(plateId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    bannerItems.clear();
                    if (result.data != null && result.data.plates != null) {
                        for (Plates.Plate plate : result.data.plates) {
                            // Only plates styled "banner" that have items contribute. The items of
                            // several banner plates are joined in response order.
                            if (plate.templateConf != null && BANNER_STYLE.equals(plate.templateConf.style) && plate.serviceLists != null) {
                                bannerItems.addAll(plate.serviceLists);
                            }
                        }
                    }
                    // Runs even when nothing matched, so an empty banner and its dots are hidden.
                    showBanner();
                }, Throwable::printStackTrace));
    }

    private void initBanner() {
        binding.banner.setCyclicEnable(true);
        binding.banner.setAutoInterval(5000);
        binding.banner.setAdapter(new BannerPagerAdapter());
        CommonNavigator dots = new CommonNavigator(getContext());
        // Adjust mode spreads the dots evenly over the indicator's width.
        dots.setAdjustMode(true);
        dots.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return bannerItems.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView dot = new ColorTransitionPagerTitleView(context);
                dot.setText("●");
                dot.setTextSize(8);
                // Unselected dots are half-transparent white (alpha 128 of 255); the current one
                // is solid white.
                dot.setNormalColor(Color.argb(128, 255, 255, 255));
                dot.setSelectedColor(Color.WHITE);
                return dot;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Dots draw no indicator line, so the current dot is marked only by its colour.
                return null;
            }
        });
        binding.bannerIndicator.setNavigator(dots);
        // Ties the dots to the banner pager, so the selected dot follows the shown image.
        ViewPagerHelper.bind(binding.bannerIndicator, binding.banner);
    }

    private void showBanner() {
        // The banner and its dots share one visibility, so the dots never show without images.
        int visibility = bannerItems.isEmpty() ? View.GONE : View.VISIBLE;
        binding.banner.setVisibility(visibility);
        binding.bannerIndicator.setVisibility(visibility);
        binding.banner.getAdapter().notifyDataSetChanged();
        ((CommonNavigator) binding.bannerIndicator.getNavigator()).notifyDataSetChanged();
        // Autoplay restarts only after the new items are in the adapter.
        binding.banner.autoPlay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests, cancelled results and results without data are ignored.
        if (requestCode != REQUEST_MANAGE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // A result without CLICK_POSITION gives -1.
        int position = data.getIntExtra(TMNewsManage2Activity.CLICK_POSITION, -1);
        if (data.getBooleanExtra(TMNewsManage2Activity.IS_EDITED, false)) {
            // After an edit the channels are reloaded first, and the position is applied inside
            // loadChannels against the new list, where it is range-checked.
            loadChannels(position);
        } else if (position >= 0) {
            // Without an edit only the page switches, without animation.
            binding.newsViewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the loads before the view and its binding go away.
        disposables.clear();
        super.onDestroyView();
    }

    private class ChannelPagerAdapter extends FragmentStatePagerAdapter {
        ChannelPagerAdapter() {
            // Only the current page's fragment is resumed; neighbouring pages kept by the pager
            // stay started.
            super(getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new TMNewsNoLazyPageFragment();
            Bundle args = new Bundle();
            // Each channel's id becomes the page's "plate_id", so a page loads that channel as a
            // plate.
            args.putInt("plate_id", channels.get(position).id);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // channels may have changed: build the pages again
            return POSITION_NONE;
        }
    }

    private class ChannelTabAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
            title.setText(channels.get(index).name);
            title.setTextSize(16);
            // A tab blends from dark grey to the theme colour as it becomes the selected one.
            title.setNormalColor(Color.parseColor("#333333"));
            title.setSelectedColor(ServerConfig.getThemeColor(context));
            // Tapping a title selects its page, with the pager's default smooth scroll.
            title.setOnClickListener(v -> binding.newsViewPager.setCurrentItem(index));
            return title;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the line at the fixed width set below instead of the title's
            // width.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            // The width and radius are in dp converted to pixels: at density 3 the line is 60 px
            // wide with a 6 px corner radius.
            indicator.setLineWidth(context.getResources().getDisplayMetrics().density * 20);
            indicator.setRoundRadius(context.getResources().getDisplayMetrics().density * 2);
            indicator.setColors(ServerConfig.getThemeColor(context));
            return indicator;
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return bannerItems.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Information info = bannerItems.get(position);
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // thumbnail may hold several urls separated by commas, and the banner uses the first:
            // "a.jpg,b.jpg" loads a.jpg.
            String url = info.thumbnail == null ? null : info.thumbnail.split(",")[0];
            // The default item image shows while loading and replaces a failed load.
            Glide.with(image).load(url).apply(new RequestOptions().placeholder(HostDrawable.getItemDefaultImg()).error(HostDrawable.getItemDefaultImg())).into(image);
            image.setContentDescription(info.informationTitle);
            // Tapping an image opens its item through NavigateUtils.
            image.setOnClickListener(v -> NavigateUtils.navigate(v.getContext(), info));
            // The ImageView is added to the container and returned as its own key, which is what
            // isViewFromObject compares.
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // After notifyDataSetChanged every banner page is destroyed and rebuilt from the new
            // list, so no image of an old item stays.
            return POSITION_NONE;
        }
    }
}
