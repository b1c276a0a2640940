/*
 * Shows the slow-live streams as a RecyclerView strip. addList replaces the whole list and redraws
 * it. onBindViewHolder paints each row's cover and title, and a tap reports the row's position to
 * the OnSelectLiveListener. A row whose moduleInfo has isPlaying set gets its title in the theme
 * colour, so moving the highlight takes a change to that flag followed by a rebind.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

/**
 * The slow-live plate's strip of streams: cover and title, the playing one in the theme colour.
 */
public class SlowLiveAdapter extends RecyclerView.Adapter<SlowLiveAdapter.ViewHolder> {

    /**
     * Receives the adapter position of the tapped stream.
     */
    public interface OnSelectLiveListener {
        void onSelectLive(int position);
    }

    private final List<Information> list = new ArrayList<>();
    private OnSelectLiveListener listener;

    /**
     * Replaces rather than appends, and copies the items, so later changes to informationList
     * don't show until the next call.
     */
    public void addList(List<Information> informationList) {
        list.clear();
        list.addAll(informationList);
        notifyDataSetChanged();
    }

    public void setOnSelectLiveListener(OnSelectLiveListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tm_qing_news_slow_live_stream, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Information item = list.get(position);
        boolean playing = item.moduleInfo != null && item.moduleInfo.isPlaying;
        holder.title.setText(item.informationTitle);
        // Rows without moduleInfo count as not playing and use dark grey.
        holder.title.setTextColor(playing ? Config.getInstance().getThemeColor() : Color.parseColor("#333333"));
        // Without moduleInfo Glide is given a null model for the cover.
        Glide.with(holder.cover).load(item.moduleInfo != null ? item.moduleInfo.liveCover : null).into(holder.cover);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, not captured at bind, so it stays right after
                // moves; it can be NO_POSITION (-1) while the row is being removed.
                listener.onSelectLive(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.image_cover);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
