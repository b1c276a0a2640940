/*
 * Lists manuscripts, showing the title and intro of each and reusing AuthAdapter's listener type.
 * A tap reports the row's position, and getList lets the caller map that position back to its
 * manuscript.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.InformationResp;

import java.util.ArrayList;
import java.util.List;

/** Manuscripts or questions, a title and a note each; a tap tells the listener. */
public class ManusAdapter extends RecyclerView.Adapter<ManusAdapter.ManusViewHolder> {
    private final List<InformationResp.Information> list = new ArrayList<>();
    private final AuthAdapter.OnItemClickListener listener;

    public ManusAdapter(AuthAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy, so a caller's edits change the rows without telling the
     * adapter.
     */
    public List<InformationResp.Information> getList() {
        return list;
    }

    /**
     * Replaces rather than appends, then refreshes every row. data must not be null.
     */
    public void addList(List<InformationResp.Information> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ManusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ManusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.matrix_item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ManusViewHolder holder, int position) {
        InformationResp.Information info = list.get(position);
        holder.title.setText(info.title);
        // The note line shows intro; a null intro leaves the TextView empty.
        holder.note.setText(info.intro);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ManusViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView note;

        ManusViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            note = itemView.findViewById(R.id.tv_note);
            itemView.setOnClickListener(v -> {
                // Unlike AuthAdapter, the listener may be null here, and then taps do nothing.
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
