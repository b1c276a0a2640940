/*
 * Renders the config-driven action column of one video row. Each TextConfig becomes a button whose
 * type picks like, share or favourite, and any other type is drawn as comment, all using the
 * single VideoItem given at construction. Like and favourite taps on the checkbox go to
 * VideoPlayRequest, a share tap on the row calls VideoUtils.hookShare, and other row taps go to
 * the OnCommentListener. No tap does anything until setItemClick has supplied a listener, which
 * TikTokAdapter does right after attaching this adapter.
 */
package com.pelbelio.news.mobile.live_xm.dkplayer;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayRequest;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import java.util.List;

public class TikTokMenuAdapter extends RecyclerView.Adapter<TikTokMenuAdapter.MenuViewHolder> {
    /**
     * Kept by reference, so its order and size are the rows shown; getItemCount reads it directly.
     */
    private List<AppConfig.Config.VideoConfig.TextConfig> textConfigs;
    private VideoItem item;
    private int themeColor;
    private OnCommentListener itemClick;

    public void setItemClick(OnCommentListener itemClick) {
        this.itemClick = itemClick;
    }

    public TikTokMenuAdapter(List<AppConfig.Config.VideoConfig.TextConfig> textConfigs, VideoItem item, int themeColor) {
        this.textConfigs = textConfigs;
        this.item = item;
        this.themeColor = themeColor;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_biz_live_xm_tiktok_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        AppConfig.Config.VideoConfig.TextConfig textConfig = textConfigs.get(position);
        // Stored so the click listeners, which are set once in the holder's constructor and
        // outlive any one bind, act on the type of the row currently bound.
        holder.config = textConfig;
        Drawable drawable;
        // Like uses the checkbox, with the filled icon tinted in the theme colour when the like id
        // is non-zero and the white outline otherwise, and shows thumbsUpNumFront as its count
        // whether or not the item is a matrix item.
        if (TextUtils.equals(textConfig.type, "like")) {
            if (item.getLike_id() != 0) {
                drawable = holder.checkbox.getResources().getDrawable(R.mipmap.live_xm_audio_like);
                drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                drawable = holder.checkbox.getResources().getDrawable(R.mipmap.video_dy_like_default);
                drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            }
            holder.checkbox.setBackground(drawable);
            holder.textNum.setText("" + item.thumbsUpNumFront);
            holder.imageMenu.setVisibility(View.GONE);
            holder.checkbox.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(textConfig.type, "share")) {
            holder.imageMenu.setImageResource(R.mipmap.video_dy_share);
            holder.textNum.setText(String.valueOf(item.forwardNumFront));
            holder.imageMenu.setVisibility(View.VISIBLE);
            holder.checkbox.setVisibility(View.GONE);
        } else if (TextUtils.equals(textConfig.type, "collect")) {
            holder.textNum.setVisibility(View.GONE);
            if (item.getStar_id() != 0) {
                drawable = holder.checkbox.getResources().getDrawable(R.mipmap.image_video_collect_checked);
                drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                drawable = holder.checkbox.getResources().getDrawable(R.mipmap.image_biz_live_xm_collect_normal);
                drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            }
            holder.checkbox.setBackground(drawable);
            holder.imageMenu.setVisibility(View.GONE);
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            // Any type other than like, share or collect, unknown ones included, is drawn as a
            // comment button with the comment count.
            holder.imageMenu.setImageResource(R.mipmap.video_dy_comment);
            holder.textNum.setText("" + item.getComment_num());
            holder.imageMenu.setVisibility(View.VISIBLE);
            holder.checkbox.setVisibility(View.GONE);
        }
        // showText alone sets the count view's final visibility for every type, so for collect
        // with showText true the count view is shown again.
        if (textConfig.showText) {
            holder.textNum.setVisibility(View.VISIBLE);
        } else {
            holder.textNum.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return textConfigs.size();
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageMenu;
        private TextView textNum;
        private CheckBox checkbox;
        private AppConfig.Config.VideoConfig.TextConfig config;

        @SuppressLint("NonConstantResourceId")
        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            imageMenu = itemView.findViewById(R.id.image_menu);
            textNum = itemView.findViewById(R.id.text_num);
            checkbox = itemView.findViewById(R.id.checkbox);
            // The checkbox is visible only on like and collect rows, so any non-like type that
            // reaches here is sent as a favourite toggle. Example: like id 0 sends a like request
            // with true, and a non-zero star id passes true to starVideo.
            checkbox.setOnClickListener(v -> {
                if (itemClick != null) {
                    if (TextUtils.equals(config.type, "like")) {
                        // 点赞
                        VideoPlayRequest request = new VideoPlayRequest(itemView.getContext(), item);
                        request.videoPraiseRequest(item.getLike_id() == 0, checkbox,
                                textNum, "短视频");
                    } else {
                        VideoPlayRequest request = new VideoPlayRequest(v.getContext(), item);
                        request.starVideo(item.getStar_id() != 0,
                                checkbox, item, "短视频");
                    }
                }
            });
            // Share rows open sharing; every other type, comment included, is forwarded to the
            // listener.
            itemView.setOnClickListener(v -> {
                if (itemClick != null) {
                    if (TextUtils.equals(config.type, "share")) {
                        VideoUtils.hookShare(itemView.getContext(), item, "视频");
                    } else {
                        itemClick.commItemClick();
                    }
                }
            });
        }
    }

    /**
     * Carries no position, because the owning adapter's lambda already captured the row the menu
     * was built for.
     */
    public interface OnCommentListener {
        void commItemClick();
    }
}
