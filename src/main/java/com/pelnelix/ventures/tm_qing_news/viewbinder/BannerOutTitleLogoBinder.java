/*
 * Binds a plate to a cyclic banner with its title outside the pager, an optional logo, and a dot
 * indicator driven by a DotNavigator inside a MagicIndicator. The holder builds the banner,
 * adapter and navigator once and forwards page selections and scroll states to the indicator.
 * onBindViewHolder refreshes the adapter, the dots, the logo and the first title only when
 * needUpdate accepts the new list, and it stores the plate for the page listener to read.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BannerAdapter;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.NoLimitBanner;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BannerOutTitleLogoBinder extends ItemViewBinder<Plates.Plate, BannerOutTitleLogoBinder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_banner_out_title_left_logo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Plate item) {
        // Every view update below is gated here, so an unchanged list leaves the dots, the logo
        // and the title untouched.
        if (holder.adapter.needUpdate(item.serviceLists)) {
            holder.item = item;
            holder.adapter.setData(item.serviceLists);
            holder.adapter.notifyDataSetChanged();
            holder.banner.autoPlay();
            // A null list counts as zero entries, so the dot count and the title check below need
            // no separate null checks.
            int size = item.serviceLists != null ? item.serviceLists.size() : 0;
            // Dots are shown only for two or more entries; INVISIBLE keeps the indicator's space
            // in the layout, so the title row does not shift.
            if (size > 1) {
                holder.navigator.setVisibility(View.VISIBLE);
            } else {
                holder.navigator.setVisibility(View.INVISIBLE);
            }
            // A bannerStyle of 2 switches the navigator's select-round-rect mode on; any other
            // value turns it off.
            holder.navigator.setSelectRoundRect(item.bannerStyle == 2);
            // The count must be set before notifyDataSetChanged so that the navigator redraws with
            // the new number of dots.
            holder.navigator.setCircleCount(size);
            holder.navigator.notifyDataSetChanged();
            // A missing headIcon removes the logo with GONE; otherwise Glide loads it, and the
            // view is made visible again for recycled holders.
            if (!TextUtils.isEmpty(item.headIcon)) {
                Glide.with(holder.itemView).load(item.headIcon).into(holder.imageLogo);
                holder.imageLogo.setVisibility(View.VISIBLE);
            } else {
                holder.imageLogo.setVisibility(View.GONE);
            }
            // With an empty list, the title keeps its previous text. An ad shows its name behind its
            // tag, as the page listener does.
            if (size > 0) {
                if (item.serviceLists.get(0).isAdv == 1 && null != item.serviceLists.get(0).advertisResps) {
                    AdvertisResp advertisResp = item.serviceLists.get(0).advertisResps.get(0);
                    holder.tvTitle.setText(holder.adapter.getAdTitle(holder.tvTitle.getContext(), advertisResp.getName(), advertisResp.getTag()));
                } else {
                    holder.tvTitle.setText(item.serviceLists.get(0).informationTitle);
                }
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private NoLimitBanner banner;
        private TextView tvTitle;
        private ImageView imageLogo;
        private BannerAdapter adapter;
        private DotNavigator navigator;
        private Plates.Plate item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner_out_title);
            tvTitle = itemView.findViewById(R.id.banner_title);
            imageLogo = itemView.findViewById(R.id.image_logo);
            // A local captured by the listener below, because the holder keeps no field for it.
            MagicIndicator magicIndicator = itemView.findViewById(R.id.magic_indicator);
            int width = UIUtils.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            // The same width-to-ratio height as the other banners: 720 px gives 720 / 1.77 =
            // 406.78, which becomes 406 px.
            params.height = (int) (width / 1.77);
            banner.setLayoutParams(params);
            banner.setCyclicEnable(true);
            banner.setAutoInterval(5000L);
            banner.setScrollDurationFactor(5);
            adapter = new BannerAdapter(itemView.getContext(), 1, false);
            banner.setAdapter(adapter);
            navigator = new DotNavigator(itemView.getContext());
            navigator.setDotGravity(Gravity.LEFT);
            navigator.setCircleColor(ServerConfig.getThemeColor(itemView.getContext()));
            // The dot spacing is 9 dp, converted to pixels for this display.
            navigator.setCircleSpacing(UIUtils.dip2px(itemView.getContext(), 9));
            magicIndicator.setNavigator(navigator);
            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Forwarded first so that the selected dot moves with the page; onPageScrolled
                    // is not forwarded, so the dots jump rather than slide.
                    magicIndicator.onPageSelected(position);
                    // Same title rule as the bind: an ad shows its first AdvertisResp through
                    // getAdTitle, and other entries show informationTitle.
                    if (item.serviceLists.get(position).isAdv == 1 && null != item.serviceLists.get(position).advertisResps) {
                        AdvertisResp advertisResp = item.serviceLists.get(position).advertisResps.get(0);
                        tvTitle.setText(adapter.getAdTitle(tvTitle.getContext(), advertisResp.getName(), advertisResp.getTag()));
                    } else {
                        tvTitle.setText(item.serviceLists.get(position).informationTitle);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Passes drag and settle states to the indicator.
                    magicIndicator.onPageScrollStateChanged(state);
                }
            });
        }
    }
}
