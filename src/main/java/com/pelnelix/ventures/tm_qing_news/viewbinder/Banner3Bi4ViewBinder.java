/*
 * Shows a plate as a looping image carousel that is 4/3 as tall as the window is wide, with a
 * bar-style page indicator. The holder builds the banner, its BannerAdapter and a
 * RectangleNavigator once, and wires page changes to the MagicIndicator. Each bind then pushes the
 * plate's serviceLists into the adapter and resizes the indicator, but only when the adapter
 * reports that the list needs an update.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BannerAdapter;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.navigator.RectangleNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.NoLimitBanner;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 宽高比 3:4 的轮播
 */
public class Banner3Bi4ViewBinder extends ItemViewBinder<Plates.Plate, Banner3Bi4ViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.tm_qing_news_banner_3_4_layout, parent, false));
    }


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Plate item) {
        // Hands the holder's own adapter, banner and navigator back to bindData, so the binder
        // itself holds no per-item state.
        holder.bindData(item,holder.adapter,holder.banner,holder.navigator);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private NoLimitBanner banner;
        private BannerAdapter adapter;
        private RectangleNavigator navigator;

        public ViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            MagicIndicator magicIndicator = itemView.findViewById(R.id.magic_indicator);
            // The height is the width divided by 0.75, so a 1080 px wide window gives a 1440 px
            // tall banner, a 3:4 portrait frame.
            int w = UIUtils.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            params.height = (int) (w / 0.75);
            banner.setLayoutParams(params);
            banner.setCyclicEnable(true);
            banner.setAutoInterval(5000);
            banner.setScrollDurationFactor(5.0);
            adapter = new BannerAdapter(itemView.getContext(), 4);
            banner.setAdapter(adapter);
            navigator = new RectangleNavigator(itemView.getContext());
            navigator.setDotGravity(2);
            navigator.setSelectColor(Color.WHITE);
            navigator.setSpacing(UIUtils.dip2px(itemView.getContext(), 20f));
            magicIndicator.setNavigator(navigator);
            // Only selection and scroll-state changes are forwarded, and onPageScrolled is empty,
            // so the indicator never gets intermediate drag offsets.
            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    magicIndicator.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    magicIndicator.onPageScrollStateChanged(state);
                }

            });
        }


        void bindData(Plates.Plate data, BannerAdapter adapter, NoLimitBanner banner, RectangleNavigator navigator) {
            // When needUpdate returns false the whole block is skipped, leaving the adapter,
            // autoPlay and the indicator as they were from an earlier bind.
            if (adapter.needUpdate(data.serviceLists)) {
                adapter.setData(data.serviceLists);
                adapter.notifyDataSetChanged();
                banner.autoPlay();
                // A null list counts as zero items. With zero or one item the navigator is made
                // INVISIBLE, which still keeps its space in the layout. The count is set either
                // way, so the dots always match the list.
                int bannerSize = data.serviceLists != null ? data.serviceLists.size() : 0;
                if (bannerSize > 1) {
                    navigator.setVisibility(View.VISIBLE);
                } else {
                    navigator.setVisibility(View.INVISIBLE);
                }
                navigator.setCircleCount(bannerSize);
                navigator.notifyDataSetChanged();
            }
        }
    }
}
