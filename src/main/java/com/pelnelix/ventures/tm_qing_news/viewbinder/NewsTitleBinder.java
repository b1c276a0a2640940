/*
 * Binds a NewsTitle to a section header row in a multitype RecyclerView list: it sets the title,
 * background colour, an optional head icon and whether the "more" entry shows. Each ViewHolder
 * keeps the last bound NewsTitle in its item field. The single "more" click listener, set up once
 * when the holder is created, reads that field at click time. It then picks one of four
 * destinations from the item's style and its moreAndroidUrl field.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsTitle;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsServiceMoreActivity;

import java.lang.reflect.Method;

import me.drakeet.multitype.ItemViewBinder;

public class NewsTitleBinder extends ItemViewBinder<NewsTitle, NewsTitleBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_news_title_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewsTitle item) {
        holder.item = item;
        holder.title.setText(item.titleName);
        // An empty backColor or a bare "#" counts as no colour and gets the gray resource colour
        // instead of going to Color.parseColor.
        if (TextUtils.isEmpty(item.backColor) || "#".equals(item.backColor)) {
            holder.layoutBack.setBackgroundColor(holder.itemView.getResources().getColor(R.color.qing_news_item_gray));
        } else {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for text it cannot parse.
            holder.layoutBack.setBackgroundColor(Color.parseColor(item.backColor));
        }
        // Only isMore == 0 hides the entry, so any other value, such as 1 or -1, shows it.
        // INVISIBLE keeps the hidden views' space reserved in the layout.
        if (item.isMore == 0) {
            //不显示更多
            holder.newsGroupMore.setVisibility(View.INVISIBLE);
            holder.imageRight.setVisibility(View.INVISIBLE);
        } else {
            holder.newsGroupMore.setVisibility(View.VISIBLE);
            holder.imageRight.setVisibility(View.VISIBLE);
        }
        // A head icon URL replaces the coloured prefix bar: the prefix becomes GONE and the icon
        // is loaded with Glide. Without a URL the prefix shows and the icon is only INVISIBLE.
        if (!TextUtils.isEmpty(item.headIcon)) {
            Glide.with(holder.itemView).load(item.headIcon).into(holder.imvIcon);
            holder.groupPrefix.setVisibility(View.GONE);
            holder.imvIcon.setVisibility(View.VISIBLE);
        } else {
            holder.groupPrefix.setVisibility(View.VISIBLE);
            holder.imvIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static holder; item is assigned in onBindViewHolder before any click can reach the listener
     * below.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private NewsTitle item;
        private ConstraintLayout layoutBack;
        private ImageView imvIcon;
        private View groupPrefix;
        private TextView newsGroupMore;
        private ImageView imageRight;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_group_text);
            layoutBack = itemView.findViewById(R.id.layout_back);
            groupPrefix = itemView.findViewById(R.id.group_prefix);
            newsGroupMore = itemView.findViewById(R.id.news_group_more);
            imageRight = itemView.findViewById(R.id.image_right);
            imvIcon = itemView.findViewById(R.id.imv_icon);


            // The prefix gets the theme colour once, at creation, because it does not depend on
            // the bound item.
            groupPrefix.setBackgroundColor(ServerConfig.getThemeColor(itemView.getContext()));
            // The lambda reads the holder's item field when clicked, not when created, so a
            // recycled holder always routes by the most recently bound NewsTitle.
            newsGroupMore.setOnClickListener(view -> {
                Context context = view.getContext();
                // The "recommend_matrix" style opens its page through reflection, which avoids a
                // compile-time dependency on that class.
                if ("recommend_matrix".equals(item.style)) {
                    try {
                        //反射关注页面
                        Class<?> startClassUtilsClass = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                        Method startAttentManager = startClassUtilsClass.getMethod("startAttentManager", Context.class, int.class);
                        // Calls startAttentManager(Context, int) with the item view's context and
                        // 0.
                        startAttentManager.invoke(startAttentManager, itemView.getContext(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(itemView.getContext(), itemView.getContext().getResources().getString(R.string.tm_qing_news_turn_fail));
                    }
                } else if ("fccommunityTopic".equals(item.style)) {
                    //话题列表页面
                    Intent intent = new Intent();
                    // The activity is named only by string, so this branch also has no
                    // compile-time dependency on it.
                    intent.setClassName(context, "com.ixnevex.community.ui.activity.AllTopicActivity");
                    context.startActivity(intent);
                } else {
                    // A non-empty moreAndroidUrl wins: it opens the service page, with
                    // moreAndroidParam sent as "plate_id". Otherwise the list page opens with
                    // plateId, the style and the jx banner size and row values.
                    if (!TextUtils.isEmpty(item.moreAndroidUrl)) {
                        Intent intent = new Intent(context, TMNewsServiceMoreActivity.class);
                        intent.putExtra("title", item.titleName);
                        intent.putExtra("url", item.moreAndroidUrl);
                        intent.putExtra("plate_id", item.moreAndroidParam);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, TMNewsListMoreActivity.class);
                        intent.putExtra("title", item.titleName);
                        intent.putExtra("plate_id", item.plateId);
                        intent.putExtra("plate_style", item.style);
                        intent.putExtra("jx_banner_wh", item.jxWH);
                        intent.putExtra("jx_banner_row", item.jxRow);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
