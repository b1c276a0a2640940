/*
 * Feeds a vertical short-video list in which each row shows one VideoItem: its title, author,
 * counts, like and favourite icons, avatar and an optional floating goods card. Binding a row also
 * queues the item's video URL with PreloadManager. The adapter owns its item list and replaces it
 * wholesale through addList. Each holder reads the app config once, when it is created, to choose
 * between a fixed action column and a config-driven TikTokMenuAdapter. Taps go to the
 * DyCommentItemClick passed in, except share, favourite and the avatar and topic jumps, which the
 * adapter starts itself.
 */
package com.pelbelio.news.mobile.live_xm.dkplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.dkplayer.cache.PreloadManager;
import com.pelbelio.news.mobile.live_xm.pojo.GoodInfo;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.AppInfoUtils;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayRequest;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.view.goods.FloatingGoods;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 视频列表的适配器
 */
public class TikTokAdapter extends RecyclerView.Adapter<TikTokAdapter.DYinViewHolder> {

    public static final String TAG = TikTokAdapter.class.getName();

    /**
     * Backing data for every row; only addList and replaceItem change it, and getItemCount reads
     * its size.
     */
    private final List<VideoItem> videoItemList = new ArrayList<>();
    private DyCommentItemClick click;
    /**
     * When non-zero, every row uses the matrix form of the like count (default plus real likes);
     * when zero, only items whose own matrix id is non-zero do.
     */
    private int matrixId;
    /**
     * Shared Glide options that crop avatars to a circle; built once and applied to each avatar
     * load.
     */
    private RequestOptions options;

    public TikTokAdapter(DyCommentItemClick click, int matrixId) {
        this.click = click;
        this.matrixId = matrixId;
        options = new RequestOptions().circleCrop();
    }

    /**
     * Returns null rather than throwing when position is outside 0..size-1, for example -1 or
     * size.
     */
    public VideoItem getVideoItem(int position) {
        if (position < 0 || position >= videoItemList.size()) {
            return null;
        }
        return videoItemList.get(position);
    }

    /**
     * Swaps the item in place with no notify call, so a visible row keeps its old content until it
     * is bound again, for example through a payload bind; out-of-range positions are ignored.
     */
    public void replaceItem(int position, VideoItem item){
        if (position < 0 || position >= videoItemList.size()) {
            return;
        }
        videoItemList.remove(position);
        videoItemList.add(position, item);
    }

