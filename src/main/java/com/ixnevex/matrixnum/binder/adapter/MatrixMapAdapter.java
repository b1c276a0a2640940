/*
 * Shows Matrixlist entries as cells with a Glide-loaded logo and the matrix name, and sizes each
 * cell to a quarter of the window width less a 30 dp margin. addList replaces the contents.
 * Tapping a cell opens the personal matrix page for its matrix_id, using the activity that
 * ServerConfig.isNewHeadStyle() selects.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixNewActivity;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

public class MatrixMapAdapter extends RecyclerView.Adapter<MatrixMapAdapter.MapViewHolder> {
    /**
     * This list starts empty, and addList is the only place that fills it.
     */
    private List<Matrixlist> matrixlists = new ArrayList<>();

    @NonNull
    @Override
    public MapViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_map_layout, parent, false);
        return new MapViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MapViewHolder holder, int position) {
        Matrixlist matrixlist = matrixlists.get(position);
        // The item is kept on the holder because the click listener reads it when tapped.
        holder.item = matrixlist;
        // This is a plain Glide load, unlike the round-cropped GlideUtils call used by the other
        // adapters.
        Glide.with(holder.itemView.getContext()).load(matrixlist.matrix_logo).into(holder.imageLogo);
        holder.matrixName.setText(matrixlist.matrix_name);
    }

    @Override
    public int getItemCount() {
        return matrixlists.size();
    }

    public void addList(List<Matrixlist> mList) {
        // Each call replaces the contents by copying in the elements of mList.
        matrixlists.clear();
        matrixlists.addAll(mList);
        notifyDataSetChanged();
    }

    class MapViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageLogo;
        private TextView matrixName;
        private LinearLayout linearItem;
        private Matrixlist item;

        public MapViewHolder(@NonNull View itemView) {
            super(itemView);
            imageLogo = itemView.findViewById(R.id.image_logo);
            matrixName = itemView.findViewById(R.id.matrix_name);
            linearItem = itemView.findViewById(R.id.linear_item);
            int screenWidth = UITools.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Example: with a 1080 px window and 30 dp converting to 90 px, the width is (1080 -
            // 90) / 4 = 247, because integer division drops the remainder.
            layoutParams.width = (screenWidth - UITools.dip2px(itemView.getContext(), 30)) / 4;
            linearItem.setLayoutParams(layoutParams);
            itemView.setOnClickListener(v -> {
                Intent intent;
                if (ServerConfig.isNewHeadStyle()) {
                    intent = new Intent(itemView.getContext(), PersonalMatrixNewActivity.class);
                } else {
                    intent = new Intent(itemView.getContext(), PersonalMatrixActivity.class);
                }
                // item is whatever onBindViewHolder last stored on this holder.
                intent.putExtra("matrix_id", item.matrix_id);
                itemView.getContext().startActivity(intent);
            });
        }
    }
}
