/*
 * Shows an album as a list of VideoItem rows. The row whose item reports isPlaying is marked, rows
 * are numbered from one, and taps go to an AlbumItemListener by position. The constructor keeps
 * the caller's list by reference, so the owner changes that list and then notifies the adapter.
 * AppConfiger's config is read once in the constructor to decide cover visibility, and once per
 * view holder to decide the play-count and spacer views. Covers are loaded with Glide using one
 * RequestOptions built up front and reused for every row.
 */
package com.pelbelio.news.mobile.live_xm.audio.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.GlideRoundTransform;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumViewHolder> {

    private Context mContext;
    private List<VideoItem> videoItemList = new ArrayList<>();
    private AppConfig.Config config;
    private AlbumItemListener itemListener;
    private RequestOptions options;

    public AlbumListAdapter(Context context, List<VideoItem> videoList) {
        this.mContext = context;
        this.videoItemList = videoList;
        // Built once and shared by every bind, so each cover load applies the same
        // GlideRoundTransform with the value 10.
        options = new RequestOptions().transform(new GlideRoundTransform(mContext, 10));
        // Read once per adapter. A null config makes every row hide its cover in onBindViewHolder.
        config = AppConfiger.getInstance().getConfig(mContext);
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.biz_live_xm_album_llist_layout, parent, false);
        return new AlbumViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        VideoItem videoItem = videoItemList.get(position);
        // Both branches set all three views because recycled holders keep whatever the previous
        // row left. The playing row shows the play icon in place of its number and uses a
        // different title color.
        if (videoItem.isPlaying()) {
            holder.imagePlayType.setVisibility(View.VISIBLE);
            holder.albumTitle.setTextColor(Color.parseColor("#D93131"));
            holder.tvAlbumIndex.setVisibility(View.GONE);
        } else {
            holder.imagePlayType.setVisibility(View.GONE);
            holder.albumTitle.setTextColor(Color.parseColor("#0F0F0F"));
            holder.tvAlbumIndex.setVisibility(View.VISIBLE);
        }
        // Covers appear only when a config exists and isShowThemePic is false; otherwise the image
        // view is gone. The video image is preferred, and the thumbnail is used when it is null or
        // empty.
        if(config!=null&&!config.isShowThemePic) {
            holder.imageCover.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(videoItem.getVideo_img())) {
                Glide.with(mContext).load(videoItem.getVideo_img()).apply(options).into(holder.imageCover);
            } else {
                Glide.with(mContext).load(videoItem.getThumbnail()).apply(options).into(holder.imageCover);
            }
        }else{
            holder.imageCover.setVisibility(View.GONE);
        }
        // Positions start at zero, so the first row shows "1".
        holder.tvAlbumIndex.setText(String.valueOf(position + 1));
        holder.albumTitle.setText(videoItem.getVideo_title());
        holder.createTime.setText(videoItem.getTime());
        holder.mediaLength.setText(videoItem.getVideo_time());
        // The shown count is the sum of both counts. For example, a default of 100 plus 23 scans
        // shows 123.
        int playNum = videoItem.getDefault_scan_num() + videoItem.getScan_num();
        holder.playNums.setText(String.valueOf(playNum));

        // The listener field is read at tap time, so setItemListener may be called after rows are
        // bound. A null listener makes taps do nothing.
        holder.itemView.setOnClickListener(view -> {
            if (itemListener != null) {
                itemListener.onItemListener(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return videoItemList.size();
    }


    public void setItemListener(AlbumItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface AlbumItemListener {
        void onItemListener(int position);
    }

    /**
     * The play count and its spacer get their visibility once, when the holder is created, from
     * the holder's own config read rather than on each bind. A null config or isEnableScanNum
     * false hides both.
     */
    class AlbumViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageCover;
        private TextView tvAlbumIndex;
        private ImageView imagePlayType;
        private TextView createTime;
        private TextView albumTitle;
        private TextView playNums;
        private TextView mediaLength;
        private AppConfig.Config config;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);

            imageCover = itemView.findViewById(R.id.image_cover);
            tvAlbumIndex = itemView.findViewById(R.id.tv_album_index);
            imagePlayType = itemView.findViewById(R.id.image_play_type);
            createTime = itemView.findViewById(R.id.create_time);
            albumTitle = itemView.findViewById(R.id.album_title);
            playNums = itemView.findViewById(R.id.play_nums);
            mediaLength = itemView.findViewById(R.id.media_length);
            View spaceView = itemView.findViewById(R.id.view_space);
            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            if(config!=null&&config.isEnableScanNum) {
                playNums.setVisibility(View.VISIBLE);
                spaceView.setVisibility(View.VISIBLE);
            }else{
                playNums.setVisibility(View.GONE);
                spaceView.setVisibility(View.GONE);
            }
        }
    }
}