    @NonNull
    @Override
    public DYinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_tiktok_layout_item, parent, false);

        return new DYinViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DYinViewHolder holder, int position) {
        // Delegates with an empty payload list so both bind paths share one body and read the item
        // from the list.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull DYinViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Stored on the holder so the preload task and code that holds the holder can tell which
        // row it shows.
        holder.mPosition = position;
        // A non-empty payload must be a VideoItem, and its first entry is shown instead of the
        // list entry, so notifyItemChanged(position, item) can refresh a row without the list
        // changing; any other payload type fails the cast.
        VideoItem videoItem = payloads.size() > 0 ? (VideoItem) payloads.get(0) : videoItemList.get(position);
        holder.mParam = videoItem;
        holder.showGoods(videoItem);
        // Preloading is keyed by the video URL and this row's position.
        PreloadManager.getInstance(holder.itemView.getContext())
                .addPreloadTask(videoItem.getVideo_src(), holder.mPosition);
        // The author line appears only when the item has a creator, the holder found a config and
        // that config enables mentions; any missing piece hides it.
        if (TextUtils.isEmpty(videoItem.getCreate_user()) || holder.config == null || !holder.config.isShowMention) {
            holder.text_author.setVisibility(View.GONE);
        } else {
            holder.text_author.setText("@" + videoItem.getCreate_user());
            holder.text_author.setVisibility(View.VISIBLE);
        }

        holder.text_share.setText(String.valueOf(videoItem.forwardNumFront));

        Drawable drawable;
        // A non-zero like id means the item is already liked: the filled icon is tinted with the
        // theme colour, otherwise the outline icon is tinted white. The favourite icon below
        // follows the same rule with the star id.
        if (videoItem.getLike_id() != 0) {
            drawable = holder.checkBox.getResources().getDrawable(R.mipmap.live_xm_audio_like);
            drawable.setColorFilter(holder.themeColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable = holder.checkBox.getResources().getDrawable(R.mipmap.video_dy_like_default);
            drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        }
        holder.checkBox.setBackground(drawable);
        if (videoItem.getStar_id() != 0) {
            drawable = holder.imageCollect.getResources().getDrawable(R.mipmap.image_video_collect_checked);
            drawable.setColorFilter(holder.themeColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable = holder.imageCollect.getResources().getDrawable(R.mipmap.image_biz_live_xm_collect_normal);
            drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        }
        holder.imageCollect.setBackground(drawable);

        holder.text_comment.setText("" + videoItem.getComment_num());
        // Clearing these first keeps a recycled holder from keeping a previous item's jump
        // listeners when the branches below set no new ones.
        holder.image_head.setOnClickListener(null);
        holder.text_title.setOnClickListener(null);
        // Example: adapter matrixId 0 and item matrix_id 12 enter this branch; with
        // default_thumbs_up_num 5 and thumbs_up_num 3 the like label reads 8.
        if (matrixId != 0 || videoItem.getMatrix_id() != 0) {
            int totalNum = videoItem.getDefault_thumbs_up_num() + videoItem.getThumbs_up_num();
            holder.text_like.setText("" + totalNum);
            // The follow button is hidden and the avatar jump left unset when identify is 1, the
            // item is already followed, or the item has no matrix id, which can happen here when
            // only the adapter's matrixId is non-zero.
            if (videoItem.getIdentify() == 1 || videoItem.getIs_follow() == 1 || videoItem.getMatrix_id() == 0) {
                holder.image_attent.setVisibility(View.GONE);
            } else {
                holder.image_attent.setVisibility(View.VISIBLE);
                holder.image_attent.setOnClickListener(view -> click.MatrixAttent(position, holder.image_attent));
                holder.image_head.setOnClickListener(view -> {
                    try {
                        // The profile screen is reached by reflection on a class name, so this
                        // code builds without that module; any lookup or invocation failure is
                        // printed and shown as a toast instead of crashing the tap.
                        Class<?> aClass = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                        Method method = aClass.getMethod("startPersonMatrix",
                                Context.class, int.class);
                        method.invoke(method, holder.itemView.getContext(),
                                videoItem.getMatrix_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(holder.itemView.getContext().getResources()
                                .getString(R.string.biz_lieve_xm_turn_faild));
                    }
                });
            }
            // With a topic name the title becomes a styled string built from title and topic, and
            // tapping it opens the topic screen by the same reflective route; without one the
            // title is plain text and stays unclickable.
            if (!TextUtils.isEmpty(videoItem.getTopic_name())) {
                holder.text_title.setText(CommonUtils.getSpannableString(holder.itemView.getContext(),
                        videoItem.getVideo_title(), videoItem.getTopic_name()));
                holder.text_title.setOnClickListener(view -> {
                    try {
                        Class<?> aClass = Class.forName("com.ixnevex.matrixnum.utils.StartClassUtils");
                        Method method = aClass.getMethod("startTopicActivity",
                                Context.class, String.class, int.class, String.class);
                        // Arguments must match the signature looked up above: context, the literal
                        // "topic", the topic id and the topic name.
                        method.invoke(method, holder.itemView.getContext(), "topic", videoItem.getTopic_id(),
                                videoItem.getTopic_name());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(holder.itemView.getContext().getResources()
                                .getString(R.string.biz_lieve_xm_turn_faild));
                    }
                });
            } else {
                holder.text_title.setText(videoItem.getVideo_title());
            }
        } else {
            // Outside the matrix case there is no follow button, and the like label shows
            // thumbsUpNumFront instead of a sum.
            holder.image_attent.setVisibility(View.GONE);
            holder.text_title.setText(videoItem.getVideo_title());
            holder.text_like.setText("" + videoItem.thumbsUpNumFront);
        }

        // The avatar source falls back in order: the item's matrix logo, the config's
        // siteLogoDetail, the config's siteLogo, then the app's own icon bitmap; every choice goes
        // through the circle crop.
        if (!TextUtils.isEmpty(videoItem.getMatrix_logo())) {
            Glide.with(holder.itemView.getContext()).load(videoItem.getMatrix_logo()).apply(options).into(holder.image_head);
        } else {
            AppConfig.Config config = AppConfiger.getInstance().getConfig(holder.itemView.getContext());
            RequestBuilder<Drawable> requestBuilder;
            if (config != null && !TextUtils.isEmpty(config.siteLogoDetail)) {
                requestBuilder = Glide.with(holder.image_head).load(config.siteLogoDetail);
            } else if (config != null && !TextUtils.isEmpty(config.siteLogo)) {
                requestBuilder = Glide.with(holder.image_head).load(config.siteLogo);
            } else {
                requestBuilder = Glide.with(holder.image_head).load(AppInfoUtils.getAppBitmap(holder.itemView.getContext()));
            }
            requestBuilder.apply(options).into(holder.image_head);
        }

        //分享
        holder.text_share.setOnClickListener(view -> {
            // Share starts directly with the bound item and the label "视频", not through the
            // callback. Like the other listeners set in this bind, it captures this bind's item
            // and position, so a tap reports what the row showed when it was last bound.
            VideoUtils.hookShare(view.getContext(), videoItem, "视频");
        });

        //评论块点击事件
        holder.text_comment.setOnClickListener(view -> click.CommItemClick(position));
        //评论
        holder.tv_comment.setOnClickListener(view -> click.ItemTxtClick(position));
        //点赞
        holder.checkBox.setOnClickListener(view -> click.onLikeClick(position,
                videoItem.getLike_id() == 0, holder.checkBox, holder.text_like));
        //收藏
        holder.imageCollect.setOnClickListener(view -> {
            // The favourite toggle is sent straight from the adapter: a non-zero star id is passed
            // as true, meaning the item is currently starred, and the request also receives the
            // checkbox and the item.
            VideoPlayRequest request = new VideoPlayRequest(view.getContext(), videoItem);
            request.starVideo(videoItem.getStar_id() != 0,
                    holder.imageCollect, videoItem, "短视频");

        });
        // When the holder kept any config-driven buttons, a new TikTokMenuAdapter is built for
        // this item on each bind, and its non-share row taps reach CommItemClick for this
        // position; a null or empty list leaves the fixed action views in use.
        if (holder.textConfigList != null && !holder.textConfigList.isEmpty()) {
            holder.menuAdapter = new TikTokMenuAdapter(holder.textConfigList, videoItem, holder.themeColor);
            holder.recycler.setAdapter(holder.menuAdapter);
            holder.menuAdapter.setItemClick(() -> {
                if (click != null) {
                    click.CommItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One constant type means every row comes from the same layout, so any holder can be
        // recycled for any row.
        return 1;
    }

    @Override
    public int getItemCount() {
        return videoItemList.size();
    }

    /**
     * Replaces the whole list and redraws every row, the same as addList with type 1.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addList(List<VideoItem> videoItems) {
        videoItemList.clear();
        videoItemList.addAll(videoItems);
        notifyDataSetChanged();
    }

    /**
     * 更新数据集
     *
     * @param videoItems 新的完整数据
     * @param type       1代表刷新数据，其他值代表加载更多
     */
    public void addList(List<VideoItem> videoItems, int type) {
        if (type == 1) {
            videoItemList.clear();
            videoItemList.addAll(videoItems);
            notifyDataSetChanged();
        } else {
            // For load-more, only positions from the old size onward are notified as inserted. The
            // new list must therefore keep the old items at the same leading positions, or earlier
            // rows will show stale data.
            int lastPos = videoItemList.size();
            videoItemList.clear();
            videoItemList.addAll(videoItems);
            // Example: 10 old items and a 15-item new list notify positions 10 to 14 as 5
            // insertions.
            notifyItemRangeInserted(lastPos, videoItemList.size() - lastPos);
        }

    }

    /**
     * 列表的ViewHolder
     */
    public class DYinViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout mPlayerContainer;
        public ImageView imageCover;
        private TextView text_title;
        private TextView text_like;
        private TextView text_author;
        private TextView tv_comment;
        private TextView text_comment;
        private TextView text_share;
        private ImageView image_head;
        private ImageView image_attent;
        private CheckBox checkBox;
        private CheckBox imageCollect;
        /**
         * Set on every bind and readable by code that holds the holder.
         */
        public int mPosition;
        private VideoItem mParam;
        private FloatingGoods mFloatingGoods;
        private RecyclerView recycler;
        /**
         * Read once when the holder is created, so a later theme change affects only holders
         * created afterwards.
         */
        private int themeColor;
        private AppConfig.Config config;
        private LinearLayout linearLocal;
        /**
         * The same list object as config.videoConfig.textConfigs, not a copy; null when the config
         * or its video section is missing.
         */
        private List<AppConfig.Config.VideoConfig.TextConfig> textConfigList;
        private TikTokMenuAdapter menuAdapter;

        public DYinViewHolder(View itemView) {
            super(itemView);

            imageCover = itemView.findViewById(R.id.image_cover);
            mPlayerContainer = itemView.findViewById(R.id.frame_container);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            text_title = itemView.findViewById(R.id.text_title);
            text_author = itemView.findViewById(R.id.text_author);
            text_like = itemView.findViewById(R.id.text_like);
            text_comment = itemView.findViewById(R.id.text_comment);
            text_share = itemView.findViewById(R.id.text_share);
            image_head = itemView.findViewById(R.id.image_head);
            image_attent = itemView.findViewById(R.id.image_attent);
            checkBox = itemView.findViewById(R.id.checkbox);
            mFloatingGoods = itemView.findViewById(R.id.goods_view);
            imageCollect = itemView.findViewById(R.id.image_collect);
            linearLocal = itemView.findViewById(R.id.linear_local);
            recycler = itemView.findViewById(R.id.recycler);
            // Storing the holder as the item view's tag lets code that has only the view get back
            // to this holder and its position.
            itemView.setTag(this);
            themeColor = Config.getInstance().getThemeColor();

            // Without a config or its videoConfig, none of the visibility setup below runs and
            // textConfigList stays null.
            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            if (config != null && config.videoConfig != null) {
                textConfigList = config.videoConfig.textConfigs;
                if (config.isEnableCommentNum) {
                    text_comment.setVisibility(View.VISIBLE);
                } else {
                    text_comment.setVisibility(View.GONE);
                    // When comment counts are disabled, the first "comment" entry is removed from
                    // the config's own list. Breaking right after the remove stops the for-each
                    // loop from going on over the changed list.
                    if (!textConfigList.isEmpty()) {
                        for (AppConfig.Config.VideoConfig.TextConfig textConfig : textConfigList) {
                            if ("comment".equals(textConfig.type)) {
                                textConfigList.remove(textConfig);
                                break;
                            }
                        }
                    }
                }
                // The same rule applies to likes: the count and the like checkbox both hide, and
                // the first "like" entry is dropped from the shared list.
                if (config.isEnableLikeNum) {
                    text_like.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    text_like.setVisibility(View.GONE);
                    checkBox.setVisibility(View.GONE);
                    if (!textConfigList.isEmpty()) {
                        for (AppConfig.Config.VideoConfig.TextConfig textConfig : textConfigList) {
                            if ("like".equals(textConfig.type)) {
                                textConfigList.remove(textConfig);
                                break;
                            }
                        }
                    }
                }
                // The entries that remain decide the layout: a non-empty list shows the menu
                // recycler and hides the fixed column, and an empty one does the reverse.
                if (!textConfigList.isEmpty()) {
                    recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                    recycler.setVisibility(View.VISIBLE);
                    linearLocal.setVisibility(View.GONE);
                } else {
                    recycler.setVisibility(View.GONE);
                    linearLocal.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Hides the goods card when there is no item or no goods info; otherwise it hands the
         * name, price, image and external URL to the card.
         */
        public void showGoods(VideoItem videoInfo) {
            if (videoInfo == null || videoInfo.goodInfo == null) {
                mFloatingGoods.hide();
                return;
            }
            GoodInfo goodInfo = videoInfo.goodInfo;
            mFloatingGoods.setGoods(goodInfo.name, goodInfo.price, goodInfo.img, goodInfo.externalUrl);
        }
    }

    /**
     * 点击回调
     */
    public interface DyCommentItemClick {
        void CommItemClick(int position);

        void ItemTxtClick(int position);

        /**
         * Called only when the follow button is shown for a matrix item that is not yet followed.
         */
        void MatrixAttent(int position, ImageView image);

        /**
         * isPraise is true when the item's like id is 0, so the tap asks for a like; the checkbox
         * and like label are passed along with it.
         */
        void onLikeClick(int position, boolean isPraise, CheckBox checkbox, TextView textLikeNum);

    }
}
