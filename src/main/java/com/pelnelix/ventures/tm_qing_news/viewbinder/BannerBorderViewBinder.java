/*
 * Shows a plate as a looping 16:9 carousel whose pages are inset from the screen edges, so
 * neighbouring pages show at both sides and are scaled down vertically. The holder sets up the
 * banner, a BannerLiveAdapter and a DotNavigator once, and routes page selection and scroll state
 * to the MagicIndicator. On bind, new serviceLists, icon, plate name and header flag are pushed
 * into the adapter only when needUpdate says so. The indicator's dot count, visibility and
 * selected shape are refreshed in the same step.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BannerLiveAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.NoLimitBanner;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 带左右边距的banner
 * 16:9
 * banner_style  2 矩形
 */
public class BannerBorderViewBinder extends ItemViewBinder<Plates.Plate, BannerBorderViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.tm_qing_news_banner_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Plate item) {
        // The holder's own fields are passed back in, so bindData always works on the views this
        // holder built.
        holder.bindData(item,holder.adapter,holder.banner,holder.navigator);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private NoLimitBanner banner;
        private BannerLiveAdapter adapter;
        private DotNavigator navigator;

        ViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_vp);
            MagicIndicator magicIndicator = itemView.findViewById(R.id.banner_indicator);
            //16:9
            int w = UIUtils.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            // For example, 1080 / 1.77 truncates to 610 px. The height comes from the full window
            // width even though the pages are inset by the padding below.
            params.height = (int) (w / 1.77);
            banner.setLayoutParams(params);
            banner.setCyclicEnable(true);
            banner.setAutoInterval(5000);
            banner.setScrollDurationFactor(8.0d);
            banner.setOffscreenPageLimit(10);
            // With clipping to padding off, the 16 dp side padding leaves room where the previous
            // and next pages peek in, separated by an 8 dp page margin. The high offscreen limit
            // keeps those neighbours created.
            banner.setClipToPadding(false);
            banner.setPadding(CommonUtils.dip2px(itemView.getContext(), 16),0,CommonUtils.dip2px(itemView.getContext(), 16),0);
            banner.setPageMargin(CommonUtils.dip2px(itemView.getContext(), 8));
            banner.setPageTransformer(true,new ScalePageTransformer());
            adapter = new BannerLiveAdapter(itemView.getContext(), 2);
            banner.setAdapter(adapter);

            navigator = new DotNavigator(itemView.getContext());
            navigator.setDotGravity(Gravity.LEFT);
            navigator.setCircleColor(ServerConfig.getThemeColor(itemView.getContext()));
            navigator.setCircleSpacing(UIUtils.dip2px(itemView.getContext(),9));
            magicIndicator.setNavigator(navigator);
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

        void bindData(Plates.Plate item, BannerLiveAdapter adapter, NoLimitBanner banner, DotNavigator navigator) {
            // Everything below runs only when needUpdate returns true for the new list, so
            // rebinding the same data changes nothing.
            if (adapter.needUpdate(item.serviceLists)) {
                adapter.setData(item.serviceLists);
                adapter.setIcon(item.icon);
                adapter.setPlateName(item.plateName);
                adapter.setIsShowHead(item.isShowHeader);
                adapter.notifyDataSetChanged();
                banner.autoPlay();
                // A null list is treated as zero items. The indicator is hidden (INVISIBLE,
                // keeping its space) unless there are at least two pages.
                int bannerSize = item.serviceLists != null ? item.serviceLists.size() : 0;
                if (bannerSize > 1) {
                    navigator.setVisibility(View.VISIBLE);
                } else {
                    navigator.setVisibility(View.INVISIBLE);
                }
                // Only bannerStyle 2 turns the selected dot into a rounded rectangle; every other
                // style passes false.
                navigator.setSelectRoundRect(item.bannerStyle == 2);
                navigator.setCircleCount(bannerSize);
                navigator.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shrinks pages vertically as they move away from the centre, down to a floor of 80%. For
     * example, position 0.1 gives scaleY 0.9, and position 0.5 gives max(0.8, 0.5) = 0.8.
     */
    private static class ScalePageTransformer implements ViewPager.PageTransformer {
        private float MIN_SCALE =  0.8f;

        @Override
        public void transformPage(View view, float position) {
            // Pages farther than 1.5 positions from the centre are not touched, so they keep
            // whatever scale they were last given.
            if (position >= -1.5d && position <= 1.5d){
                view.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));
            }

        }
    }
}
