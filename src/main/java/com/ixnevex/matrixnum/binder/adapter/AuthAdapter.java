/*
 * Shows the typeName of each certification kind, one row per kind. A tap reports the row's
 * position to the listener given at construction.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixAuth;

import java.util.ArrayList;
import java.util.List;

/** The kinds of certification, one row each. */
public class AuthAdapter extends RecyclerView.Adapter<AuthAdapter.AuthViewHolder> {
    /**
     * Owned by the adapter; addList replaces its contents rather than appending to them.
     */
    private final List<MatrixAuth.TypeCls> types = new ArrayList<>();
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public AuthAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clears first, so each call shows only the new list. The list passed in must not be null.
     */
    public void addList(List<MatrixAuth.TypeCls> list) {
        types.clear();
        types.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AuthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AuthViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.matrix_item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AuthViewHolder holder, int position) {
        holder.title.setText(types.get(position).typeName);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    class AuthViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        AuthViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            // The listener is called with no null check, so the constructor needs a non-null
            // listener. The position is read at tap time, so it matches the current data, though
            // it is -1 (NO_POSITION) during a layout change.
            itemView.setOnClickListener(v -> listener.onItemClick(getAdapterPosition()));
        }
    }
}
