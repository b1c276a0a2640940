/*
 * Binds a plate to a plain cyclic banner whose pages come from a BannerAdapter, with a dot
 * indicator under it and no title text. The holder configures the banner, adapter and DotNavigator
 * once and forwards page selection and scroll state to the MagicIndicator. Binding is done in a
 * static bindData that takes the adapter, banner and navigator as arguments instead of the holder.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BannerAdapter;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.NoLimitBanner;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BannerViewBinder extends ItemViewBinder<Plates.Plate, BannerViewBinder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_banner_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Plate item) {
        // Delegates to bindData with the holder's parts.
        bindData(item, holder.adapter, holder.banner, holder.navigator);
    }

    /**
     * Static and parameterised on the parts, so it needs no ViewHolder; nothing changes unless
     * needUpdate accepts the list.
     */
    static void bindData(@NonNull Plates.Plate item, BannerAdapter adapter, NoLimitBanner banner, DotNavigator navigator) {
        if (adapter.needUpdate(item.serviceLists)) {
            adapter.setData(item.serviceLists);
            adapter.notifyDataSetChanged();
            banner.autoPlay();
            // A null list counts as zero, which gives zero dots and a hidden indicator.
            int size = item.serviceLists != null ? item.serviceLists.size() : 0;
            // With a single page there is nothing to navigate, so the dots are made INVISIBLE
            // while keeping their space.
            if (size > 1) {
                navigator.setVisibility(View.VISIBLE);
            } else {
                navigator.setVisibility(View.INVISIBLE);
            }
            // Only bannerStyle 2 turns the round-rect selected dot on.
            navigator.setSelectRoundRect(item.bannerStyle == 2);
            navigator.setCircleCount(size);
            navigator.notifyDataSetChanged();
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private NoLimitBanner banner;
        private BannerAdapter adapter;
        private DotNavigator navigator;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_vp);
            MagicIndicator magicIndicator = itemView.findViewById(R.id.banner_indicator);
            int width = UIUtils.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            params.height = (int) (width / 1.77);
            banner.setLayoutParams(params);
            banner.setCyclicEnable(true);
            // This banner advances every 3000 ms, faster than the 5000 ms of the title banners.
            banner.setAutoInterval(3000L);
            banner.setScrollDurationFactor(5);
            // Uses the two-argument adapter constructor, unlike the title binders, which pass an
            // extra false.
            adapter = new BannerAdapter(itemView.getContext(), 1);
            banner.setAdapter(adapter);
            navigator = new DotNavigator(itemView.getContext());
            navigator.setDotGravity(2);
            navigator.setCircleColor(ServerConfig.getThemeColor(itemView.getContext()));
            navigator.setCircleSpacing(UIUtils.dip2px(itemView.getContext(), 9));
            magicIndicator.setNavigator(navigator);
            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Only the indicator reacts to page changes, since this layout has no title.
                    magicIndicator.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    magicIndicator.onPageScrollStateChanged(state);
                }
            });
        }
    }
}
