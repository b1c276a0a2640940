/*
 * Binds a grid of video cards, each showing a cover, VIP badge, like count and title, and opens a
 * screen chosen by item type when a card is tapped. addList replaces the whole list and records
 * the page number, which a tap forwards to the short-video player screen. Each bind also reports
 * an impression through VideoUtils.trackShow.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.dkplayer.TikTokActivity;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流
 */
public class WaterDyAdapter extends RecyclerView.Adapter<WaterDyAdapter.RectangleViewHolder> {

    /**
     * Owned list; addList always clears it before copying in the new items.
     */
    private List<VideoItem> videoItemList = new ArrayList<>();
    private Context mContext;
    /**
     * Last page passed to addList, forwarded as the page extra when a type 1 card is tapped.
     */
    private int mPage = 1;

    public WaterDyAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public RectangleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RectangleViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_biz_live_xm_water_dy, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RectangleViewHolder holder, int position) {
        VideoItem videoItem = videoItemList.get(position);
        // The holder keeps the bound item so that its click listener, set once in the constructor,
        // acts on the current item.
        holder.videoItem = videoItem;
        holder.itemView.setTag(position);

        if (videoItem != null) {
            // An impression is tracked on every bind, so scrolling back reports the same video
            // again.
            VideoUtils.trackShow(videoItem.getVideo_id(), "视频");
            VideoUtils.setVipIcon(holder.imvVip,videoItem.getPay_type());

            Glide.with(holder.itemView.getContext())
                    .load((videoItem.getVideo_img()))
                    .into(holder.image_cover);
            holder.tvLikeNum.setText(String.valueOf(videoItem.thumbsUpNumFront));
            holder.tvTitle.setText(videoItem.getVideo_title());
        }

    }

    @Override
    public int getItemCount() {
        return videoItemList.size();
    }

    /**
     * The list is replaced even when page is above 1, so the caller passes the full accumulated
     * list. Page 1 redraws every row, and later pages notify the rows added past the old end.
     */
    public void addList(List<VideoItem> videoItems, int page) {
        int pos = getItemCount();
        videoItemList.clear();
        videoItemList.addAll(videoItems);
        this.mPage = page;
        if (page == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(pos, getItemCount() - pos);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so holders are never reused between positions.
        return position;
    }

    class RectangleViewHolder extends RecyclerView.ViewHolder {
        private VideoItem videoItem;
        private ImageView image_cover;
        private ImageView imvVip;
        private TextView tvLikeNum;
        private TextView tvTitle;

        public RectangleViewHolder(@NonNull View itemView) {
            super(itemView);

            image_cover = itemView.findViewById(R.id.image_cover);
            tvLikeNum = itemView.findViewById(R.id.tv_like_num);
            imvVip = itemView.findViewById(R.id.imv_vip);
            tvTitle = itemView.findViewById(R.id.tv_title);

            // Type 1 opens TikTokActivity with the video id, plate id, matrix id and page. Type 2
            // opens audio details with the item itself, type 3 opens the audio player by theme id,
            // and other types do nothing.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                Context context = itemView.getContext();
                if (videoItem.getType() == 1) {
                    intent.setClass(context, TikTokActivity.class);
                    intent.putExtra("indexId", videoItem.getVideo_id());
                    intent.putExtra("platId", videoItem.getPlate_id());
                    intent.putExtra("matrix_id", videoItem.getMatrix_id());
                    intent.putExtra("page", mPage);
                    context.startActivity(intent);

                } else if (videoItem.getType() == 2) {
                    intent.setClass(context, AudioDetailsActivity.class);
                    intent.putExtra("detail", videoItem);
                    intent.putExtra("moduleName", "音频");
                    intent.putExtra("video_id", videoItem.getVideo_id());
                    context.startActivity(intent);
                } else if (videoItem.getType() == 3) {
                    intent.setClass(context, AudioPlayActivity.class);
                    intent.putExtra("theme_id", videoItem.getThemeId());
                    context.startActivity(intent);
                }
            });

        }
    }
}
