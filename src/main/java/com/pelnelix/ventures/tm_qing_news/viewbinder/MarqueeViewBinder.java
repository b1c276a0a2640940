/*
 * Draws a plate as a vertical list of scrolling lines. Each bind builds a new MarqueeViewAdapter
 * from the plate's head icon and optional marquee colour, attaches it to the row's inner
 * RecyclerView and then hands it the plate's items. TMNewsNoLazyPageFragment selects this binder
 * for the template style "marquee".
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.MarqueeViewAdapter;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A marquee plate: each of its items one scrolling line (MarqueeViewAdapter).
 */
public class MarqueeViewBinder extends ItemViewBinder<Plates.Plate, MarqueeViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_tm_qing_news_marquee_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Plate plate) {
        // A new adapter on every bind, so a recycled row never keeps the previous plate's items.
        MarqueeViewAdapter adapter = new MarqueeViewAdapter(plate.headIcon);
        // Without extendStyle the adapter gets a null colour.
        adapter.setMarqueeColor(plate.extendStyle == null ? null : plate.extendStyle.marqueeColor);
        holder.recycler.setAdapter(adapter);
        adapter.addList(plate.serviceLists);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recycler;

        ViewHolder(View itemView) {
            super(itemView);
            recycler = itemView.findViewById(R.id.recycler);
            // The layout manager is set once per holder, since the holder is reused across binds
            // while its adapter is replaced.
            recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }
}
