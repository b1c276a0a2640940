/*
 * An adapter that owns a VideoItem list and replaces it wholesale through addList. Each row shows
 * a rounded thumbnail and the title, coloured red when the item is checked and dark grey
 * otherwise. A click passes the row's VideoItem to a listener that can be set at any time. Callers
 * may flip isChecked through getVideoItemList, but the colours change only after a notify call.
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

import java.util.ArrayList;
import java.util.List;

public class SuperDetailsAlbumAdapter extends RecyclerView.Adapter<SuperDetailsAlbumAdapter.AlbumViewHolder> {

    /**
     * Starts empty and is never replaced; addList and external edits all work on this one
     * instance.
     */
    private List<VideoItem> videoItemList = new ArrayList<>();

    private OnItemListener onItemListener;

    /**
     * Can be set or changed after rows exist, because holders read the field at click time rather
     * than copying it.
     */
    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public SuperDetailsAlbumAdapter() {
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<VideoItem> getVideoItemList() {
        return videoItemList;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tvlive2_super_album_details_layout, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        VideoItem data = videoItemList.get(position);
        // Reset on each bind so a recycled holder reports the item it shows now.
        holder.videoItem = data;
        Glide.with(holder.itemView).load(data.videoImg).apply(holder.options).into(holder.imageThumb);
        holder.tvTitle.setText(data.videoTitle);
        // Both colours are set every time because a recycled holder keeps the colour from its last
        // item.
        if (data.isChecked) {
            holder.tvTitle.setTextColor(Color.parseColor("#EA1C1C"));
        } else {
            holder.tvTitle.setTextColor(Color.parseColor("#2A2A2A"));
        }
    }

    @Override
    public int getItemCount() {
        return videoItemList.size();
    }

    /**
     * Clears, copies, then refreshes all rows. A null list throws from addAll after the old rows
     * are already gone.
     */
    public void addList(List<VideoItem> list) {
        videoItemList.clear();
        videoItemList.addAll(list);
        notifyDataSetChanged();
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageThumb;
        private TextView tvTitle;
        private RequestOptions options;

        private VideoItem videoItem;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            imageThumb = itemView.findViewById(R.id.image_thumb);
            tvTitle = itemView.findViewById(R.id.tv_title);
            // Built once per holder: the image is cropped to fill the view, then its corners are
            // rounded by 8dp converted to pixels.
            options = new RequestOptions().transform(new MultiTransformation<>( new CenterCrop(),
                    new RoundTransformation(UITools.dip2px(itemView.getContext(), 8))));
            itemView.setOnClickListener(v -> {
                if (onItemListener != null) {
                    onItemListener.onItemClick(videoItem);
                }
            });
        }
    }

    public interface OnItemListener {
        void onItemClick(VideoItem videoItem);
    }
}
