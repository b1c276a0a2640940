/*
 * An adapter that owns its album list and replaces it wholesale through addList. Each row shows a
 * rounded thumbnail and the album title. A click opens SuperTvActivity with the album's themeId as
 * the "theme_id" extra. Unlike the other album adapters, it has no listener.
 */
package com.ixnevex.tvlive2.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.ixnevex.tvlive2.data.VideoAblum;
import com.ixnevex.tvlive2.ui.SuperTvActivity;
import com.ixnevex.tvlive2.utils.UITools;
import com.ixnevex.tvlive2.view.RoundTransformation;
import com.xw.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

public class SuperAlbumAdapter extends RecyclerView.Adapter<SuperAlbumAdapter.AlbumViewHolder> {

    /**
     * Starts empty, so the adapter shows zero rows until addList is called.
     */
    private List<VideoAblum> videoAblumList = new ArrayList<>();

    public SuperAlbumAdapter() {
    }

    /**
     * Clears first, then copies, then refreshes every row. The argument must not be null. Passing
     * the adapter's own list from getVideoAblumList leaves it empty, because the clear runs before
     * the copy.
     */
    public void addList(List<VideoAblum> list) {
        videoAblumList.clear();
        videoAblumList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list. Changes made through it appear only after the caller calls a
     * notify method.
     */
    public List<VideoAblum> getVideoAblumList() {
        return videoAblumList;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tvlive2_super_album_layout, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        VideoAblum data = videoAblumList.get(position);
        // Reset on each bind so the click opens the album currently shown.
        holder.ablum = data;
        Glide.with(holder.itemView).load(data.thumbnail).apply(holder.options).into(holder.imageThumb);
        holder.tvTitle.setText(data.videoTitle);
    }

    @Override
    public int getItemCount() {
        return videoAblumList.size();
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageThumb;
        private TextView tvTitle;
        private RequestOptions options;

        private VideoAblum ablum;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            imageThumb = itemView.findViewById(R.id.image_thumb);
            tvTitle = itemView.findViewById(R.id.tv_title);
            options = new RequestOptions().transform(new MultiTransformation<>( new CenterCrop(),
                    new RoundTransformation(UITools.dip2px(itemView.getContext(), 8))));
            itemView.setOnClickListener(v -> {
                // The item view's context starts the activity, so no activity reference is kept in
                // the adapter.
                Context context = itemView.getContext();
                Intent intent = new Intent(context, SuperTvActivity.class);
                intent.putExtra("theme_id", ablum.themeId);
                context.startActivity(intent);
            });
        }
    }

}
