/*
 * A RecyclerView adapter over a VideoItem list supplied by the caller. Each row shows a thumbnail
 * with rounded corners and the title, coloured red when the item is checked and dark grey
 * otherwise. A row click passes that row's VideoItem to the listener. The list is stored as given,
 * so the caller changes it and calls the notify methods itself.
 */
package com.ixnevex.tvlive2.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ixnevex.tvlive2.data.VideoItem;
import com.ixnevex.tvlive2.utils.UITools;
import com.ixnevex.tvlive2.view.RoundTransformation;
import com.xw.tvlive2.R;

import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumListViewHolder> {

    /**
     * Kept as the caller's reference. getItemCount and binding read it directly, so it must not be
     * null.
     */
    private List<VideoItem> videoItems;
    private OnItemListener onItemListener;

    public AlbumListAdapter(List<VideoItem> videoItems, OnItemListener onItemListener) {
        this.videoItems = videoItems;
        this.onItemListener = onItemListener;
    }

    @Override
    public AlbumListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tvlive2_album_list, parent, false);
        return new AlbumListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumListViewHolder holder, int position) {
        VideoItem videoItem = videoItems.get(position);
        // Reset on every bind, so a recycled holder's click reports the item it shows now, not the
        // one it first showed.
        holder.item = videoItem;
        Glide.with(holder.itemView).load(videoItem.videoImg).apply(holder.options).into(holder.imageThumb);
        holder.tvTitle.setText(videoItem.videoTitle);
        // Both branches set a colour because a recycled holder keeps the colour from its previous
        // item.
        if (videoItem.isChecked) {
            holder.tvTitle.setTextColor(Color.parseColor("#EA1C1C"));
        } else {
            holder.tvTitle.setTextColor(Color.parseColor("#2A2A2A"));
        }
    }

    @Override
    public int getItemCount() {
        return videoItems.size();
    }

    class AlbumListViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageThumb;
        private TextView tvTitle;
        private RequestOptions options;

        private VideoItem item;

        public AlbumListViewHolder(View itemView) {
            super(itemView);
            imageThumb = itemView.findViewById(R.id.image_thumb);
            tvTitle = itemView.findViewById(R.id.tv_title);
            // Built once per holder and reused on every bind. CenterCrop runs first, then the
            // rounding, so the 8dp radius (turned into pixels by dip2px) is cut from the cropped
            // image.
            options = new RequestOptions().transform(new MultiTransformation<>( new CenterCrop(),
                    new RoundTransformation(UITools.dip2px(itemView.getContext(), 8))));
            itemView.setOnClickListener(v -> {
                // The listener is read at click time; with a null listener a click does nothing.
                if (onItemListener != null) {
                    onItemListener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemListener {
        void onItemClick(VideoItem item);
    }
}
