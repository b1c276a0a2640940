/*
 * Binds one theme (special-topic) entry into a news-style row: the view holder finds the views
 * once, hides the parts this row never uses, and builds the rounded image options and a click
 * listener. Each bind then stores the current item on the holder, fills in the title, the first
 * cover image, the type label and the date. The click listener reads the stored item when it is
 * tapped, so it always opens the theme that was bound last, not the one present when the holder
 * was created.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.ThemeResp;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 展示专题数据的条目
 */
public class ThemeLeftBinder extends ItemViewBinder<ThemeResp.ThemeList, ThemeLeftBinder.ThemeViewHolder> {

    @Override
    protected ThemeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.tm_qing_news_news_item1_layout, parent, false);
        return new ThemeViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ThemeViewHolder holder, @NonNull ThemeResp.ThemeList item) {
        // The click listener is created once in the constructor, so the item must be stored here
        // for a recycled holder to open the right theme.
        holder.item = item;
        Track.showItem(item.themeId);
        LabelHelper.showSearchTitle(holder.title, item);

        // Only the first entry of the comma-separated list is loaded, e.g. "a.jpg,b.jpg" loads
        // "a.jpg"; a string with no comma is used whole.
        String[] coverArr = item.themeImg.split(",");
        // When the "yj" picture type is set, the holder's prebuilt options draw the image with 6dp
        // rounded corners; otherwise a plain, unrounded placeholder/error setup is used.
        if (holder.config != null && "yj".equals(holder.config.picType)) {
            Glide.with(holder.newsThumbnail).load(coverArr[0]).apply(holder.options).into(holder.newsThumbnail);
        } else {
            Glide.with(holder.newsThumbnail).load(coverArr[0]).apply(new RequestOptions()
                    .placeholder(HostDrawable.getItemDefaultImg())
                    .error(HostDrawable.getItemDefaultImg())).into(holder.newsThumbnail);
        }

        // A non-empty theme alias hides the type label entirely; otherwise the label is shown with
        // the theme icon.
        if (!TextUtils.isEmpty(ServerConfig.themeAlias)) {
            holder.tvType.setVisibility(View.GONE);
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
            Drawable drawable = holder.tvType.getContext().getDrawable(R.mipmap.tm_qing_news_zhuanti);
            // Only the left drawable is replaced; the top, right and bottom drawables already on
            // the view are passed back unchanged.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(drawable, holder.tvType.getCompoundDrawables()[1],
                    holder.tvType.getCompoundDrawables()[2], holder.tvType.getCompoundDrawables()[3]);
            if (!TextUtils.isEmpty(ServerConfig.themeAlias)) {
                holder.tvType.setText(ServerConfig.themeAlias);
            } else {
                holder.tvType.setText(holder.itemView.getResources().getString(R.string.tm_qing_news_theme_txt));
            }
        }

        // INVISIBLE rather than GONE keeps the date's space, so rows with and without a date keep
        // the same layout.
        if (!TextUtils.isEmpty(item.create_time)) {
            holder.newsDate.setText(item.create_time);
            holder.newsDate.setVisibility(View.VISIBLE);
        } else {
            holder.newsDate.setVisibility(View.INVISIBLE);
        }

        CommonUtils.setItemTextColor(holder.title);
    }


    class ThemeViewHolder extends RecyclerView.ViewHolder {

        private ThemeResp.ThemeList item;
        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private ImageView newsThumbnail;
        private TextView tvType;
        private LinearLayout linearLabel;
        private TextView tvTag;
        private View viewMagin;
        private View viewLine2;
        private ImageView imageAudio;
        private TextView audioState;
        public AppConfig.Config config;
        private RequestOptions options;


        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            newsThumbnail = itemView.findViewById(R.id.news_thumbnail);
            tvType = itemView.findViewById(R.id.type);
            linearLabel = itemView.findViewById(R.id.linear_label);
            tvTag = itemView.findViewById(R.id.tag);
            viewMagin = itemView.findViewById(R.id.view_magin);
            viewLine2 = itemView.findViewById(R.id.view_line2);
            imageAudio = itemView.findViewById(R.id.image_audio);
            audioState = itemView.findViewById(R.id.audio_state);

            // Read once per holder; it may be null, which the bind treats as the non-"yj" case.
            config = AppConfiger.getInstance().getConfig(itemView.getContext());

            // These views belong to the shared news-row layout but are never used for themes;
            // since binding never shows them again, hiding them once here is enough.
            newsSource.setVisibility(View.GONE);
            viewLine2.setVisibility(View.GONE);
            linearLabel.setVisibility(View.GONE);
            tvTag.setVisibility(View.GONE);
            viewMagin.setVisibility(View.GONE);
            imageAudio.setVisibility(View.GONE);
            audioState.setVisibility(View.GONE);

            options = new RequestOptions()
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6)));

            CommonUtils.setTextSpance(title);

            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate2H5(itemView.getContext(), item.themeName, item.desc,
                        item.h5Url, item.themeImg, item.themeId);
            });
        }
    }

}
