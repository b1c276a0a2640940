package com.pelnelix.ventures.tm_qing_news.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.widget.NewsItemPlayer;

/**
 * The holder of the video rows: the item's video in a NewsItemPlayer (news_player), its first
 * thumbnail as the cover; a tap on the cover plays in the row.
 */
public class BaseVideoViewHolder extends RecyclerView.ViewHolder {
    public static final String TAG = "BaseVideoViewHolder";
    public NewsItemPlayer newsPlayer;
    private final ImageView cover;

    public BaseVideoViewHolder(@NonNull View itemView) {
        super(itemView);
        newsPlayer = itemView.findViewById(R.id.news_player);
        cover = new ImageView(itemView.getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        newsPlayer.setThumbImageView(cover);
        newsPlayer.setThumbPlay(true);
        newsPlayer.setPlayTag(TAG);
    }

    public void bindView(Information item) {
        newsPlayer.setPlayPosition(getAdapterPosition());
        newsPlayer.setUp(item.videoUrl, true, item.informationTitle);
        String thumbnail = TextUtils.isEmpty(item.thumbnail) ? null : item.thumbnail.split(",")[0];
        Glide.with(cover).load(thumbnail).into(cover);
    }
}
