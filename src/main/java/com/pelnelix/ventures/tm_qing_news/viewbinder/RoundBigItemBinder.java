/*
 * Binds an Information item to a news row with one large thumbnail, plus the title, source, date,
 * type badge, audio controls and VIP icon. Unlike a holder that binds itself, the binder fills the
 * holder's fields directly in onBindViewHolder. The holder supplies only the views, the rounded
 * image options, the config and the listeners. When the item has no navigate type and its
 * moduleName is "fslive", the holder's live display is set up from the item's moduleInfo; other
 * rows without a type have it reset.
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

import me.drakeet.multitype.ItemViewBinder;

public class RoundBigItemBinder extends ItemViewBinder<Information, RoundBigItemBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_round_item1_big_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        Track.showItem(item.informationId);
        // Stored first, so the click and audio listeners act on this item.
        holder.item = item;
        // GONE here, unlike INVISIBLE in the three-image row, so the layout closes the gap when
        // there is no source.
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }
        holder.newsDate.setText(item.time);
        HistoryHelper.bind(item, holder.title);
        LabelHelper.showTopTitle(holder.title, item, 1);
        // Only the first URL is used: "a.jpg,b.jpg" loads a.jpg, and a string with no comma loads
        // whole.
        String[] split = item.thumbnail.split(",");


        // The rounded options apply only when the config's picType is "yj"; any other value, or a
        // null config, gets the square default images.
        if (holder.config != null && "yj".equals(holder.config.picType)) {
            Glide.with(holder.newsThumbnail).load(split[0]).apply(holder.options).into(holder.newsThumbnail);
        } else {
            Glide.with(holder.newsThumbnail).load(split[0]).apply(new RequestOptions().placeholder(HostDrawable.getItemDefaultImg())
                    .error(HostDrawable.getItemDefaultImg())).into(holder.newsThumbnail);
        }


        // Live handling happens only when no navigate type is found; rows with a badge hide the
        // live views a recycled holder may still show.
        NavigateUtils.Type navigateType = NavigateUtils.getNavigateType(holder.itemView.getContext(), item);
        if (navigateType == null) {
            holder.tvType.setVisibility(View.INVISIBLE);

            // moduleInfo must be copied to the holder before setLive() runs.
            if("fslive".equals(item.moduleName)){
                holder.moduleInfo = item.moduleInfo;
                holder.setLive();
            }else {
                // Clears any live display left over from an earlier bind of this recycled holder.
                holder.liveState.setVisibility(View.GONE);
                holder.setLiveDownViewState(false);
            }
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
            Drawable drawable = holder.tvType.getContext().getDrawable(navigateType.resId);
            // Replaces only the left compound drawable and keeps the other three.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(drawable, holder.tvType.getCompoundDrawables()[1],
                    holder.tvType.getCompoundDrawables()[2], holder.tvType.getCompoundDrawables()[3]);
            holder.tvType.setText(navigateType.name);
            holder.liveState.setVisibility(View.GONE);
            holder.setLiveDownViewState(false);
        }

        NavigateUtils.setAudioListState(holder.audioState, holder.imageAudio, holder.linearLabel, item);

        // The VIP icon is set from payType on every bind, so a recycled holder never keeps a
        // previous row's state.
        CommonUtils.setVipIcon(holder.imvVip, item.payType);
    }


    /**
     * config, liveState, moduleInfo, setLive and setLiveDownViewState are inherited from
     * BaseViewHolder.
     */
    class ViewHolder extends BaseViewHolder {

        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private TextView tvType;
        private LinearLayout linearLabel;
        private ImageView newsThumbnail;
        private Information item;
        private RequestOptions options;
        private ImageView imageAudio;
        private TextView audioState;
        private ImageView imvVip;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            newsThumbnail = itemView.findViewById(R.id.news_thumbnail);
            tvType = itemView.findViewById(R.id.type);
            linearLabel = itemView.findViewById(R.id.linear_label);
            imageAudio = itemView.findViewById(R.id.image_audio);
            audioState = itemView.findViewById(R.id.audio_state);
            imvVip = itemView.findViewById(R.id.imv_vip);
            CommonUtils.setTextSpance(title);

            // Read once per holder and may be null, which the "yj" check in onBindViewHolder
            // allows for.
            config = AppConfiger.getInstance().getConfig(itemView.getContext());
            options = new RequestOptions()
                    .fallback(HostDrawable.getItemRoundDefaultImg())
                    .error(HostDrawable.getItemRoundDefaultImg())
                    .placeholder(HostDrawable.getItemRoundDefaultImg())
                    .transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(), 6)));

            // Reads the item field at click time, so navigation and history use the most recently
            // bound item.
            itemView.setOnClickListener(view -> {
                NavigateUtils.navigate(itemView.getContext(), item);
                HistoryHelper.clickInformation(item, title);
            });


            imageAudio.setOnClickListener(view -> AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext()));
            audioState.setOnClickListener(view -> AudioPlayer.getInstance(itemView.getContext()).playItemAudio(item, itemView.getContext()));
        }
    }
}
