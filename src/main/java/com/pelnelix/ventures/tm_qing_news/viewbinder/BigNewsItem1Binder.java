/*
 * Binds one Information item to a news row with a large thumbnail. Each bind records a show event
 * and fills the source, the date and the title through HistoryHelper and LabelHelper. It loads the
 * first thumbnail URL with a rounded or plain style taken from the holder's config, toggles the
 * live, type, audio and VIP views, and resets them for recycled rows. The holder keeps the bound
 * item so that its click handlers can navigate, mark the item as read and start audio playback.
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

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseViewHolder;
import com.pelnelix.ventures.tm_qing_news.common.AudioPlayer;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

public class BigNewsItem1Binder extends ItemViewBinder<Information, BigNewsItem1Binder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_news_item1_style_big_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        // A show event is logged on every bind, including rebinds of the same item.
        Track.showItem(item.informationId);
        // Stored so that the constructor's click lambdas act on the item currently shown.
        holder.item = item;
        // An empty or null resource hides the source line; otherwise the view is made visible
        // again, since the row may be recycled.
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }
        holder.newsDate.setText(item.time);
        HistoryHelper.bind(item, holder.title);
        LabelHelper.showTopTitle(holder.title, item, 1);
        // Only the first comma-separated URL is used; for example, "a.jpg,b.jpg" loads "a.jpg",
        // and a string with no comma loads as a whole.
        String[] urls = item.thumbnail.split(",");
        // The "yj" picType uses the rounded options built in the constructor; any other or missing
        // config falls back to square defaults.
        if (holder.config != null && "yj".equals(holder.config.picType)) {
            Glide.with(holder.newsThumbnail).load(urls[0]).apply(holder.options).into(holder.newsThumbnail);
        } else {
            Glide.with(holder.newsThumbnail).load(urls[0]).apply(new RequestOptions().placeholder(HostDrawable.getItemDefaultImg()).error(HostDrawable.getItemDefaultImg())).into(holder.newsThumbnail);
        }
        // Only the "fslive" module gets the live treatment; all other rows hide the live badge and
        // reset the live-down view, so that a recycled live row does not keep showing it.
        if ("fslive".equals(item.moduleName)) {
            holder.moduleInfo = item.moduleInfo;
            holder.setLive();
        } else {
            holder.liveState.setVisibility(View.GONE);
            holder.setLiveDownViewState(false);
        }
        NavigateUtils.Type type = NavigateUtils.getNavigateType(holder.itemView.getContext(), item);
        // INVISIBLE keeps the label's space, so the row layout is the same with or without a type.
        if (type == null) {
            holder.tvType.setVisibility(View.INVISIBLE);
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
            Drawable drawable = holder.tvType.getContext().getDrawable(type.resId);
            // Only the left drawable is replaced; the top, right and bottom drawables are passed
            // through from the current ones.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(drawable, holder.tvType.getCompoundDrawables()[1], holder.tvType.getCompoundDrawables()[2], holder.tvType.getCompoundDrawables()[3]);
            holder.tvType.setText(type.name);
        }
        NavigateUtils.setAudioListState(holder.audioState, holder.imageAudio, holder.linearLabel, item);

        CommonUtils.setVipIcon(holder.imvVip, item.payType);
    }

    static class ViewHolder extends BaseViewHolder {
        private ImageView newsThumbnail;
        private TextView title, newsDate, newsSource;
        private Information item;
        private TextView tvType;
        private LinearLayout linearLabel;
        private ImageView imageAudio;
        private TextView audioState;
        private ImageView imvVip;
        private RequestOptions options;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            newsThumbnail = itemView.findViewById(R.id.news_thumbnail);
            tvType = itemView.findViewById(R.id.type);
            linearLabel = itemView.findViewById(R.id.linear_label);
            imageAudio = itemView.findViewById(R.id.image_audio);
            audioState = itemView.findViewById(R.id.audio_state);
            imvVip = itemView.findViewById(R.id.imv_vip);
            // Built once per holder: 6 dp rounded corners, with the round default image for
            // placeholder, error and fallback.
            options = new RequestOptions().fallback(HostDrawable.getItemRoundDefaultImg()).error(HostDrawable.getItemRoundDefaultImg()).placeholder(HostDrawable.getItemRoundDefaultImg()).transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6)));
            CommonUtils.setTextSpance(title);
            // The click marks the item as read on the title before navigating.
            itemView.setOnClickListener(view -> {
                HistoryHelper.clickInformation(item, title);
                NavigateUtils.navigate(itemView.getContext(), item);
            });
            // The image triggers playback only while MusicPlayer reports that it is playing; the
            // state text below always does.
            imageAudio.setOnClickListener((view) -> {
                if (MusicPlayer.getInstance().isPlaying()) {
                    AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext());
                }
            });
            audioState.setOnClickListener((view) -> {
                AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext());
            });
        }
    }
}
