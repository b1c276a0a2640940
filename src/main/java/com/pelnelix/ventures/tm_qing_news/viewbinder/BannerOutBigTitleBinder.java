/*
 * Shows a plate as a looping 16:9 carousel with the current page's title in a separate TextView
 * below it, using a custom font and a theme-coloured line. The holder builds the banner, a
 * BannerAdapter with ad tags enabled and a RectangleNavigator once. Bind stores the plate on the
 * holder and refreshes adapter, indicator and first title only when needUpdate allows. The page
 * listener then reads the stored plate to swap the title text, using the ad name for advertisement
 * pages.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BannerAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.FontUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.navigator.RectangleNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.NoLimitBanner;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 外置标题
 * banner height = screenWidth / 1.77
 */
public class BannerOutBigTitleBinder extends ItemViewBinder<Plates.Plate, BannerOutBigTitleBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.tm_qing_news_banner_out_big_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Plate item) {
        // holder.item is assigned only inside this branch, and the page listener relies on it to
        // pick titles, so the plate it reads is always the one last pushed into the adapter.
        if (holder.adapter.needUpdate(item.serviceLists)) {
            holder.item = item;
            holder.adapter.setData(item.serviceLists);
            holder.adapter.notifyDataSetChanged();
            holder.mBanner.autoPlay();

            // A null list counts as zero items. With one item or none the navigator is made
            // INVISIBLE, but the count is still updated.
            int bannerSize = item.serviceLists != null ? item.serviceLists.size() : 0;
            if (bannerSize > 1) {
                holder.navigator.setVisibility(View.VISIBLE);
            } else {
                holder.navigator.setVisibility(View.INVISIBLE);
            }
            holder.navigator.setCircleCount(bannerSize);
            holder.navigator.notifyDataSetChanged();
            // The title starts as the first entry's title, an ad's name for an ad entry, as the
            // page listener does. With an empty list it is left unchanged, so a recycled holder
            // keeps its earlier text.
            if(bannerSize>0){
                if(item.serviceLists.get(0).isAdv ==1 && null != item.serviceLists.get(0).advertisResps){
                    holder.mTvBannerTitle.setText(item.serviceLists.get(0).advertisResps.get(0).getName());
                }else {
                    holder.mTvBannerTitle.setText(item.serviceLists.get(0).informationTitle);
                }
            }
            CommonUtils.setItemTextColor(holder.mTvBannerTitle);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private NoLimitBanner mBanner;
        private RectangleNavigator navigator;
        private BannerAdapter adapter;
        private MagicIndicator magicIndicator;
        private TextView mTvBannerTitle;
        private View viewLine;
        private Plates.Plate item;

        public ViewHolder(View itemView) {
            super(itemView);
            mBanner = itemView.findViewById(R.id.banner_out_title);
            magicIndicator = itemView.findViewById(R.id.banner_indicator);
            mTvBannerTitle = itemView.findViewById(R.id.banner_title);
            viewLine = itemView.findViewById(R.id.view_line);
            // The title's text styling and font are set once here, since every bind reuses the
            // same TextView.
            CommonUtils.setTextSpance(mTvBannerTitle);

            int w = UIUtils.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams params = mBanner.getLayoutParams();
            // 1080 px / 1.77 truncates to 610 px, roughly 16:9 across the full window width.
            params.height = (int) (w / 1.77);
            mBanner.setLayoutParams(params);

            //banner title字体设置
            Typeface outTitleFont = FontUtils.getBannerOutTitleFont(itemView.getContext());
            // When no font is returned, the TextView keeps its layout-defined typeface.
            if (outTitleFont != null) {
                mTvBannerTitle.setTypeface(outTitleFont);//字体文件存在
            }
            viewLine.setBackgroundColor(ServerConfig.getThemeColor(itemView.getContext()));
            mBanner.setCyclicEnable(true);
            mBanner.setAutoInterval(5000);
            mBanner.setScrollDurationFactor(0.0d);
            adapter = new BannerAdapter(itemView.getContext(), 1,false);
            adapter.enableAdTag(true);//开启广告标签
            mBanner.setAdapter(adapter);
            navigator = new RectangleNavigator(itemView.getContext());
            navigator.setDotGravity(Gravity.LEFT);
            navigator.setSelectColor(Color.WHITE);
            navigator.setSpacing(UIUtils.dip2px(itemView.getContext(), 20f));
            magicIndicator.setNavigator(navigator);
            mBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Unlike the other banners, scroll offsets are forwarded too, so the indicator
                    // can follow the drag.
                    magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    magicIndicator.onPageSelected(position);
                    // The position indexes serviceLists directly. Ad entries (isAdv 1) with ads show
                    // the name of their first AdvertisResp; all others show informationTitle.
                    if(item.serviceLists.get(position).isAdv ==1 && null != item.serviceLists.get(position).advertisResps){
                        List<AdvertisResp> advertisResps = item.serviceLists.get(position).advertisResps;
                        AdvertisResp advertisResp = advertisResps.get(0);
                        mTvBannerTitle.setText(advertisResp.getName());
                    }else {
                        mTvBannerTitle.setText(  item.serviceLists.get(position).informationTitle);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    magicIndicator.onPageScrollStateChanged(state);
                }

            });

        }
    }
}
