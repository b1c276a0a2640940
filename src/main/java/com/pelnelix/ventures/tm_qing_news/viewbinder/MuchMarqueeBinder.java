/*
 * Binds a Plates.Plate as a two-part scrolling ticker. The first item's title scrolls alone in a
 * TmMarqueeView, and the remaining items scroll in a MuchMarqueeView that is shown only when there
 * is more than one item. The icon color comes from the plate's extendStyle marqueeColor when that
 * is a "#" color string, and from the theme color otherwise. Each marquee is stopped before new
 * content is set and started again afterwards, and both are stopped when the row detaches from the
 * window and started again when it is attached again. Click listeners read the holder's
 * informationList at click time, shifting positions by one to skip the first item.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.MuchMarqueeView;
import com.pelnelix.ventures.tm_qing_news.widget.TmMarqueeView;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class MuchMarqueeBinder extends ItemViewBinder<Plates.Plate, MuchMarqueeBinder.MuchMarqueeViewHolder> {
    @NonNull
    @Override
    protected MuchMarqueeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MuchMarqueeViewHolder(inflater.inflate(R.layout.item_tm_qing_news_much_marquee, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull MuchMarqueeViewHolder holder, @NonNull Plates.Plate plate) {
        // serviceLists must contain at least one item, because get(0) below throws on an empty
        // list. The holder keeps the full list, and both click listeners index into it.
        holder.informationList = plate.serviceLists;
        // mutate(): the row recolours its own copy, not the drawable that other rows share.
        GradientDrawable iconBackground = (GradientDrawable) holder.viewIcon1.getBackground().mutate();
        if (plate.extendStyle != null) {
            // marqueeColor is used only when it is non-empty and starts with "#". For example,
            // "#FF0000" is parsed, while "red" or an empty value falls back to the theme color.
            if (!TextUtils.isEmpty(plate.extendStyle.marqueeColor) && plate.extendStyle.marqueeColor.startsWith("#")) {
                iconBackground.setColor(Color.parseColor(plate.extendStyle.marqueeColor));
            } else {
                iconBackground.setColor(ServerConfig.getThemeColor(holder.itemView.getContext()));
            }
        } else {
            iconBackground.setColor(ServerConfig.getThemeColor(holder.itemView.getContext()));
        }
        // The same drawable instance is set on both icons, so they show the row's one color.
        holder.viewIcon1.setBackground(iconBackground);
        holder.viewIcon2.setBackground(iconBackground);
        // The marquee is stopped before its text changes and is re-initialised with the window
        // manager before scrolling starts again.
        holder.tmMarqueeView.stopScroll();
        holder.tmMarqueeView.setText(plate.serviceLists.get(0).informationTitle);
        holder.tmMarqueeView.init(holder.windowManager);
        holder.tmMarqueeView.startScroll();

        if (plate.serviceLists.size() > 1) {
            holder.muchView.setVisibility(View.VISIBLE);
            // The list is copied so that removing the first entry leaves plate.serviceLists and
            // holder.informationList unchanged. For example, 4 items give the second marquee 3
            // items, and its index 0 is the original index 1.
            List<Information> informationList = new ArrayList<>();
            informationList.addAll(plate.serviceLists);
            informationList.remove(0);
            holder.muchMarqueeView.stopScroll();
            holder.muchMarqueeView.setStrings(informationList);
            holder.muchMarqueeView.startScroll();
        } else {
            holder.muchView.setVisibility(View.GONE);
        }
    }

    /**
     * Stopping both marquees on detach means rows scrolled off screen do not keep scrolling. They
     * start again when the row is attached again, with or without a new bind.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull MuchMarqueeViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.tmMarqueeView.stopScroll();
        holder.muchMarqueeView.stopScroll();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MuchMarqueeViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.tmMarqueeView.startScroll();
        if (holder.muchView.getVisibility() == View.VISIBLE) {
            holder.muchMarqueeView.startScroll();
        }
    }

    class MuchMarqueeViewHolder extends RecyclerView.ViewHolder {

        private ImageView viewIcon1;
        private ImageView viewIcon2;
        private TmMarqueeView tmMarqueeView;
        private MuchMarqueeView muchMarqueeView;
        private LinearLayout muchView;
        private List<Information> informationList;

        /**
         * The window manager is obtained once from the row's context. It is passed to the second
         * marquee at construction and to the first marquee on every bind.
         */
        private WindowManager windowManager;

        public MuchMarqueeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.viewIcon1 = itemView.findViewById(R.id.view_icon1);
            this.viewIcon2 = itemView.findViewById(R.id.view_icon2);
            this.tmMarqueeView = itemView.findViewById(R.id.marqueeView1);
            this.muchMarqueeView = itemView.findViewById(R.id.marqueeView2);
            this.muchView = itemView.findViewById(R.id.much_view);

            this.windowManager = (WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
            this.muchMarqueeView.setWindowManager(windowManager);

            /*标题点击*/
            this.tmMarqueeView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), informationList.get(0));
            });
            //更多标题点击
            this.muchMarqueeView.setMarqueeItemListener(position -> {
                // Positions in the second marquee are shifted back by one to index the full list.
                // For example, position 0 opens informationList.get(1).
                NavigateUtils.navigate(itemView.getContext(), informationList.get(position + 1));
            });
        }
    }
}
