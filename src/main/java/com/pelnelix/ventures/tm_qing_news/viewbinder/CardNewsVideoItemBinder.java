/*
 * Binds an Information record into a card row that carries video. The holder extends
 * BaseVideoViewHolder and receives the item through bindView, while this binder fills the source,
 * date, title, pinned marker, tag chips and VIP icon. Each bind records an impression with Track.
 * Only the title responds to taps: it marks the item clicked in history and then opens it.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseVideoViewHolder;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.TagHelper;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

public class CardNewsVideoItemBinder extends ItemViewBinder<Information, CardNewsVideoItemBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.tm_qing_news_news_item1_style_card_video_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Information item) {

        Track.showItem(item.informationId);

        // Stored on the holder because the title click listener reads it when tapped, not when
        // bound.
        holder.item = item;
        holder.bindView(item);

        // Null or empty source collapses the view with GONE; otherwise it is shown and filled.
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }

        holder.newsDate.setText(item.time);
        HistoryHelper.bind(item, holder.newsTitle);
        holder.newsTitle.setText(item.informationTitle);

        // Only top == 1 shows the pinned marker, and every other value hides it, so recycled rows
        // reset.
        if (item.top == 1) {
            holder.newsTop.setVisibility(View.VISIBLE);
        } else {
            holder.newsTop.setVisibility(View.GONE);
        }

        // Chips are cleared first because a recycled holder still carries the previous item's
        // chips; without this they would pile up on each bind.
        holder.linearLabel.removeAllViews();
        if (!TextUtils.isEmpty(item.tagWords)) {
            // The character class splits on a literal pipe rather than regex alternation, so
            // "news|live" gives two chips. Each chip is inflated unattached and then added at
            // index i, which keeps the tag order.
            String tags[] = item.tagWords.split("[|]");
            for (int i = 0; i < tags.length; i++) {
                View labelView = LayoutInflater.from(holder.itemView.getContext()).
                        inflate(R.layout.item_tm_qing_news_label_layout, holder.linearLabel, false);
                TextView lableType = labelView.findViewById(R.id.lable_type);
                lableType.setText(tags[i]);
                TagHelper.setBackGround(labelView);
                holder.linearLabel.addView(labelView, i);
            }
        }

        CommonUtils.setVipIcon(holder.imvVip, item.payType);

    }

    /**
     * Non-static inner class, so every holder keeps a reference to its enclosing binder.
     */
    class ViewHolder extends BaseVideoViewHolder {

        private TextView newsTitle;
        private TextView newsTop;
        private TextView newsDate;
        private TextView newsSource;
        private LinearLayout linearLabel;
        private ImageView imvVip;
        private Information item;

        public ViewHolder(View itemView) {
            super(itemView);

            newsTitle = itemView.findViewById(R.id.news_title);
            newsTop = itemView.findViewById(R.id.news_top);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            linearLabel = itemView.findViewById(R.id.linear_label);
            imvVip = itemView.findViewById(R.id.imv_vip);

            CommonUtils.setTextSpance(newsTitle);

            // The pinned label colour comes from the Config singleton's theme, applied once per
            // holder.
            newsTop.setTextColor(Config.getInstance().getThemeColor());

            // History is recorded before navigating here, the reverse of the order used by
            // CardNewsItem1Binder.
            newsTitle.setOnClickListener(view -> {
                HistoryHelper.clickInformation(item, newsTitle);
                NavigateUtils.navigate(itemView.getContext(), item);
            });

        }
    }
}
