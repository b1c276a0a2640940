/*
 * Binds a list of GroupResp tags to rows that show each tag's name, coloured by its isChecked
 * flag. The adapter keeps the caller's list itself rather than a copy, so a tap that toggles a row
 * changes the caller's GroupResp objects, and the caller reads the selection back from its own
 * list. setCheckable only affects rows bound after the call, because the click listener is set in
 * onBindViewHolder.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;

import java.util.ArrayList;

/** Tags; a checked tag is drawn in the theme colour. With a listener a tap checks or unchecks it. */
public class TagItemAdapter extends RecyclerView.Adapter<TagItemAdapter.TagViewHolder> {
    private final ArrayList<GroupResp> tags;
    /**
     * False by default, so rows ignore taps until setCheckable(true) is called and the rows are
     * bound again.
     */
    private boolean checkable;

    public TagItemAdapter(ArrayList<GroupResp> tags) {
        this.tags = tags;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.matrix_item_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        GroupResp tag = tags.get(position);
        holder.tvTag.setText(tag.name);
        holder.tvTag.setTextColor(tag.isChecked ? Color.parseColor("#bd2524") : Color.parseColor("#666666"));
        // A null listener clears any toggle a recycled row kept from an earlier bind.
        holder.itemView.setOnClickListener(checkable ? v -> {
            tag.isChecked = !tag.isChecked;
            notifyItemChanged(holder.getAdapterPosition());
        } : null);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTag;

        TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tv_tag);
        }
    }
}
