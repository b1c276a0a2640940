/*
 * Feeds a RecyclerView of scrolling headline rows. Each row shows a coloured icon and a
 * TmMarqueeView that scrolls one Information title, and tapping the row opens that item. addList
 * replaces the whole list. Each marquee is restarted on bind and attach and stopped on detach, so
 * rows that leave the window stop scrolling.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.widget.TmMarqueeView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :滚动条
 */


public class MarqueeViewAdapter extends RecyclerView.Adapter<MarqueeViewAdapter.MarqueeViewHolder> {
    //数据源
    private List<Information> informationList = new ArrayList<>();
    private String headIcon;
    /**
     * Optional icon colour; only a value that begins with "#" is used, and otherwise the theme
     * colour applies.
     */
    private String marqueeColor;


    public MarqueeViewAdapter(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setMarqueeColor(String marqueeColor) {
        this.marqueeColor = marqueeColor;
    }

    @NonNull
    @Override
    public MarqueeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MarqueeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tm_qing_news_marquee_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MarqueeViewHolder holder, int position) {
        Information information = informationList.get(position);
        holder.information = information;
        // mutate() gives this row its own drawable state, so recolouring one icon does not
        // recolour other views that share the same background resource.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.viewIcon.getBackground().mutate();
        // For example "#ff0000" paints the icon red, while null, "" or "red" falls back to
        // ServerConfig's theme colour.
        if (!TextUtils.isEmpty(marqueeColor) && marqueeColor.startsWith("#")) {
            gradientDrawable.setColor(Color.parseColor(marqueeColor));
        } else {
            gradientDrawable.setColor(ServerConfig.getThemeColor(holder.itemView.getContext()));
        }
        holder.viewIcon.setBackground(gradientDrawable);
        // The old scroll is stopped before the text changes. The view is then set up with the
        // window manager for the new title and started again.
        holder.marqueeView.stopScroll();
        holder.marqueeView.setText(information.informationTitle);
        WindowManager wm = (WindowManager) holder.itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
        holder.marqueeView.init(wm);
        holder.marqueeView.startScroll();
    }

    @Override
    public int getItemCount() {
        return informationList.size();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MarqueeViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops scrolling while the row is off the window.
        holder.marqueeView.stopScroll();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MarqueeViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Starts scrolling again when a cached row comes back without a new bind.
        holder.marqueeView.startScroll();
    }

    /**
     * Clears, refills and redraws the whole list, so the previous titles are dropped.
     */
    public void addList(List<Information> serviceLists) {
        informationList.clear();
        informationList.addAll(serviceLists);
        notifyDataSetChanged();
    }

    class MarqueeViewHolder extends RecyclerView.ViewHolder {

        private ImageView viewIcon;
        private TmMarqueeView marqueeView;
        private Information information;

        public MarqueeViewHolder(View itemView) {
            super(itemView);
            viewIcon = itemView.findViewById(R.id.view_icon);
            marqueeView = itemView.findViewById(R.id.marqueeView);
            CommonUtils.setTextSpance(marqueeView);
            // Reads information when the tap happens, so it is the item from the row's latest
            // bind.
            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), information);
            });
        }
    }
}
