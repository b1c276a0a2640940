/*
 * Binds one Information record into a list row of a multi-type list. onCreateViewHolder inflates
 * the row and builds a ViewHolder that looks up its views, reads the app config and wires its
 * click handlers once. onBindViewHolder then fills those views for each item and stores the item
 * on the holder. The click handlers read holder.item at click time, so they always act on the
 * record bound most recently. Visibility of the source, type badge, class tag, date and divider is
 * recomputed on every bind, because a recycled holder keeps whatever state the previous item left.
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
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.AudioPlayer;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.db.HistoryHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.ui.TagListActivity;

import me.drakeet.multitype.ItemViewBinder;

//圆角_左1
public class RoundLeft1Binder extends ItemViewBinder<Information, RoundLeft1Binder.ViewHolder> {

    /**
     * Passed to each ViewHolder when it is created. When false, tapping the class tag does nothing
     * instead of opening TagListActivity. Changing this field later does not affect holders that
     * already exist.
     */
    protected boolean showTag=true; //点击标签时是否打开标签列表

    public RoundLeft1Binder(){
    }
    public RoundLeft1Binder(boolean showTag){
        this.showTag=showTag;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_round_left_layout, parent, false);
        return new ViewHolder(root,showTag);
    }

    @Override
    protected void onBindViewHolder(
            @NonNull ViewHolder holder,
            @NonNull Information item) {
        // Stored here so that the listeners set up in the ViewHolder constructor navigate, record
        // history and play audio for this item, not for the item the holder showed before.
        holder.item = item;
        Track.showItem(item.informationId);

        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        }else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }
        //标题加载历史记录
        HistoryHelper.bind(item,holder.title);

        LabelHelper.showTopTitle(holder.title, item,1);
        // Only the first entry of the comma-separated thumbnail list is shown; for "a.jpg,b.jpg"
        // the card loads "a.jpg". When the config picture type is "yj", the holder's prebuilt
        // rounded options are used. Otherwise plain options are built with the default item image
        // as placeholder and error image.
        String[] thumbnails=item.thumbnail.split(",");
        if(holder.config != null && "yj".equals(holder.config.picType)){
            Glide.with(holder.newsThumbnail).load(thumbnails[0]).apply(holder.options).into(holder.newsThumbnail);
        }else{
            RequestOptions options = new RequestOptions().placeholder(HostDrawable.getItemDefaultImg())
                    .error(HostDrawable.getItemDefaultImg());
            Glide.with(holder.newsThumbnail).load(thumbnails[0]).apply(options).into(holder.newsThumbnail);
        }
        NavigateUtils.Type type = NavigateUtils.getNavigateType(holder.itemView.getContext(), item);
        // The type badge is shown only for a non-top item whose navigation type resolves. In every
        // other case it is made INVISIBLE rather than GONE, so it keeps its space in the row.
        if (type != null && item.top != 1) {
            holder.tvType.setVisibility(View.VISIBLE);
            Drawable drawable = holder.tvType.getContext().getDrawable(type.resId);
            // Only the left compound drawable is replaced; the top, right and bottom drawables
            // already on the view are passed back unchanged.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(drawable, holder.tvType.getCompoundDrawables()[1], holder.tvType.getCompoundDrawables()[2], holder.tvType.getCompoundDrawables()[3]);
            holder.tvType.setText(type.name);
            holder.liveState.setVisibility(View.GONE);
            holder.setLiveDownViewState(false);
        } else {
            holder.tvType.setVisibility(View.INVISIBLE);
            // Live status is handled only when no badge is shown. A "fslive" item copies its
            // module info onto the holder and calls setLive; any other module hides liveState.
            if ("fslive".equals(item.moduleName)) {
                holder.moduleInfo = item.moduleInfo;
                holder.setLive();
            } else {
                holder.liveState.setVisibility(View.GONE);
                holder.setLiveDownViewState(false);
            }
        }
        // The class tag appears only when the config enables class tags and the item has a class
        // name. viewMagin is shown exactly when the tag is hidden, so one of the two always
        // occupies that slot.
        if (holder.config == null || !holder.config.isShowClassTag||TextUtils.isEmpty(item.className)) {
            holder.tvTag.setVisibility(View.GONE);
            holder.viewMagin.setVisibility(View.VISIBLE);


        } else {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.viewMagin.setVisibility(View.GONE);
            holder.tvTag.setText(item.className);
        }
        if (!TextUtils.isEmpty(item.time)) {
            holder.newsDate.setText(item.time);
            holder.newsDate.setVisibility(View.VISIBLE);
            holder.viewLine2.setVisibility(View.VISIBLE);
        } else {
            // With no time and no tag, the date view is emptied and the divider is dropped. With
            // no time but a visible tag, the date gets placeholder text and goes INVISIBLE, so it
            // still takes its space and the divider before it stays.
            if (holder.tvTag.getVisibility() == View.GONE) {
                holder.newsDate.setText(item.time);
                holder.viewLine2.setVisibility(View.GONE);
            } else {
                holder.newsDate.setText("1");
                holder.newsDate.setVisibility(View.INVISIBLE);
                holder.viewLine2.setVisibility(View.VISIBLE);

            }

        }
        // NavigateUtils sets the audio icon, the audio status text and the label row from this
        // item; the VIP icon then follows the item's payType.
        NavigateUtils.setAudioListState(holder.audioState,holder.imageAudio,holder.linearLabel,item);

        CommonUtils.setVipIcon(holder.imvVip, item.payType);
    }


    class ViewHolder extends BaseViewHolder {
        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private ImageView newsThumbnail;
        private TextView tvType;
        private LinearLayout linearLabel;
        private TextView tvTag;
        private View viewMagin;

        private View viewLine2;

        private ImageView imageAudio;//语音播报 图标
        private TextView audioState;//语音播报状态
        private Information item;


        private TextView tvScan;//浏览量
        private TextView tvLike;//点赞量
        private ImageView imvScan;//浏览量图标
        private ImageView imvLike;//点赞量图标
        private ImageView imvVip;
        private RequestOptions options;

        /**
         * Runs once per created view. It finds the views, caches the config and the rounded-corner
         * Glide options that every bind reuses, and registers the listeners.
         */
        public ViewHolder(@NonNull View itemView, boolean showTag) {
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

            config = AppConfiger.getInstance().getConfig(itemView.getContext());


            imageAudio=itemView.findViewById(R.id.image_audio);
            audioState=itemView.findViewById(R.id.audio_state);

            tvScan=itemView.findViewById(R.id.tv_scan);
            tvLike=itemView.findViewById(R.id.tv_like);

            imvScan=itemView.findViewById(R.id.imv_scan);
            imvLike=itemView.findViewById(R.id.imv_like);

            imvVip=itemView.findViewById(R.id.imv_vip);

            CommonUtils.setTextSpance(title);
            // The same default round image serves as fallback, error and placeholder, and corners
            // are rounded by 6dp converted to pixels. In the bind code only the "yj" picture type
            // uses these options.
            options = new RequestOptions()
                    .fallback(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(),6)));
            // Tapping the row opens the bound item, then records the click through HistoryHelper
            // with the title view; onBindViewHolder styles the title through the same helper.
            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), item);
                //标题加载历史记录
                HistoryHelper.clickInformation(item,title);
            });

            // The tag's current text, which is the className bound last, is passed to
            // TagListActivity.
            tvTag.setOnClickListener(v -> {
                        if(showTag)
                        TagListActivity.start(v.getContext(),tvTag.getText().toString());
                    }
            );
            //语音播报
            imageAudio.setOnClickListener(v -> {
                // The audio icon and the status text both start playback of the bound item through
                // the shared AudioPlayer instance.
                AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item,itemView.getContext());

            });
            audioState.setOnClickListener(v -> {
                AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item,itemView.getContext());

            });
        }
    }
}
