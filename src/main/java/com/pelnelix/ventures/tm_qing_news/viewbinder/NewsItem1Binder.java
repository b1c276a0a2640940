/*
 * Binds a news Information item into a list row with one thumbnail, for a multitype RecyclerView
 * adapter. onCreateViewHolder inflates the row and builds a ViewHolder that looks up its views
 * once, prepares rounded image options and sets up click listeners. onBindViewHolder fills those
 * views from the item each time the row is bound. The holder keeps the last bound item in a field,
 * and its click listeners read that field when tapped, so a click always acts on the item bound
 * most recently. The config, live badge and moduleInfo members come from BaseViewHolder.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseViewHolder;
import com.pelnelix.ventures.tm_qing_news.common.AudioPlayer;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.ui.TagListActivity;

import me.drakeet.multitype.ItemViewBinder;

public class NewsItem1Binder extends ItemViewBinder<Information, NewsItem1Binder.ViewHolder> {

    /**
     * Decides whether tapping the class tag opens TagListActivity. It is passed to each holder
     * when the holder is created, so changing it later does not affect holders that already exist.
     */
    protected boolean showTag=true;

    public NewsItem1Binder() {
    }

    public NewsItem1Binder(boolean showTag) {
        this.showTag = showTag;
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_news_item1_layout, parent, false);
        return new ViewHolder(view,showTag);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        // Stored first so the click and audio listeners act on this item once the recycled view
        // shows a new position.
        holder.item = item;
        // Runs on every bind, so a row that scrolls out and back in is reported again.
        Track.showItem(item.informationId);
        // Every branch in this method sets visibility both ways, because a recycled holder keeps
        // whatever state the previous item left on it.
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }
        HistoryHelper.bind(item, holder.title);
        LabelHelper.showTopTitle(holder.title, item, 1);
        // Only the first comma-separated entry is loaded. For "a.jpg,b.jpg" the row shows "a.jpg".
        String[] thumbnails = item.thumbnail.split(",");

        // For picType "yj" the holder's prebuilt rounded options are reused. Any other value
        // builds a plain request on each bind, with the default item image as both placeholder and
        // error drawable.
        if (holder.config != null&& "yj".equals(holder.config.picType)){
            Glide.with(holder.newsThumbnail).load(thumbnails[0]).apply(holder.options).into(holder.newsThumbnail);
        }else {
            Glide.with(holder.newsThumbnail).load(thumbnails[0]).apply(new RequestOptions().placeholder(HostDrawable.getItemDefaultImg()).error(HostDrawable.getItemDefaultImg())).into(holder.newsThumbnail);
        }
        if ("fslive".equals(item.moduleName)) {
            holder.moduleInfo = item.moduleInfo;
            holder.setLive();
        } else {
            holder.liveState.setVisibility(View.GONE);
        }
        NavigateUtils.Type navigateType = NavigateUtils.getNavigateType(holder.itemView.getContext(), item);
        if (navigateType == null) {
            holder.tvType.setVisibility(View.INVISIBLE);
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
            Drawable drawable = holder.tvType.getContext().getDrawable(navigateType.resId);
            // Only the left drawable is replaced. Indexes 1 to 3 of getCompoundDrawables are the
            // top, right and bottom drawables, and they are passed back unchanged.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(drawable, holder.tvType.getCompoundDrawables()[1], holder.tvType.getCompoundDrawables()[2], holder.tvType.getCompoundDrawables()[3]);
            holder.tvType.setText(navigateType.name);
        }
        // The class tag and the viewMagin spacer are shown in turn, so exactly one of them fills
        // the slot.
        if (holder.config.isShowClassTag && !TextUtils.isEmpty(item.className)) {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.viewMagin.setVisibility(View.GONE);
            holder.tvTag.setText(item.className);
        } else {
            holder.tvTag.setVisibility(View.GONE);
            holder.viewMagin.setVisibility(View.VISIBLE);
        }
        // The date slot has three outcomes. A real time shows both the date and the divider. No
        // time and no tag hides the divider. No time but a visible tag keeps the date INVISIBLE
        // with the placeholder text "1", so it still takes its space and the divider stays.
        if (!TextUtils.isEmpty(item.time)) {
            holder.newsDate.setText(item.time);
            holder.newsDate.setVisibility(View.VISIBLE);
            holder.viewLine2.setVisibility(View.VISIBLE);
        } else if (holder.tvTag.getVisibility() == View.GONE) {
            holder.newsDate.setText(item.time);
            holder.viewLine2.setVisibility(View.GONE);
        } else {
            holder.newsDate.setText("1");
            holder.newsDate.setVisibility(View.INVISIBLE);
            holder.viewLine2.setVisibility(View.VISIBLE);
        }
        // The counts appear only when scanNumFront reaches config.exposureThreshold and the style
        // is left_img_show or right_img_show. With a threshold of 100, a scan count of 99 hides
        // all four views, while 100 with right_img_show shows them.
        if (item.scanNumFront < holder.config.exposureThreshold || !("left_img_show".equals(item.style) ||"right_img_show".equals(item.style)) ){
            holder.tvScan.setVisibility(View.GONE);
            holder.tvLike.setVisibility(View.GONE);
            holder.imvScan.setVisibility(View.GONE);
            holder.imvLike.setVisibility(View.GONE);
        }else{
            holder.tvScan.setText(UIUtils.int2String(item.scanNumFront));
            holder.tvLike.setText(UIUtils.int2String(item.thumbsUpNumFront));
            holder.tvScan.setVisibility(View.VISIBLE);
            holder.tvLike.setVisibility(View.VISIBLE);
            holder.imvScan.setVisibility(View.VISIBLE);
            holder.imvLike.setVisibility(View.VISIBLE);
        }
        NavigateUtils.setAudioListState(holder.audioState, holder.imageAudio, holder.linearLabel, item);
        // The VIP icon is set from payType on every bind, so a recycled row never keeps the
        // previous item's icon state.
        CommonUtils.setVipIcon(holder.imvVip, item.payType);

    }

    static class ViewHolder extends BaseViewHolder {

        private TextView title, newsDate, newsSource, tvType, tvTag,audioState;
        private ImageView newsThumbnail;
        private RequestOptions options;
        private Information item;
        private View viewMagin,viewLine2;
        private ImageView imageAudio,imvScan,imvLike,imvVip;
        private LinearLayout linearLabel;
        private TextView tvScan,tvLike;

        ViewHolder(View view,boolean showTag) {
            super(view);
            title = view.findViewById(R.id.news_title);
            newsDate = view.findViewById(R.id.news_date);
            newsSource = view.findViewById(R.id.news_source);
            newsThumbnail = view.findViewById(R.id.news_thumbnail);
            tvType = view.findViewById(R.id.type);
            linearLabel = view.findViewById(R.id.linear_label);
            tvTag = view.findViewById(R.id.tag);
            viewMagin = view.findViewById(R.id.view_magin);
            viewLine2 = view.findViewById(R.id.view_line2);
            imageAudio = view.findViewById(R.id.image_audio);
            audioState = view.findViewById(R.id.audio_state);
            tvScan = view.findViewById(R.id.tv_scan);
            tvLike = view.findViewById(R.id.tv_like);
            imvScan = view.findViewById(R.id.imv_scan);
            imvLike = view.findViewById(R.id.imv_like);
            imvVip = view.findViewById(R.id.imv_vip);
            // Built once per holder, with a 6dp corner radius converted to pixels for this screen,
            // and reused by every "yj" bind.
            options = new RequestOptions().placeholder(HostDrawable.getItemRoundDefaultImg()).error(HostDrawable.getItemRoundDefaultImg()).transform(new RoundTransformation(CommonUtils.dip2px(view.getContext(), 6)));
            CommonUtils.setTextSpance(title);
            // Records the click in history against the title view, then navigates to the item's
            // target.
            itemView.setOnClickListener(v -> {
                HistoryHelper.clickInformation(item, title);
                NavigateUtils.navigate(itemView.getContext(), item);
            });
            tvTag.setOnClickListener(v -> {
                // showTag is the constructor argument captured here, and the tag's current text is
                // passed on as the tag name.
                if (showTag)TagListActivity.start(v.getContext(), tvTag.getText().toString());
            });
            // Both audio views start playback of the currently bound item through the shared
            // AudioPlayer instance.
            imageAudio.setOnClickListener(v-> AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext()));
            audioState.setOnClickListener(v->AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext()));
        }

    }
}
