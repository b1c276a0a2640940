/*
 * Shows services in grid cells, each with an icon loaded through GlideUtils and a name as text. A
 * tapped cell's position goes to a listener that can be set or replaced at any time. The caller
 * reads the service back through getServicelist.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.SuggestServiceBean;
import com.ixnevex.matrixnum.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/** A grid cell per service: icon and name. */
public class SuggestServiceAdapter extends RecyclerView.Adapter<SuggestServiceAdapter.ServiceViewHolder> {
    private final List<SuggestServiceBean> servicelist = new ArrayList<>();
    /**
     * Optional; while it is null, taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Returns the live list, not a copy, so callers index it with the tapped position.
     */
    public List<SuggestServiceBean> getServicelist() {
        return servicelist;
    }

    /**
     * Unlike the other adapters, this one treats a null list as empty instead of failing.
     */
    public void addList(List<SuggestServiceBean> list) {
        servicelist.clear();
        if (list != null) {
            servicelist.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ServiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_map_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {
        SuggestServiceBean bean = servicelist.get(position);
        // Loads the icon on every bind, because a recycled cell may still show the previous
        // service's icon.
        GlideUtils.nornalImage(holder.itemView.getContext(), bean.icon, holder.icon);
        holder.name.setText(bean.name);
    }

    @Override
    public int getItemCount() {
        return servicelist.size();
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image_logo);
            name = itemView.findViewById(R.id.matrix_name);
            // Set once per holder, with the position read at tap time, so recycled cells need no
            // new listener.
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
