/*
 * Binds a live-stream Information record into a rounded-rectangle card with a cover image, title,
 * circular site logo, source name and status badge. The holder reads the app configuration and
 * builds the two Glide option sets once at creation, and onBindViewHolder reuses them for every
 * item. The logo and source name fall back from the item's moduleInfo to the app config, and then
 * to the app's own icon and name. Tapping the card navigates to the bound information.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.AppInfoUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundedCornersTransform;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 圆角长方形的直播 item
 */
public class FilletRectangleBinder extends ItemViewBinder<Information, FilletRectangleBinder.RectangleViewHolder> {

    @Override
    protected RectangleViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RectangleViewHolder(inflater.inflate(R.layout.item_tm_qing_news_fillet_rectangle, parent, false));
    }

    @Override
    protected void onBindViewHolder(RectangleViewHolder holder, Information item) {
        // Stored first because the click listener set in the constructor reads it at tap time.
        holder.information = item;
        // Loaded as a bitmap with coverOptions, which rounds only the top corners, by 8dp.
        Glide.with(holder.itemView.getContext())
                .asBitmap()
                .load(item.informationImg)
                .apply(holder.coverOptions)
                .into(holder.imageLiveCover);

        holder.tvLiveTitle.setText(item.informationTitle);

        // Logo fallback order is moduleInfo.sourceLogo, then config.siteLogo, then the app bitmap
        // from AppInfoUtils; logoOptions crops all three to a circle.
        if (item.moduleInfo != null && !TextUtils.isEmpty(item.moduleInfo.sourceLogo)) {
            Glide.with(holder.itemView.getContext())
                    .load(item.moduleInfo.sourceLogo)
                    .apply(holder.logoOptions)
                    .into(holder.imageLogoSite);
        } else {
            if (holder.config != null && !TextUtils.isEmpty(holder.config.siteLogo)) {
                Glide.with(holder.itemView.getContext())
                        .load(holder.config.siteLogo)
                        .apply(holder.logoOptions)
                        .into(holder.imageLogoSite);
            } else {
                Glide.with(holder.itemView.getContext())
                        .load(AppInfoUtils.getBitmap(holder.itemView.getContext()))
                        .apply(holder.logoOptions)
                        .into(holder.imageLogoSite);
            }
        }

        LiveModuleInfo liveModuleInfo = item.moduleInfo;
        if (liveModuleInfo != null) {
            // A null or empty source falls back to the app's own name.
            if (!TextUtils.isEmpty(liveModuleInfo.source)) {
                holder.appName.setText(liveModuleInfo.source);
            } else {
                holder.appName.setText(AppInfoUtils.getAppName(holder.itemView.getContext()));
            }

            // Made visible up front; only the fallback branch below can hide it again.
            holder.tvLiveState.setVisibility(View.VISIBLE);
            // The badge background is cast to GradientDrawable and recoloured in place, so
            // tv_live_state must have a gradient (shape) background in the layout or the cast
            // throws.
            GradientDrawable gradientDrawable = (GradientDrawable) holder.tvLiveState.getBackground().mutate();
            // Status 1 and 2 each pick a fixed string and colour. Any other status shows the
            // before-state text only when UIUtils.hasPlayBackUrl returns true for this module
            // info, and otherwise hides the badge.
            if (liveModuleInfo.status == 1) {
                holder.tvLiveState.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_live_state_after));
                gradientDrawable.setColor(Color.parseColor("#F65656"));
            } else if (liveModuleInfo.status == 2) {
                // The status-2 text gets a leading middle dot and takes the server theme colour.
                holder.tvLiveState.setText("·" + holder.itemView.getResources().getString(R.string.tm_qing_news_live_state_now));
                gradientDrawable.setColor(ServerConfig.getThemeColor(holder.itemView.getContext()));
            } else {
                if (UIUtils.hasPlayBackUrl(liveModuleInfo)) {
                    holder.tvLiveState.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_live_state_before));
                    // A configured helpColor wins over the theme colour; it goes through
                    // Color.parseColor, so it must be a string that method accepts, such as
                    // "#RRGGBB".
                    if (holder.config != null && !TextUtils.isEmpty(holder.config.helpColor)) {
                        gradientDrawable.setColor(Color.parseColor(holder.config.helpColor));
                    } else {
                        gradientDrawable.setColor(ServerConfig.getThemeColor(holder.itemView.getContext()));
                    }
                    holder.tvLiveState.setVisibility(View.VISIBLE);
                } else {
                    holder.tvLiveState.setVisibility(View.GONE);
                }
            }
        } else {
            // Without moduleInfo there is no status to show, so the badge is hidden and the app
            // name is used.
            holder.tvLiveState.setVisibility(View.GONE);
            holder.appName.setText(AppInfoUtils.getAppName(holder.itemView.getContext()));
        }

        CommonUtils.setItemTextColor(holder.tvLiveTitle);

        CommonUtils.setVipIcon(holder.imvVip, item.payType);

    }

    /**
     * Non-static inner class, so each holder references its enclosing binder.
     */
    class RectangleViewHolder extends RecyclerView.ViewHolder {

        private TextView tvOnlineNum;
        private TextView tvLiveState;
        private TextView tvLiveTitle;
        private ImageView imageLogoSite;
        private ImageView imageLiveCover;
        private TextView appName;
        private ImageView imvVip;
        private Information information;
        /**
         * Read once in the constructor and may be null; the bind code checks it before reading
         * siteLogo or helpColor.
         */
        private AppConfig.Config config;
        /**
         * Circle crop, applied to the site logo.
         */
        private RequestOptions logoOptions;
        /**
         * Top-corner rounding, applied to the cover image.
         */
        private RequestOptions coverOptions;

        public RectangleViewHolder(View itemView) {
            super(itemView);
            imageLiveCover = itemView.findViewById(R.id.image_live_cover);
            tvOnlineNum = itemView.findViewById(R.id.tv_online_num);
            tvLiveState = itemView.findViewById(R.id.tv_live_state);
            tvLiveTitle = itemView.findViewById(R.id.tv_live_title);
            imageLogoSite = itemView.findViewById(R.id.image_logo_site);
            appName = itemView.findViewById(R.id.app_name);
            imvVip = itemView.findViewById(R.id.imv_vip);
            config = AppConfiger.getInstance().getConfig(itemView.getContext());

            logoOptions = new RequestOptions().transform(new CropCircleTransformation());
            CommonUtils.setTextSpance(tvLiveTitle);
            RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(itemView.getContext(),
                    CommonUtils.dip2px(itemView.getContext(), 8), RoundedCornersTransform.CornerType.TOP);
            coverOptions = new RequestOptions().transform(roundedCornersTransform);

            itemView.setOnClickListener(v -> NavigateUtils.navigate(itemView.getContext(), information));

        }
    }
}
