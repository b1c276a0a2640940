/*
 * Binds an Information item as a card in a multitype RecyclerView list: a rounded cover image
 * sized by the item's ratio, a title, a circular source logo, a source name, a live-state badge
 * and a VIP icon. The holder reads the app config and builds its two Glide request options once
 * when it is created, and every bind reuses them. Each bind stores the item on the holder, so the
 * click listener set up in the constructor always opens whichever item is currently bound. The
 * logo and source name each fall back in turn from the item's module info to the app config and
 * then to the app's own icon or name.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.AppInfoUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.pelnelix.ventures.tm_qing_news.widget.RatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class FilletSquareBinder extends ItemViewBinder<Information, FilletSquareBinder.SquareViewHolder> {

    @NonNull
    @Override
    protected SquareViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SquareViewHolder(inflater.inflate(R.layout.item_tm_qing_news_fillet_square, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SquareViewHolder holder, @NonNull Information item) {
        holder.information = item;
        // A missing extension or a widthHeight of zero or less falls back to a ratio of 1f. For
        // example, widthHeight 0.75 is passed on as it is, while -1 becomes 1f.
        if (item.informationExtend != null && item.informationExtend.widthHeight > 0) {
            holder.imageLiveCover.setRatioRequest(item.informationExtend.widthHeight);
        } else {
            holder.imageLiveCover.setRatioRequest(1f);
        }
        // coverOptions center-crops the image first and then rounds its corners by 8dp. The crop
        // comes first so that the rounding applies to the final visible bounds.
        Glide.with(holder.itemView.getContext()).load(item.informationImg).apply(holder.coverOptions).into(holder.imageLiveCover);
        holder.tvLiveTitle.setText(item.informationTitle);
        // The logo is chosen in this order: the module's sourceLogo, then the config's siteLogo,
        // then the bitmap from AppInfoUtils.getBitmap. All three go through logoOptions, so each
        // one is cropped to a circle.
        if (item.moduleInfo != null && !TextUtils.isEmpty(item.moduleInfo.sourceLogo)) {
            Glide.with(holder.itemView.getContext()).load(item.moduleInfo.sourceLogo).apply(holder.logoOptions).into(holder.imageLogoSite);
        } else {
            if (holder.config != null && !TextUtils.isEmpty(holder.config.siteLogo)) {
                Glide.with(holder.itemView.getContext()).load(holder.config.siteLogo).apply(holder.logoOptions).into(holder.imageLogoSite);
            } else {
                Glide.with(holder.itemView.getContext()).load(AppInfoUtils.getBitmap(holder.itemView.getContext())).apply(holder.logoOptions).into(holder.imageLogoSite);
            }
        }
        //直播状态
        LiveModuleInfo liveModuleInfo = item.moduleInfo;
        // With module info present, its source names the card, and the app name is used only when
        // that source is empty. Without module info, the badge is hidden and the app name is
        // always used.
        if (liveModuleInfo != null) {
           if (!TextUtils.isEmpty(liveModuleInfo.source)) {
               holder.appName.setText(liveModuleInfo.source);
           } else {
               holder.appName.setText(AppInfoUtils.getAppName(holder.itemView.getContext()));
           }

            // Visibility is set on every bind because holders are recycled, and an earlier bind
            // may have hidden the badge. Only the branch for other statuses with no playback hides
            // it again.
            holder.tvLiveState.setVisibility(View.VISIBLE);
            // The cast requires the badge's background in the layout to be a GradientDrawable. Any
            // other drawable type throws a ClassCastException here.
            GradientDrawable gradientDrawable = (GradientDrawable) holder.tvLiveState.getBackground().mutate();
            // Status 1 shows the live_state_after text on a fixed red color. Status 2 shows the
            // live_state_now text with a leading "·" on the theme color. Any other status shows
            // the badge only when UIUtils.hasPlayBackUrl returns true for this module info.
            if (liveModuleInfo.status  == 1) {
                holder.tvLiveState.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_live_state_after));
                gradientDrawable.setColor(Color.parseColor("#F65656"));
            } else if (liveModuleInfo.status == 2) {
                holder.tvLiveState.setText("·" + holder.itemView.getResources().getString(R.string.tm_qing_news_live_state_now));
                gradientDrawable.setColor(ServerConfig.getThemeColor(holder.itemView.getContext()));
            } else {
                if (UIUtils.hasPlayBackUrl(liveModuleInfo)) {
                    holder.tvLiveState.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_live_state_before));
                    // A non-empty helpColor in the config takes priority over the theme color for
                    // this badge.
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
            holder.tvLiveState.setVisibility(View.GONE);
            holder.appName.setText(AppInfoUtils.getAppName(holder.itemView.getContext()));
        }
        // The title color and the VIP icon are reapplied on every bind, so a recycled holder never
        // keeps the previous item's state.
        CommonUtils.setItemTextColor(holder.tvLiveTitle);
        /*收费图标*/
        CommonUtils.setVipIcon(holder.imvVip, item.payType);
    }

    class SquareViewHolder extends RecyclerView.ViewHolder {

        private RatioImageView imageLiveCover;
        private TextView tvOnlineNum;
        private TextView tvLiveState;
        private TextView tvLiveTitle;
        private ImageView imageLogoSite;
        private TextView appName;
        private ImageView imvVip;
        /**
         * The config is fetched once per holder at construction. Holders that already exist keep
         * the config they were created with.
         */
        private AppConfig.Config config;
        private RequestOptions coverOptions;
        private RequestOptions logoOptions;

        /**
         * This field is overwritten by each onBindViewHolder call and read by the row's click
         * listener.
         */
        private Information information;

        public SquareViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageLiveCover = itemView.findViewById(R.id.image_live_cover);
            this.tvOnlineNum = itemView.findViewById(R.id.tv_online_num);
            this.tvLiveState = itemView.findViewById(R.id.tv_live_state);
            this.tvLiveTitle = itemView.findViewById(R.id.tv_live_title);
            this.imageLogoSite = itemView.findViewById(R.id.image_logo_site);
            this.appName = itemView.findViewById(R.id.app_name);
            this.imvVip = itemView.findViewById(R.id.imv_vip);

            CommonUtils.setTextSpance(tvLiveTitle);
            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            coverOptions = new RequestOptions().transform(new MultiTransformation<Bitmap>(new CenterCrop(),
                    new RoundedCorners(CommonUtils.dip2px(itemView.getContext(), 8))));
            logoOptions = new RequestOptions().transform(new CropCircleTransformation());

            // The lambda reads information when the click happens, not when the listener is set,
            // so it always uses the most recently bound item.
            itemView.setOnClickListener(view -> NavigateUtils.navigate(itemView.getContext(), information));

        }
    }
}
