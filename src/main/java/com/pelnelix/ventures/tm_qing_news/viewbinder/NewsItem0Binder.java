/*
 * Binds an Information item as a text news row showing a title with history and top-label styling,
 * a source, a class tag, a date, view and like counts, and audio controls. Each bind reports the
 * item's id through Track.showItem and sets every conditional view's visibility explicitly,
 * because holders are recycled. The holder caches the app config and sets up click listeners that
 * read the bound item at click time. Tapping the row records the click through HistoryHelper and
 * then navigates, tapping the tag may open TagListActivity, and both audio views start the item's
 * audio.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.AudioPlayer;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.ui.TagListActivity;

import me.drakeet.multitype.ItemViewBinder;

public class NewsItem0Binder extends ItemViewBinder<Information, NewsItem0Binder.ViewHolder> {

    /**
     * showTag only decides whether tapping the tag opens the tag list. Whether the tag is visible
     * depends on config.isShowClassTag and className. The no-argument constructor sets it to true.
     */
    protected boolean showTag;

    public NewsItem0Binder() {
        this.showTag = true;
    }

    public NewsItem0Binder(boolean showTag) {
        this.showTag = showTag;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_news_item0_layout, parent, false);
        return new ViewHolder(root, showTag);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        holder.item = item;
        //曝光打点
        Track.showItem(item.informationId);

        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }
        //标题文本
        HistoryHelper.bind(item, holder.title);

        //配置样式
        LabelHelper.showTopTitle(holder.title, item, 0);
        // The tag and viewMagin are mutually exclusive: exactly one of them is visible after every
        // bind.
        if (holder.config.isShowClassTag && !TextUtils.isEmpty(item.className)) {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.viewMagin.setVisibility(View.GONE);
            holder.tvTag.setText(item.className);
        } else {
            holder.tvTag.setVisibility(View.GONE);
            holder.viewMagin.setVisibility(View.VISIBLE);
        }


        // When there is no time and no visible tag, the separator line is hidden. When there is no
        // time but the tag is shown, the placeholder "1" stays INVISIBLE, so it still takes up
        // space while the line stays visible.
        if (!TextUtils.isEmpty(item.time)) {
            holder.newsDate.setText(item.time);
            holder.newsDate.setVisibility(View.VISIBLE);
            holder.viewLine2.setVisibility(View.VISIBLE);
        } else {
            if (holder.tvTag.getVisibility() == View.GONE) {
                holder.newsDate.setText(item.time);
                holder.viewLine2.setVisibility(View.GONE);
            } else {
                holder.newsDate.setText("1");
                holder.newsDate.setVisibility(View.INVISIBLE);
                holder.viewLine2.setVisibility(View.VISIBLE);
            }
        }

        // Counts are shown only when scanNumFront is at least exposureThreshold and the style is
        // left_img_show or right_img_show. For example, with a threshold of 100, a value of 99
        // hides them, while 150 with "left_img_show" shows them.
        if (item.scanNumFront < holder.config.exposureThreshold || (!"left_img_show".equals(item.style) && !"right_img_show".equals(item.style))) {//浏览量点赞不满足条件展示
            holder.tvScan.setVisibility(View.GONE);
            holder.tvLike.setVisibility(View.GONE);
            holder.imvScan.setVisibility(View.GONE);
            holder.imvLike.setVisibility(View.GONE);
        } else {
            // The like count is shown whenever the view count passes the threshold. The like count
            // itself has no threshold of its own.
            holder.tvScan.setText(UIUtils.int2String(item.scanNumFront));
            holder.tvLike.setText(UIUtils.int2String(item.thumbsUpNumFront));
            holder.tvScan.setVisibility(View.VISIBLE);
            holder.tvLike.setVisibility(View.VISIBLE);
            holder.imvScan.setVisibility(View.VISIBLE);
            holder.imvLike.setVisibility(View.VISIBLE);
        }

        NavigateUtils.setAudioListState(holder.audioState, holder.imageAudio, holder.linearLabel, item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private LinearLayout linearLabel;

        private TextView tvTag;
        private View viewMagin;
        private View viewLine2;
        /**
         * The config is read once at construction, and every bind uses its isShowClassTag and
         * exposureThreshold values.
         */
        private AppConfig.Config config;

        //语音播放
        private ImageView imageAudio;
        private TextView audioState;

        //点赞
        private TextView tvScan;
        private TextView tvLike;
        private ImageView imvScan;
        private ImageView imvLike;

        /**
         * This field is set by each onBindViewHolder call and read by every click listener below
         * at click time.
         */
        private Information item;

        ViewHolder(View root, boolean showTag) {
            super(root);
            this.title = root.findViewById(R.id.news_title);
            this.newsDate = root.findViewById(R.id.news_date);
            this.newsSource = root.findViewById(R.id.news_source);
            this.linearLabel = root.findViewById(R.id.linear_label);
            this.tvTag = root.findViewById(R.id.tag);
            this.viewMagin = root.findViewById(R.id.view_magin);
            this.viewLine2 = root.findViewById(R.id.view_line2);


            this.config = AppConfiger.getInstance().getConfig(root.getContext());

            this.imageAudio = root.findViewById(R.id.image_audio);
            this.audioState = root.findViewById(R.id.audio_state);

            this.tvScan = root.findViewById(R.id.tv_scan);
            this.tvLike = root.findViewById(R.id.tv_like);
            this.imvScan = root.findViewById(R.id.imv_scan);
            this.imvLike = root.findViewById(R.id.imv_like);

            CommonUtils.setTextSpance(title);

            // The click is recorded through HistoryHelper.clickInformation with the title view
            // before navigation starts.
            root.setOnClickListener(v -> {
                HistoryHelper.clickInformation(item, title);

                NavigateUtils.navigate(root.getContext(), item);
            });
            // showTag is captured from the constructor. The tag's current text is passed to
            // TagListActivity as the tag to list.
            this.tvTag.setOnClickListener(v -> {
                if (showTag) {
                    TagListActivity.start(v.getContext(), tvTag.getText().toString());
                }
            });

            //播放音频
            this.imageAudio.setOnClickListener(v -> {
                AudioPlayer.getInstance(root.getContext()).playItemAudio(item, root.getContext());
            });
            this.audioState.setOnClickListener(v -> {
                AudioPlayer.getInstance(root.getContext()).playItemAudio(item, root.getContext());
            });

        }
    }
}
