/*
 * Binds a staggered two-column grid of video cards with rounded-top covers, a circle-cropped
 * source logo, a view count and a title. Card width is worked out once from the screen width in
 * the constructor. Each cover's height comes from the video's aspect ratio and is cached on the
 * VideoItem, so later binds reuse it. addList replaces the list and keeps the page number, which a
 * tap forwards to the short-video screen; the screen opened depends on the item type.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.dkplayer.TikTokActivity;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.AppInfoUtils;
import com.pelbelio.news.mobile.live_xm.util.RoundedCornersTransform;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流
 */
public class WaterFullAdapter extends RecyclerView.Adapter<WaterFullAdapter.WaterViewHolder> {

    /**
     * Owned list, cleared and refilled by addList.
     */
    private List<VideoItem> videoItemList = new ArrayList<>();
    private int mPage = 1;
    /**
     * Circle crop for the small source logo.
     */
    private RequestOptions options = new RequestOptions().circleCrop();
    private RoundedCornersTransform transform;
    /**
     * Rounded corners with radius 18 on the top edge only, applied to the cover.
     */
    private RequestOptions requestOptions;
    /**
     * Card width in pixels, fixed at construction as (screen width − 90) / 2.
     */
    private int itemWidth;

    public WaterFullAdapter(Context context) {
        transform = new RoundedCornersTransform(context, 18, RoundedCornersTransform.CornerType.TOP);
        requestOptions = new RequestOptions().transform(transform);

        //获取屏幕宽
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Display width at construction; itemWidth is not updated on a later rotation or resize.
        // For example, 1080 px gives (1080 − 90) / 2 = 495 px per card.
        int width = wm.getDefaultDisplay().getWidth();
        //itemView宽 = (屏幕宽 - 间隔) 两等分
        itemWidth = (width - 10 * 9) / 2;
    }

