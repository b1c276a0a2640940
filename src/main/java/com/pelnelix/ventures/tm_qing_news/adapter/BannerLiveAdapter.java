/*
 * Extends the banner pages through the bindPage hook: each page gets an optional header with the
 * plate name and icon, and a badge for live entries. The setters only store state that is read
 * when a page is built. They take effect on pages instantiated afterwards or after a
 * notifyDataSetChanged, since the base adapter rebuilds all pages then.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

/**
 * Banner pages that also show a live entry's state and, when the plate asks, the plate's icon and
 * name on each page.
 */
public class BannerLiveAdapter extends BannerAdapter {

    private String icon;
    private String plateName;
    private boolean showHead;

    public BannerLiveAdapter(Context context, int style) {
        super(context, style, true);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    /**
     * Only the value 1 turns the header on; any other value hides it.
     */
    public void setIsShowHead(int isShowHeader) {
        showHead = isShowHeader == 1;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    protected void bindPage(View page, Information info) {
        View head = page.findViewById(R.id.banner_head);
        // The header needs both the flag and a non-empty plate name; the icon is loaded even when
        // it is null.
        if (showHead && !TextUtils.isEmpty(plateName)) {
            head.setVisibility(View.VISIBLE);
            ((TextView) page.findViewById(R.id.banner_head_name)).setText(plateName);
            ImageView headIcon = page.findViewById(R.id.banner_head_icon);
            Glide.with(headIcon).load(icon).into(headIcon);
        } else {
            head.setVisibility(View.GONE);
        }
        TextView state = page.findViewById(R.id.banner_live_state);
        // Only entries of module "fslive" with status 1 or 2 get a badge: 2 shows the live-now
        // text in the theme colour, 1 the after text on red.
        if ("fslive".equals(info.moduleName) && info.moduleInfo != null
                && (info.moduleInfo.status == 1 || info.moduleInfo.status == 2)) {
            state.setVisibility(View.VISIBLE);
            // mutate() gives this page's background its own state, so recolouring one badge
            // doesn't recolour others sharing the drawable; the layout's background must be a
            // GradientDrawable for the cast.
            GradientDrawable bg = (GradientDrawable) state.getBackground().mutate();
            if (info.moduleInfo.status == 2) {
                state.setText(R.string.tm_qing_news_live_state_now);
                bg.setColor(ServerConfig.getThemeColor(context));
            } else {
                state.setText(R.string.tm_qing_news_live_state_after);
                bg.setColor(0xFFF65656);
            }
        } else {
            state.setVisibility(View.GONE);
        }
    }
}
