/*
 * Feeds a vertical, one-video-per-row list in which each row holds an FcDyPlayer plus like,
 * collect, comment, share, follow and author widgets bound from a VideoItem. The adapter owns its
 * item list: callers fill it through addList, and can read or swap single entries with
 * getVideoItem and replaceItem. A full bind sets the player source, icon tints, counters and click
 * handlers. A bind with a VideoItem payload only refreshes the share count, the goods card and the
 * comment count, and leaves the player alone. Taps that need the host screen go back through
 * DyCommentItemClick with the row position, while topic and creator-page navigation use reflection
 * and then release all GSY players.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.player.FcDyPlayer;
import com.pelbelio.news.mobile.live_xm.pojo.GoodInfo;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.AppInfoUtils;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayRequest;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.view.goods.FloatingGoods;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoDyAdapter extends RecyclerView.Adapter<VideoDyAdapter.DYinViewHolder> {

    public static final String TAG = VideoDyAdapter.class.getName();
    /**
     * Backing list owned by the adapter; addList copies callers' elements into it, so later
     * changes to a caller's list do not show here.
     */
    private final List<VideoItem> videoItemList = new ArrayList<>();
    /**
     * Host callback for comment, like and follow taps; each call carries the position the row was
     * bound at.
     */
    private DyCommentItemClick click;
    /**
     * Screen-level matrix id; when it is 0 and the item's matrix id is also 0, the plain layout is
     * used, with no follow button and no topic link.
     */
    private int matrixId;
    /**
     * Circle-crop Glide options shared by every head-image load.
     */
    private RequestOptions options;

    public VideoDyAdapter(
            DyCommentItemClick click,
            int matrixId) {
        this.click = click;
        this.matrixId = matrixId;
        options = new RequestOptions().circleCrop();
    }

    /**
     * Bounds-checked read: returns null for any position outside 0..size-1 instead of throwing.
     */
    public VideoItem getVideoItem(int position) {
        if (position >= 0 && position < videoItemList.size()) {
            return videoItemList.get(position);
        }
        return null;
    }

    /**
     * Swaps the entry in place and ignores out-of-range positions. No notify is sent, so the row
     * keeps its old data until the caller notifies, for example with a payload.
     */
    public void replaceItem(int position, VideoItem videoItem) {
        if (position >= 0 && position < videoItemList.size()) {
            videoItemList.remove(position);
            videoItemList.add(position, videoItem);
        }
    }

    @NonNull
    @Override
    public DYinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DYinViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_dy_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DYinViewHolder holder, int position) {
        // Delegates with an empty payload list, so every plain bind takes the full-bind branch
        // below.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull DYinViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Always 1, since getItemViewType returns 1 for every position.
        int itemViewType = this.getItemViewType(position);
        // Partial update: the first payload must be a VideoItem. Only the share count, goods card
        // and comment count are redrawn, so the player source is not reset, and the payload item
        // is not written into videoItemList.
        if (payloads.size() > 0) {
            VideoItem videoItem = (VideoItem) payloads.get(0);
            holder.bind(videoItem);
            holder.showGoods(videoItem);
            holder.text_comment.setText(videoItem.getComment_num() + "");
        } else {
            // A full bind reads from the owned list, so the position must be in range or get
            // throws.
            VideoItem videoItem = videoItemList.get(position);
            if (videoItem != null) {
                holder.bind(videoItem);
                holder.showGoods(videoItem);

                switch (itemViewType) {
                    case 1:
                        // Sets the source and cover image for the player; playback is not started
                        // here.
                        holder.dy_player.setUrl(videoItem.getVideo_src(), videoItem.getVideo_img());
                        // The author line shows only when there is a creator name and the holder's
                        // config exists and enables mentions.
                        if (!TextUtils.isEmpty(videoItem.getCreate_user()) && holder.config != null && holder.config.isShowMention) {
                            holder.text_author.setText("@" + videoItem.getCreate_user());
                            holder.text_author.setVisibility(View.VISIBLE);
                        } else {
                            holder.text_author.setVisibility(View.GONE);
                        }

                        Drawable likeDrawable = null;
                        // A non-zero like id means the user already liked the video, which gives
                        // the theme-tinted like icon; otherwise the default icon is tinted white.
                        if (videoItem.getLike_id() != 0) {
                            likeDrawable = holder.checkBox.getResources().getDrawable(R.mipmap.live_xm_audio_like);
                            likeDrawable.setColorFilter(holder.themeColor, PorterDuff.Mode.SRC_ATOP);
                        } else {
                            likeDrawable = holder.checkBox.getResources().getDrawable(R.mipmap.video_dy_like_default);
                            likeDrawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
                        }
                        holder.checkBox.setBackground(likeDrawable);


                        Drawable drawable = null;
                        // Collect follows the same rule: a non-zero star id gives the theme-tinted
                        // checked icon, and zero gives the white normal icon.
                        if (videoItem.getStar_id() != 0) {
                            drawable = holder.imageCollect.getResources().getDrawable(R.mipmap.image_video_collect_checked);
                            drawable.setColorFilter(holder.themeColor, PorterDuff.Mode.SRC_ATOP);
                        } else {
                            drawable = holder.imageCollect.getResources().getDrawable(R.mipmap.image_biz_live_xm_collect_normal);
                            drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
                        }

                        holder.imageCollect.setBackground(drawable);
                        holder.text_comment.setText(videoItem.getComment_num() + "");
                        holder.image_head.setOnClickListener(null);
                        holder.text_title.setOnClickListener(null);
                        // Plain mode hides the follow button, shows the title without a topic, and
                        // takes the like count from thumbsUpNumFront as is.
                        if (this.matrixId == 0 && videoItem.getMatrix_id() == 0) {
                            holder.image_attent.setVisibility(View.GONE);
                            holder.text_title.setText(videoItem.getVideo_title());
                            holder.text_like.setText(videoItem.thumbsUpNumFront + "");
                        } else {
                            // Matrix mode adds the default and real like counts, so 100 default
                            // plus 7 real shows 107.
                            int thumbsUpNum = videoItem.getDefault_thumbs_up_num() + videoItem.getThumbs_up_num();
                            holder.text_like.setText(thumbsUpNum + "");
                            // The follow button hides when identify is 1, when the user already
                            // follows, or when the item has no matrix id.
                            if (videoItem.getIdentify() == 1 || videoItem.getIs_follow() == 1 || videoItem.getMatrix_id() == 0) {
                                holder.image_attent.setVisibility(View.GONE);
                            } else {
                                holder.image_attent.setVisibility(View.VISIBLE);
                                // A follow tap goes to the host with this row's position and the
                                // button view.
                                holder.image_attent.setOnClickListener(v -> {
                                    click.MatrixAttent(position, holder.image_attent);
                                });

                                holder.image_head.setOnClickListener(v -> {
                                    // Looks up startPersonMatrix(Context, int) by class name and
                                    // passes the item's matrix id. Any failure, such as the class
                                    // or method not being found, prints the trace and shows a
                                    // toast. Players are released only after a successful invoke.
                                    try {
                                        Class<?> aClass = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                                        Method method = aClass.getMethod("startPersonMatrix", Context.class, int.class);
                                        method.invoke(method, holder.itemView.getContext(), videoItem.getMatrix_id());
                                        GSYVideoManager.releaseAllVideos();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast(holder.itemView.getContext().getResources().getString(R.string.biz_lieve_xm_turn_faild));
                                    }

                                });
                            }


                            // With a topic name, the title becomes a spannable built from the
                            // title and topic, and tapping it opens the topic screen through the
                            // same reflective route with the topic id and name.
                            if (!TextUtils.isEmpty(videoItem.getTopic_name())) {
                                holder.text_title.setText(CommonUtils.getSpannableString( holder.itemView.getContext(),videoItem.getVideo_title(), videoItem.getTopic_name()));
                                holder.text_title.setOnClickListener(v -> {
                                    try {
                                        Class<?> aClass = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                                        Method method = aClass.getMethod("startTopicActivity", Context.class, String.class, int.class, String.class);
                                        method.invoke(method, holder.itemView.getContext(), "topic", videoItem.getTopic_id(), videoItem.getTopic_name());
                                        GSYVideoManager.releaseAllVideos();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast(holder.itemView.getContext().getResources().getString(R.string.biz_lieve_xm_turn_faild));
                                    }
                                });

                            } else {
                                holder.text_title.setText(videoItem.getVideo_title());
                            }

                        }
                        // Head-image fallback order is the item's matrix logo, then the site
                        // detail logo, then the site logo, then the app's own bitmap, all
                        // circle-cropped.
                        if (!TextUtils.isEmpty(videoItem.getMatrix_logo())) {
                            Glide.with(holder.itemView.getContext()).load(videoItem.getMatrix_logo()).apply(options).into(holder.image_head);
                        } else {
                            // Config is read again here rather than taken from holder.config, and
                            // it may be null.
                            AppConfig.Config config = AppConfiger.getInstance().getConfig(holder.itemView.getContext());
                            RequestBuilder<Drawable> drawableRequestBuilder = null;
                            if (config != null && !TextUtils.isEmpty(config.siteLogoDetail)) {
                                drawableRequestBuilder = Glide.with(holder.image_head).load(config.siteLogoDetail);
                            } else if (config != null && !TextUtils.isEmpty(config.siteLogo)) {
                                drawableRequestBuilder = Glide.with(holder.image_head).load(config.siteLogo);
                            } else {
                                drawableRequestBuilder = Glide.with(holder.image_head).load(AppInfoUtils.getAppBitmap(holder.itemView.getContext()));
                            }
                            drawableRequestBuilder.apply(options).into(holder.image_head);
                        }

                        holder.text_share.setOnClickListener(v -> {
                            // Share is handed to VideoUtils with the item and a module label.
                            VideoUtils.hookShare(v.getContext(), videoItem, "视频");
                        });
                        holder.text_comment.setOnClickListener(v -> {
                            click.CommItemClick(position);
                        });
                        holder.tv_comment.setOnClickListener(v -> {
                            click.ItemTxtClick(position);
                        });
                        holder.checkBox.setOnClickListener(v -> {
                            // isLike is true when like_id is 0, so the tap asks for a like. The
                            // checkbox stays disabled afterwards, and nothing in this adapter
                            // turns it back on.
                            click.onLikeClick(position, videoItem.getLike_id() == 0, holder.checkBox, holder.text_like);
                            holder.checkBox.setEnabled(false);
                        });
                        holder.imageCollect.setOnClickListener(v -> {
                            // The first argument to starVideo is true when the item is starred
                            // (star_id not 0, as the icon shows). The button is disabled after the
                            // tap, and this adapter never re-enables it.
                            VideoPlayRequest request = new VideoPlayRequest(v.getContext(), videoItem);
                            request.starVideo(
                                    videoItem.getStar_id() != 0,
                                    holder.imageCollect,
                                    videoItem, "短视频");
                            holder.imageCollect.setEnabled(false);
                        });
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return videoItemList.size();
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void addList(List<VideoItem> videoItems) {
        videoItemList.clear();
        videoItemList.addAll(videoItems);
        notifyDataSetChanged();
    }

    /**
     * A loadMoreState of 1 replaces the list like the one-argument overload. Any other value
     * appends, so 10 existing items plus 5 new ones notify 5 inserts starting at position 10.
     */
    public void addList(List<VideoItem> videoItems, int loadMoreState) {
        if (loadMoreState == 1) {
            videoItemList.clear();
            videoItemList.addAll(videoItems);
            notifyDataSetChanged();
        } else {
            int oldSize = videoItemList.size() ;
            videoItemList.addAll(videoItems);
            notifyItemRangeInserted(oldSize, videoItems.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // There is one view type for all rows, so any holder can be reused for any position, and
        // only the case 1 branch of the full bind runs.
        return 1;
    }

    /**
     * Holds the row's views plus a theme color and an app config, both read once when the holder
     * is created.
     */
    static class DYinViewHolder extends RecyclerView.ViewHolder {
        private FcDyPlayer dy_player;
        private TextView tv_comment;
        private TextView text_title;
        private TextView text_author;
        private TextView text_like;
        private TextView text_comment;
        private TextView text_share;
        private ImageView image_head;
        private ImageView image_attent;
        private CheckBox checkBox;
        private FloatingGoods mFloatingGoods;
        private CheckBox imageCollect;

        /**
         * 主题色
         */
        private int themeColor;

        /**
         * App config read at construction; when it is null, counter visibility stays as inflated
         * and the author line is hidden.
         */
        private AppConfig.Config config;

        public DYinViewHolder(@NonNull View itemView) {
            super(itemView);
            dy_player = itemView.findViewById(R.id.fc_dy_player);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            text_title = itemView.findViewById(R.id.text_title);
            text_author = itemView.findViewById(R.id.text_author);

            text_like = itemView.findViewById(R.id.text_like);
            text_comment = itemView.findViewById(R.id.text_comment);
            text_share = itemView.findViewById(R.id.text_share);
            image_head = itemView.findViewById(R.id.image_head);
            image_attent = itemView.findViewById(R.id.image_attent);
            checkBox = itemView.findViewById(R.id.checkbox);
            this.mFloatingGoods = itemView.findViewById(R.id.goods_view);
            imageCollect = itemView.findViewById(R.id.image_collect);

            // Turns off player touch gestures in both normal and full-screen mode, tags the player
            // with the adapter's TAG, and makes playback loop.
            dy_player.setIsTouchWiget(false);
            dy_player.setIsTouchWigetFull(false);
            dy_player.setTag(TAG);
            dy_player.setLooping(true);

            // Theme color is captured once, so existing holders do not see a later change.
            themeColor = Config.getInstance().getThemeColor();

            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            // Counter switches: the comment count follows isEnableCommentNum, while the like count
            // and like button share isEnableLikeNum.
            if (config != null) {
                if (config.isEnableCommentNum) {
                    text_comment.setVisibility(View.VISIBLE);
                } else {
                    text_comment.setVisibility(View.GONE);
                }

                if (config.isEnableLikeNum) {
                    text_like.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    text_like.setVisibility(View.GONE);
                    checkBox.setVisibility(View.GONE);
                }
            }


        }

        /**
         * The share counter shows forwardNumFront.
         */
        public void bind(VideoItem videoItem) {
            text_share.setText(String.valueOf(videoItem.forwardNumFront));
        }

        /**
         * Hides the floating goods card when there is no item or no goodInfo; otherwise fills it
         * with the name, price, image and external link.
         */
        public void showGoods(VideoItem videoItem) {
            if (videoItem == null || videoItem.goodInfo == null) {
                this.mFloatingGoods.hide();
            } else {
                GoodInfo goodInfo = videoItem.goodInfo;
                this.mFloatingGoods.setGoods(goodInfo.name, goodInfo.price, goodInfo.img, goodInfo.externalUrl);
            }
        }

    }

    /**
     * Host hooks for row actions; the position passed is the one captured when the row was bound.
     */
    public interface DyCommentItemClick {
        void CommItemClick(int position);

        void ItemTxtClick(int position);

        void onLikeClick(int position, boolean isLike, CheckBox checkBox, TextView textView);

        void MatrixAttent(int position, ImageView imageView);
    }

}