    @NonNull
    @Override
    public WaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WaterViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_staggered_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WaterViewHolder holder, int position) {
        VideoItem videoItem = videoItemList.get(position);
        holder.videoItem = videoItem;
        // The tag holds the bound position.
        holder.itemView.setTag(position);
        if (videoItem != null) {
            VideoUtils.trackShow(videoItem.getVideo_id(), "视频");
            VideoUtils.setVipIcon(holder.imvVip, videoItem.getPay_type());

            int height;
            // Height is computed once per item. With itemWidth 495, a 720×1280 video gives 495 /
            // 0.5625 = 880, and a missing size gives 495 / 1.5 = 330. The result is stored in
            // coverHeight, so rebinding keeps the same height.
            if (videoItem.coverHeight == 0) {
                //按视频宽高比计算封面高度，无宽高时使用 1.5
                double itemHeightScale = 1.5;
                if (!TextUtils.isEmpty(videoItem.getVideo_width()) && !TextUtils.isEmpty(videoItem.getVideo_height())) {
                    double videoWidth = Double.parseDouble(videoItem.getVideo_width());
                    double videoHeight = Double.parseDouble(videoItem.getVideo_height());
                    itemHeightScale = videoWidth / videoHeight;
                }
                height = (int) (itemWidth / itemHeightScale);
                videoItem.coverHeight = height;
            } else {
                height = videoItem.coverHeight;
            }

            // The cover height is set before the image load, so the card takes its final size up
            // front.
            ViewGroup.LayoutParams layoutParams = holder.image_cover.getLayoutParams();
            layoutParams.height = height;
            holder.image_cover.setLayoutParams(layoutParams);

            Glide.with(holder.itemView.getContext())
                    .load((videoItem.getVideo_img()))
                    .apply(requestOptions)
                    .into(holder.image_cover);

            // Logo fallback order is the item's matrix logo, then the site detail logo, then the
            // site logo, then AppInfoUtils.getBitmap, all circle-cropped.
            if (!TextUtils.isEmpty(videoItem.getMatrix_logo())) {
                Glide.with(holder.itemView.getContext())
                        .load((videoItem.getMatrix_logo()))
                        .apply(options)
                        .into(holder.image_small);
            } else {
                if (holder.config != null && !TextUtils.isEmpty(holder.config.siteLogoDetail)) {
                    Glide.with(holder.itemView.getContext())
                            .load((holder.config.siteLogoDetail))
                            .apply(options)
                            .into(holder.image_small);
                } else if (holder.config != null && !TextUtils.isEmpty(holder.config.siteLogo)) {
                    Glide.with(holder.itemView.getContext())
                            .load((holder.config.siteLogo))
                            .apply(options)
                            .into(holder.image_small);
                } else {
                    Glide.with(holder.itemView.getContext())
                            .load(AppInfoUtils.getBitmap(holder.itemView.getContext()))
                            .apply(options)
                            .into(holder.image_small);
                }

            }
            // The shown play count is the default plus the real scan count, so 200 + 35 displays
            // 235 in the play-count string.
            int scanNum = videoItem.getDefault_scan_num() + videoItem.getScan_num();
            holder.text_see_num.setText(String.format(holder.itemView.getContext()
                    .getResources().getString(R.string.higgess_news_video_play_num), scanNum));
            holder.text_title.setText(videoItem.getVideo_title());
        }

    }

    @Override
    public int getItemCount() {
        return videoItemList.size();
    }

    /**
     * Replaces the whole list each time, so the caller passes the full accumulated list. Page 1
     * redraws every row, and later pages notify the rows added past the old end.
     */
    public void addList(List<VideoItem> videoItems, int page) {
        int pos = getItemCount();
        videoItemList.clear();
        videoItemList.addAll(videoItems);
        this.mPage = page;
        if (page == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(pos, getItemCount() - pos);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets a distinct view type, so holders are not shared between positions.
        return position;
    }

    class WaterViewHolder extends RecyclerView.ViewHolder {
        private VideoItem videoItem;
        private ImageView image_cover;
        private ImageView image_small;
        private TextView text_title;
        private TextView text_see_num;
        private ImageView imvVip;
        /**
         * Config is read at holder creation. The scan count shows only when the config exists and
         * enables it, and the logo fallback reads it on bind.
         */
        private AppConfig.Config config;

        public WaterViewHolder(@NonNull View itemView) {
            super(itemView);

            image_cover = itemView.findViewById(R.id.image_cover);
            image_small = itemView.findViewById(R.id.image_small);
            text_see_num = itemView.findViewById(R.id.text_see_num);
            text_title = itemView.findViewById(R.id.stagger_text_title);
            imvVip = itemView.findViewById(R.id.imv_vip);
            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            if (config != null && config.isEnableScanNum) {
                text_see_num.setVisibility(View.VISIBLE);
            } else {
                text_see_num.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                Context context = itemView.getContext();
                // Types 1 and 10 open TikTokActivity with the ids and the current page. Type 2
                // opens audio details with the whole item, type 3 opens the audio player by theme
                // id, and anything else does nothing.
                if (videoItem.getType() == 1 || videoItem.getType() == 10) {
                    intent.setClass(context, TikTokActivity.class);
                    intent.putExtra("indexId", videoItem.getVideo_id());
                    intent.putExtra("platId", videoItem.getPlate_id());
                    intent.putExtra("matrix_id", videoItem.getMatrix_id());
                    intent.putExtra("page", mPage);
                    context.startActivity(intent);

                } else if (videoItem.getType() == 2) {
                    intent.setClass(context, AudioDetailsActivity.class);
                    intent.putExtra("detail", videoItem);
                    intent.putExtra("moduleName", "音频");
                    intent.putExtra("video_id", videoItem.getVideo_id());
                    context.startActivity(intent);
                } else if (videoItem.getType() == 3) {
                    intent.setClass(context, AudioPlayActivity.class);
                    intent.putExtra("theme_id", videoItem.getThemeId());
                    context.startActivity(intent);
                }
            });

        }
    }
}
