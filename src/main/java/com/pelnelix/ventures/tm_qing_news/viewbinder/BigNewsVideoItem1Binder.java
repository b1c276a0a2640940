/*
 * Binds one Information item to a news row with a large video area. The row's video part is set up
 * by the base holder's bindView, and this binder fills the source, the date, the title, a row of
 * tag labels, the card's corner radius and the VIP icon. The holder reads the app config once and
 * keeps the bound item, so that a tap on the title can navigate and mark the item as read.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseVideoViewHolder;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.TagHelper;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;
import me.bravanex.android.devkit.utils.SizeUtils;

public class BigNewsVideoItem1Binder extends ItemViewBinder<Information, BigNewsVideoItem1Binder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_news_item1_style_big_video_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        Track.showItem(item.informationId);
        holder.item = item;
        // The base holder's bindView receives the item before the text views are filled.
        holder.bindView(item);
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }
        holder.newsDate.setText(item.time);
        HistoryHelper.bind(item, holder.newsTitle);
        LabelHelper.showTopTitle(holder.newsTitle, item, 1);
        // Cleared first because a recycled row would otherwise keep the previous item's tags and
        // add the new ones after them.
        holder.linearLabel.removeAllViews();
        if (!TextUtils.isEmpty(item.tagWords)) {
            // The pipe sits in a character class so that it is matched literally; "news|live"
            // gives ["news", "live"], while a bare "|" would be regex alternation and split
            // between characters.
            String[] tags = item.tagWords.split("[|]");
            for (int i = 0; i < tags.length; i++) {
                View view = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_tm_qing_news_label_layout, holder.linearLabel, false);
                ((TextView) view.findViewById(R.id.lable_type)).setText(tags[i]);
                TagHelper.setBackGround(view);
                // Inserting at index i keeps the tags in their source order.
                holder.linearLabel.addView(view, i);
            }
        }
        // A "yj" picType gives the card 6 dp corners; any other config sets the radius back to 0,
        // which also resets recycled rows.
        if (holder.config != null && "yj".equals(holder.config.picType)) {
            holder.cardView.setRadius(SizeUtils.dp2px(holder.itemView.getContext(), 6.0F));
        } else {
            holder.cardView.setRadius(0.0F);
        }

        CommonUtils.setVipIcon(holder.imvVip, item.payType);
    }

    class ViewHolder extends BaseVideoViewHolder {
        private Information item;
        private TextView newsTitle, newsDate, newsSource;
        private LinearLayout linearLabel;
        private CardView cardView;
        /**
         * Read once per holder in the constructor, so a later change to the config reaches only
         * newly created holders.
         */
        public AppConfig.Config config; //配置文件
        private ImageView imvVip;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            newsTitle = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            linearLabel = itemView.findViewById(R.id.linear_label);
            cardView = itemView.findViewById(R.id.card_view);
            imvVip = itemView.findViewById(R.id.imv_vip);
            CommonUtils.setTextSpance(newsTitle);
            // Only the title is clickable here, and it navigates before recording the click.
            newsTitle.setOnClickListener(view -> {
                NavigateUtils.navigate(itemView.getContext(), item);
                HistoryHelper.clickInformation(item, newsTitle);
            });
        }
    }
}
