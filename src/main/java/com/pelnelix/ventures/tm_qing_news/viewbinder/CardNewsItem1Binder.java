/*
 * Binds an Information record into a card-style news row for a multitype list. onCreateViewHolder
 * inflates the card layout, and the ViewHolder looks up its child views once and installs click
 * listeners that read the holder's item field. onBindViewHolder must store the item on the holder
 * first, because those listeners navigate, record history and start audio for whatever item was
 * bound last. Each bind then records an impression with Track and fills in the source, date,
 * title, pinned marker and first thumbnail. It shows live state only for the fslive module and
 * then sets the type label, audio controls and VIP icon.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseViewHolder;
import com.pelnelix.ventures.tm_qing_news.common.AudioPlayer;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 新闻 item 展示数据
 */
public class CardNewsItem1Binder extends ItemViewBinder<Information, CardNewsItem1Binder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_news_item1_style_card_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Information item) {

        // Set before anything else so the listeners created in the constructor act on this row's
        // current item; holders are reused, so a stale item would open the wrong article.
        holder.item = item;
        Track.showItem(item.informationId);

        // A null or empty source hides the view with GONE, so the row collapses instead of leaving
        // an empty gap.
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }

        holder.newsDate.setText(item.time);
        HistoryHelper.bind(item, holder.title);
        holder.title.setText(item.informationTitle);

        // Only the exact value 1 shows the pinned marker; every other value hides it explicitly,
        // so a recycled row never keeps a marker from its previous item.
        if (item.top == 1) {
            holder.tvTop.setVisibility(View.VISIBLE);
        } else {
            holder.tvTop.setVisibility(View.GONE);
        }

        // thumbnail holds a comma-separated list and only the first entry is loaded, so
        // "a.jpg,b.jpg" shows a.jpg; a string without a comma is its own element 0. The default
        // image serves as both the loading placeholder and the error fallback.
        String[] thumbnails = item.thumbnail.split(",");
        Glide.with(holder.newsThumbnail)
                .load(thumbnails[0])
                .apply(new RequestOptions()
                        .placeholder(HostDrawable.getItemDefaultImg())
                        .error(HostDrawable.getItemDefaultImg()))
                .into(holder.newsThumbnail);

        // Comparing from the literal keeps a null moduleName on the else branch. Non-live rows
        // must hide the live badge and reset the down-view state, because the recycled holder may
        // have shown a live item before.
        if ("fslive".equals(item.moduleName)) {
            holder.moduleInfo = item.moduleInfo;
            holder.setLive();
        } else {
            holder.liveState.setVisibility(View.GONE);
            holder.setLiveDownViewState(false);
        }

        NavigateUtils.Type type = NavigateUtils.getNavigateType(holder.itemView.getContext(), item);
        // A null type uses INVISIBLE rather than GONE, so the label keeps its space and the
        // surrounding layout does not shift.
        if (type == null) {
            holder.tvType.setVisibility(View.INVISIBLE);
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
            Drawable icon = holder.tvType.getContext().getDrawable(type.resId);
            // Only the left compound drawable is replaced; the top, right and bottom drawables
            // already on the view are read back and passed through unchanged.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(icon,
                    holder.tvType.getCompoundDrawables()[1], holder.tvType.getCompoundDrawables()[2],
                    holder.tvType.getCompoundDrawables()[3]);
            holder.tvType.setText(type.name);
        }

        NavigateUtils.setAudioListState(holder.audioState, holder.imageAudio, holder.linearLabel, item);

        CommonUtils.setVipIcon(holder.imvVip, item.payType);

    }

    static class ViewHolder extends BaseViewHolder {

        /**
         * Last bound item, read by the listeners below at tap time; it is null until the first
         * onBindViewHolder.
         */
        private Information item;
        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private ImageView newsThumbnail;
        private TextView tvType;
        private TextView tvTop;
        private ImageView imageAudio;
        private TextView audioState;
        private ImageView imvVip;
        private LinearLayout linearLabel;

        ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            newsThumbnail = itemView.findViewById(R.id.news_thumbnail);
            tvType = itemView.findViewById(R.id.type);
            tvTop = itemView.findViewById(R.id.news_top);
            imageAudio = itemView.findViewById(R.id.image_audio);
            audioState = itemView.findViewById(R.id.audio_state);
            imvVip = itemView.findViewById(R.id.imv_vip);
            // The pinned label colour comes from the server theme once, at creation, not on each
            // bind.
            tvTop.setTextColor(ServerConfig.getThemeColor(itemView.getContext()));
            linearLabel = itemView.findViewById(R.id.linear_label);

            CommonUtils.setTextSpance(title);

            // A row tap navigates first and then records the click in history for the same item
            // and title view.
            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), item);
                HistoryHelper.clickInformation(item, title);
            });

            // The audio icon and the audio state text both play the bound item through the shared
            // AudioPlayer instance.
            imageAudio.setOnClickListener(view -> AudioPlayer.getInstance(itemView.getContext()).
                    playItemAudio(item, itemView.getContext()));

            audioState.setOnClickListener(view -> AudioPlayer.getInstance(itemView.getContext()).
                    playItemAudio(item, itemView.getContext()));

        }

    }

}
