/*
 * Feeds a ViewPager with one page per banner entry. setData copies the given list into data and
 * keeps the list object itself, so needUpdate can tell by reference whether a new list came in.
 * instantiateItem inflates a page and loads the entry's first image through Glide. It sets the
 * title from the entry's first ad or from the entry, then hands the page to bindPage for
 * subclasses and adds it to the container. getItemPosition returning POSITION_NONE makes the pager
 * rebuild every page on notifyDataSetChanged, and destroyItem removes the page view that
 * instantiateItem returned as its key.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a banner plate: the entry's image with its title (or its ad's title) on it; a tap opens
 * the entry. Style 2 draws pages with rounded corners.
 */
public class BannerAdapter extends PagerAdapter {

    /**
     * Page look: 2 gives 8dp rounded corners on a center crop, and any other value gives a plain
     * center crop.
     */
    protected final Context context;
    protected final int style;
    /**
     * Not final, so a subclass can switch titles off after construction; false hides the title
     * view on every page built later.
     */
    protected boolean showTitle;
    /**
     * When true, ad titles get the tag prefix built by getAdTitle instead of the bare ad name.
     */
    private boolean adTag;
    /**
     * The caller's list as last passed to setData, kept only for the reference test in needUpdate.
     */
    private List<Information> source;
    /**
     * Own copy of the entries, so later changes to the caller's list don't reach the pager until
     * setData runs again.
     */
    protected final List<Information> data = new ArrayList<>();

    public BannerAdapter(Context context, int style) {
        this(context, style, true);
    }

    public BannerAdapter(Context context, int style, boolean showTitle) {
        this.context = context;
        this.style = style;
        this.showTitle = showTitle;
    }

    /** True when the list is not the one shown already. */
    public boolean needUpdate(List<Information> list) {
        // Compares references, not contents: the same list object with changed entries reads as no
        // update.
        return list != source;
    }

    public void setData(List<Information> list) {
        source = list;
        data.clear();
        // A null list leaves the pager with no pages.
        if (list != null) {
            data.addAll(list);
        }
    }

    public void enableAdTag(boolean enable) {
        adTag = enable;
    }

    /** The ad's name behind its tag ("广告" when it has none). */
    public CharSequence getAdTitle(Context context, String name, String tag) {
        String label = TextUtils.isEmpty(tag) ? "广告" : tag;
        // Example: an empty tag and the name "Sale" give "广告 Sale", with both spans over the first
        // 2 characters; a null name leaves the label and a trailing space.
        SpannableString text = new SpannableString(label + " " + (name == null ? "" : name));
        text.setSpan(new BackgroundColorSpan(0x99000000), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the match.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is treated as changed, so a new setData followed by notifyDataSetChanged
        // rebuilds all pages at once, including unchanged ones.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Information info = data.get(position);
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.tm_qing_news_item_banner_page, container, false);
        ImageView image = page.findViewById(R.id.banner_image);
        TextView title = page.findViewById(R.id.banner_page_title);
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the already cropped
        // image.
        RequestOptions options = style == 2
                ? new RequestOptions().transform(new CenterCrop(), new RoundedCorners(CommonUtils.dip2px(context, 8)))
                : new RequestOptions().centerCrop();
        Glide.with(image).load(imageOf(info)).apply(options).into(image);
        if (!showTitle) {
            title.setVisibility(View.GONE);
        } else if (info.isAdv == 1 && info.advertisResps != null && !info.advertisResps.isEmpty()) {
            AdvertisResp ad = info.advertisResps.get(0);
            title.setText(adTag ? getAdTitle(context, ad.getName(), ad.getTag()) : ad.getName());
        } else {
            title.setText(info.informationTitle);
        }
        // Runs after the base bindings, so a subclass can override the visibility or text set
        // above.
        bindPage(page, info);
        // The lambda captures this page's entry, so a tap opens the entry the page was built for.
        page.setOnClickListener(v -> NavigateUtils.navigate(v.getContext(), info));
        // The pager shows only what is added to the container here; destroyItem removes the same
        // view.
        container.addView(page);
        return page;
    }

    /** For the kinds of page that show more. */
    protected void bindPage(View page, Information info) {
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private static String imageOf(Information info) {
        // An empty informationImg counts as missing and falls back to thumbnail; with both
        // missing, null goes to Glide.
        String img = !TextUtils.isEmpty(info.informationImg) ? info.informationImg : info.thumbnail;
        // Both fields may hold comma-separated URLs and only the first is used, e.g. "a.jpg,b.jpg"
        // loads a.jpg.
        return img == null ? null : img.split(",")[0];
    }
}
