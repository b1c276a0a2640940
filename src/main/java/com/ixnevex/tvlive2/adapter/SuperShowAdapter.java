/*
 * An adapter over related-item entries that it owns and replaces wholesale through addList. Each
 * row shows a rounded thumbnail, the creation time and the title, coloured red when the entry is
 * checked and dark grey otherwise. The thumbnail is the first small thumb when there is one,
 * otherwise the main thumbnail. A click reports the row's adapter position rather than the entry,
 * so listeners look the entry up in getAboutDataList.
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
import com.ixnevex.tvlive2.data.VideoDetails;
import com.ixnevex.tvlive2.utils.UITools;
import com.ixnevex.tvlive2.view.RoundTransformation;
import com.xw.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

public class SuperShowAdapter extends RecyclerView.Adapter<SuperShowAdapter.ShowViewHolder> {

    /**
     * The only backing list. getAboutDataList hands it out live, and addList refills it in place.
     */
    private List<VideoDetails.Details.AboutData> aboutDataList = new ArrayList<>();

    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public List<VideoDetails.Details.AboutData> getAboutDataList() {
        return aboutDataList;
    }

    @Override
    public ShowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tvlive2_show_layout, parent, false);
        return new ShowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShowViewHolder holder, int position) {
        VideoDetails.Details.AboutData data = aboutDataList.get(position);
        // smallThumbs must not be null. For example, ["a","b"] loads "a", while an empty list
        // falls back to thumbnail.
        if (!data.smallThumbs.isEmpty()) {
            Glide.with(holder.itemView).load(data.smallThumbs.get(0)).apply(holder.options).into(holder.imageThumb);
        } else {
            Glide.with(holder.itemView).load(data.thumbnail).apply(holder.options).into(holder.imageThumb);
        }
        holder.tvTime.setText(data.createTime);
        holder.tvTitle.setText(data.title);
        // Both colours are set so a recycled row never keeps the highlight of its previous entry.
        if (data.isChecked) {
            holder.tvTitle.setTextColor(Color.parseColor("#EA1C1C"));
        } else {
            holder.tvTitle.setTextColor(Color.parseColor("#2A2A2A"));
        }
    }

    @Override
    public int getItemCount() {
        return aboutDataList.size();
    }

    /**
     * Clears, copies, then refreshes all rows. The argument must not be null.
     */
    public void addList(List<VideoDetails.Details.AboutData> list) {
        aboutDataList.clear();
        aboutDataList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Unlike the other adapters, this holder keeps no bound item; a click reports only the
     * position.
     */
    class ShowViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageThumb;
        private TextView tvTitle;
        private TextView tvTime;
        private RequestOptions options;

        public ShowViewHolder(View itemView) {
            super(itemView);
            imageThumb = itemView.findViewById(R.id.image_thumb);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            options = new RequestOptions().transform(new MultiTransformation<>( new CenterCrop(),
                    new RoundTransformation(UITools.dip2px(itemView.getContext(), 8))));
            itemView.setOnClickListener(v -> {
                if (onItemListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder's
                    // position is not settled, for example during a pending data change. Listeners
                    // should check for it before indexing the list.
                    onItemListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemListener {
        void onItemClick(int position);
    }
}
