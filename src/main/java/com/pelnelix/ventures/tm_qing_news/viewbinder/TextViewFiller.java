/*
 * Shows a plate's items in a flipping ticker in which each page holds two titles with
 * theme-coloured icons. onBindViewHolder clears and rebuilds all pages on every bind and then
 * starts flipping; the holder keeps only the ViewFlipper.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

public class TextViewFiller extends ItemViewBinder<Plates.Plate, TextViewFiller.ViewFillerViewHolder> {
    @NonNull
    @Override
    protected ViewFillerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tm_qing_news_text_viewfiller, parent, false);
        return new ViewFillerViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewFillerViewHolder holder, @NonNull Plates.Plate plate) {
        // 复用时清除上次绑定的内容
        holder.viewFlipper.removeAllViews();
        // Pages are built in pairs because i steps by 2. Five items make pages for i = 0, 2 and 4,
        // and the last page shows item 4 with an empty second line. A null or empty list leaves
        // the flipper empty, with no startFlipping call.
        if (null != plate.serviceLists && !plate.serviceLists.isEmpty()) {
            for (int i = 0; i < plate.serviceLists.size(); i += 2) {
                View view = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_viewfiller_text, null);
                ImageView viewIcon = view.findViewById(R.id.view_icon);
                ImageView viewIcon2 = view.findViewById(R.id.view_icon2);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                TextView tvTitle2 = view.findViewById(R.id.tv_title2);
                // UI设置
                GradientDrawable drawable = (GradientDrawable) viewIcon.getBackground();
                // One GradientDrawable, taken from the first icon's background, is recoloured with
                // the theme colour and set on both icons, so both icons share one drawable
                // instance.
                drawable.setColor(ServerConfig.getThemeColor(holder.itemView.getContext()));
                viewIcon.setBackground(drawable);
                viewIcon2.setBackground(drawable);
                // 逻辑设置
                LabelHelper.showTopTitle(tvTitle, plate.serviceLists.get(i),1);
                if (plate.serviceLists.size() > i + 1) {
                    LabelHelper.showTopTitle(tvTitle2, plate.serviceLists.get(i + 1),1);
                } else {
                    //显示空白
                    tvTitle2.setText("");
                }
                // Copy of the loop index for the click lambdas, which need an effectively final
                // variable.
                int index = i;
                tvTitle.setOnClickListener(v -> NavigateUtils.navigate(holder.itemView.getContext(), plate.serviceLists.get(index)));
                // The second title checks the bound again, so a blank slot on an odd-sized list
                // does nothing when tapped.
                tvTitle2.setOnClickListener(v -> {
                    if (plate.serviceLists.size() > index + 1) {
                        NavigateUtils.navigate(holder.itemView.getContext(), plate.serviceLists.get(index + 1));
                    }
                });
                holder.viewFlipper.addView(view);
            }
            // Called on every bind that has items, after the old pages were removed at the top of
            // the method and the new ones added.
            holder.viewFlipper.startFlipping();
        }
    }

    class ViewFillerViewHolder extends RecyclerView.ViewHolder {
        private ViewFlipper viewFlipper;

        public ViewFillerViewHolder(View itemView) {
            super(itemView);
            viewFlipper = itemView.findViewById(R.id.viewFlipper);
        }
    }
}
