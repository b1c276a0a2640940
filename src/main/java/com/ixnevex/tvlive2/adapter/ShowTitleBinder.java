/*
 * A MultiType binder for section header rows that shows an icon and a name. Only the "more" text
 * is clickable. It opens an audio list screen for the section's id by looking up a class by name
 * through reflection, and shows a long toast when that fails.
 */
package com.ixnevex.tvlive2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.tvlive2.data.ShowTitle;
import com.ixnevex.tvlive2.utils.UITools;
import com.xw.tvlive2.R;

import java.lang.reflect.Method;

import me.drakeet.multitype.ItemViewBinder;

public class ShowTitleBinder extends ItemViewBinder<ShowTitle, ShowTitleBinder.TitleViewHolder> {

    @NonNull
    @Override
    protected TitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TitleViewHolder(inflater.inflate(R.layout.tv_live2_item_title_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull TitleViewHolder holder, @NonNull ShowTitle showTitle) {
        // Kept so the "more" listener, set once when the holder is built, uses the id of the
        // header bound now.
        holder.showTitle = showTitle;
        Glide.with(holder.itemView.getContext()).load(showTitle.icon).into(holder.imageIcon);
        holder.tvTitle.setText(showTitle.name);
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageIcon;
        private TextView tvTitle;
        /**
         * Its text and visibility come from the layout; binding changes neither.
         */
        private TextView tvMore;

        private ShowTitle showTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.image_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMore = itemView.findViewById(R.id.tv_more);

            tvMore.setOnClickListener(v -> {
                Class<?> clazz;
                try {
                    clazz = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");
                    // Any failure, whether a missing class, a missing method or an exception
                    // thrown in the call, lands in the catch. It shows the same failure string
                    // that ShowListBinder uses.
                    Method method = clazz.getMethod("startAudioActivity", Context.class,int.class);
                    method.invoke(method, itemView.getContext(), showTitle.id);
                } catch (Exception e) {
                    e.printStackTrace();
                    UITools.toastShowLong(itemView.getContext(), itemView.getContext().getResources().getString(R.string.tv_radio_turn_faild));
                }
            });
        }
    }
}
