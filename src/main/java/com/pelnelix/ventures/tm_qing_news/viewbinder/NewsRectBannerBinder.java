/*
 * Binds an Information item into a banner image row. The image width is split across
 * informationExtend.row columns, and its shape follows a ratio taken from
 * informationExtend.widthHeight. The holder only looks up its views and sets a click listener that
 * navigates to the currently bound item. All sizing, image, live badge, topic and VIP state is
 * applied in onBindViewHolder.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseViewHolder;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.widget.RatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class NewsRectBannerBinder extends ItemViewBinder<Information, NewsRectBannerBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_news_rect_banner_layout, parent,false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        holder.item = item;
        Track.showItem(item.informationId);
        // Without informationExtend, the image keeps whatever layout width and ratio the recycled
        // view already has.
        if (item.informationExtend != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.imv.getLayoutParams();
            int width;
            int marginStart;
            // A single column keeps a 20dp margin and shows the divider lines, except for style
            // news_service16, which uses no margin and no lines. Two or three columns use 30dp,
            // and four or more use 40dp, all without lines.
            if (item.informationExtend.row == 1) {
                if ("news_service16".equals(item.style)){
                    marginStart = 0;
                    holder.viewLine1.setVisibility(View.GONE);
                    holder.viewLine2.setVisibility(View.GONE);
                }else{
                    marginStart = 20;
                    holder.viewLine1.setVisibility(View.VISIBLE);
                    holder.viewLine2.setVisibility(View.VISIBLE);
                }
            } else if (item.informationExtend.row < 4) {
                marginStart = 30;
                holder.viewLine1.setVisibility(View.GONE);
                holder.viewLine2.setVisibility(View.GONE);
            } else {
                marginStart = 40;
                holder.viewLine1.setVisibility(View.GONE);
                holder.viewLine2.setVisibility(View.GONE);
            }
            // The margin is converted from dp to pixels before the split. With a 1080px window at
            // density 3 and row 3, 30dp is 90px, so each image gets (1080 - 90) / 3 = 330px. A row
            // of zero or below counts as one column.
            width = (UIUtils.getWindowWidth(holder.itemView.getContext()) - UIUtils.dip2px(holder.itemView.getContext(), marginStart)) / Math.max(item.informationExtend.row, 1);
            params.width = width;
            holder.imv.setLayoutParams(params);
            float ratio;
            if (item.informationExtend.widthHeight <= 0) {
                ratio = 2;
            } else {
                // This reduces to 1 / widthHeight. For widthHeight 2 the steps are 10000 / 200 =
                // 50, then 50 / 100 = 0.5. A value of zero or below uses 2 instead.
                ratio = (float) 10000 / (item.informationExtend.widthHeight * 100) / 100;
            }
            holder.imv.setRatio(ratio);
        }
        String thumbnail;
        // Uses the first entry of informationImg only when it holds a comma, so "a.jpg,b.jpg"
        // gives "a.jpg". A single entry without a comma falls back to thumbnail.
        if (!TextUtils.isEmpty(item.informationImg) && item.informationImg.contains(",")) {
            thumbnail = item.informationImg.split(",")[0];
        } else {
            thumbnail = item.thumbnail;
        }
        Glide.with(holder.imv).load(thumbnail).apply(new RequestOptions().placeholder(HostDrawable.getItemDefaultImg()).error(HostDrawable.getItemDefaultImg())).into(holder.imv);
        // For live items, moduleInfo is stored on the holder before setLive is called. Other items
        // hide the live badge and call setLiveDownViewState(false), because holders are reused
        // across items.
        if ("fslive".equals(item.moduleName)){
            holder.moduleInfo = item.moduleInfo;
            holder.setLive();
        }else{
            holder.liveState.setVisibility(View.GONE);
            holder.setLiveDownViewState(false);
        }
        // The topic label appears only for moduleName fcinformation_theme.
        if ("fcinformation_theme".equals(item.moduleName)){
            holder.tvTopic.setVisibility(View.VISIBLE);
        }else{
            holder.tvTopic.setVisibility(View.GONE);
        }
        CommonUtils.setVipIcon(holder.imvVip, item.payType);
    }

    static class ViewHolder extends BaseViewHolder {
        private RatioImageView imv;
        private Information item;
        private TextView tvTopic;
        private View viewLine1,viewLine2;
        private ImageView imvVip;

        ViewHolder(View view) {
            super(view);
            imv = view.findViewById(R.id.news_thumbnail);
            tvTopic = view.findViewById(R.id.tv_topic);
            viewLine1 = view.findViewById(R.id.view_line1);
            viewLine2 = view.findViewById(R.id.view_line2);
            imvVip = view.findViewById(R.id.imv_vip);
            // Reads the item field at tap time, so the click goes to whichever item was bound
            // last.
            itemView.setOnClickListener(v -> NavigateUtils.navigate(itemView.getContext(), item));

        }
    }
}
