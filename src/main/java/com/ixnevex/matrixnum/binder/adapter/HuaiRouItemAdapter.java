/*
 * Shows AreaMedia.Media entries as fixed-width cells with a round logo and a name. addList
 * replaces the whole list, and a tap opens the personal matrix page for the cell's matrixId, with
 * the activity chosen by ServerConfig.isNewHeadStyle() at tap time.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AreaMedia;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixNewActivity;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

public class HuaiRouItemAdapter extends RecyclerView.Adapter<HuaiRouItemAdapter.ItemViewHolder> {
    /**
     * This list starts empty and only addList refills it, so the adapter shows nothing until
     * addList is called.
     */
    private List<AreaMedia.Media> mediaList = new ArrayList<>();

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_huairou_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        AreaMedia.Media media = mediaList.get(position);
        holder.media = media;

        GlideUtils.loadCircleImage(holder.itemView.getContext(), media.matrixLogo, holder.ivIcon);
        holder.titleText.setText(media.matrixName);
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    public void addList(List<AreaMedia.Media> mList) {
        // The list is cleared before copying, so each call replaces the contents rather than
        // appending to them. The elements of mList are copied in, so later changes to mList are
        // not seen.
        mediaList.clear();
        mediaList.addAll(mList);
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView titleText;
        private AreaMedia.Media media;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            titleText = view.findViewById(R.id.title_text);
            ConstraintLayout cellLayout = view.findViewById(R.id.constrain_layout);
            int windowWidth = UITools.getWindowWidth(view.getContext());
            ViewGroup.LayoutParams p = cellLayout.getLayoutParams();
            // The cell width is the window width divided by 4.5, so four and a half cells span the
            // window. For example, a 1080 px window gives (int)(1080 / 4.5) = 240 px.
            p.width = (int) (windowWidth / 4.5);
            cellLayout.setLayoutParams(p);
            view.setOnClickListener(v -> {
                Intent intent;
                if (ServerConfig.isNewHeadStyle()) {
                    intent = new Intent(view.getContext(), PersonalMatrixNewActivity.class);
                } else {
                    intent = new Intent(view.getContext(), PersonalMatrixActivity.class);
                }
                // media is the item that onBindViewHolder last stored on this holder.
                intent.putExtra("matrix_id", media.matrixId);
                view.getContext().startActivity(intent);
            });
        }
    }
}
