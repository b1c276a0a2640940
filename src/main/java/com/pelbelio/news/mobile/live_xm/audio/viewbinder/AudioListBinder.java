/*
 * Binds VideoItem entries to list rows in a MultiType list. Each row shows a cover, title,
 * synopsis, creation time, an optional duration or count label and a VIP icon. Taps open a screen
 * chosen by the item's type. The item is stored on the holder at each bind and read by the click
 * listener installed once in the constructor. Each tap also reports the item's id and title to
 * GSEventManager, whatever the type.
 */
package com.pelbelio.news.mobile.live_xm.audio.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.GlideRoundTransform;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;

import me.drakeet.multitype.ItemViewBinder;

public class AudioListBinder extends ItemViewBinder<VideoItem, AudioListBinder.AudioListViewHolder> {

    @NonNull
    @Override
    protected AudioListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AudioListViewHolder(inflater.inflate(R.layout.item_live_xm_audio_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull AudioListViewHolder holder, @NonNull VideoItem item) {
        holder.item = item;
        // Uses the holder's own options, built once per holder. The synopsis set next falls back
        // to the title when the intro is null or empty.
        Glide.with(holder.itemView.getContext()).load(item.getThumbnail()).apply(holder.options).into(holder.imageCover);
        //标题
        holder.tvTitle.setText(item.getVideo_title());
        //简介
        holder.tvSynopsis.setText(TextUtils.isEmpty(item.getVideo_intro())? item.getVideo_title():item.getVideo_intro());
        //创建时间
        holder.tvCreate.setText(item.getTime());
        //时长或数量
        if (item.getType() == 1) {
            //视频
            SpannableString mediaListType = CommonUtils.getMediaListType(holder.itemView.getContext(), item.getVideo_time(), item.getType());
            // TextUtils.isEmpty treats null and zero length alike, so the label hides whenever
            // getMediaListType returns either. Both branches set visibility because recycled rows
            // keep their last state.
            if(!TextUtils.isEmpty(mediaListType)) {
                holder.tvNums.setText(mediaListType);
                holder.tvNums.setVisibility(View.VISIBLE);
            }else{
                holder.tvNums.setVisibility(View.GONE);
            }
        } else if (item.getType() == 2) {
            //音频
            SpannableString mediaListType = CommonUtils.getMediaListType(holder.itemView.getContext(), item.getVideo_time(), item.getType());
            if(!TextUtils.isEmpty(mediaListType)) {
                holder.tvNums.setText(mediaListType);
                holder.tvNums.setVisibility(View.VISIBLE);
            }else{
                holder.tvNums.setVisibility(View.GONE);
                        }
        } else if (item.getType() == 3) {
            // Type 3 passes the information count as text (8 becomes "8") instead of the duration.
            // An item of any other type changes neither the label's text nor its visibility, so
            // the row shows what the previous bind left.
            SpannableString mediaListType = CommonUtils.getMediaListType(holder.itemView.getContext(), item.getInformationCount() + "", item.getType());
            if(!TextUtils.isEmpty(mediaListType)) {
                holder.tvNums.setText(mediaListType);
                holder.tvNums.setVisibility(View.VISIBLE);
            }else{
                holder.tvNums.setVisibility(View.GONE);
            }
        }


        VideoUtils.setVipIcon(holder.imvVip, item.getPay_type());
    }

    class AudioListViewHolder extends RecyclerView.ViewHolder {

        private VideoItem item;
        private ImageView imageCover;
        private TextView tvTitle;
        private TextView tvSynopsis;
        private TextView tvNums;  //合集数字
        private TextView tvCreate; //创建时间
        private ImageView ivMediaType; //媒体类型
        private ImageView imvVip; //vip
        private RequestOptions options;


        public AudioListViewHolder(@NonNull View itemView) {
            super(itemView);


            imageCover = itemView.findViewById(R.id.image_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSynopsis = itemView.findViewById(R.id.tv_synopsis);
            tvNums = itemView.findViewById(R.id.tv_nums);
            tvCreate = itemView.findViewById(R.id.tv_create);
            ivMediaType = itemView.findViewById(R.id.media_type);
            imvVip = itemView.findViewById(R.id.imv_vip);

            // Built once per holder with the value 6 given to GlideRoundTransform, then reused for
            // each bind.
            options = new RequestOptions().transform(new GlideRoundTransform(itemView.getContext(), 6));


            // Reads the item field at tap time, so the screen opened matches the row's latest
            // bind.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent();
                Context context = itemView.getContext();
                // Types 1 and 2 send the item as "detail" with a module label and video_id, which
                // requires VideoItem to be Serializable or Parcelable for putExtra. Type 3 sends
                // only theme_id to the player. Any other type starts no screen.
                if (item.getType() == 1) {
                    //视频
                    intent.setClass(context, VideoPlayActivity.class);
                    intent.putExtra("detail", item);
                    intent.putExtra("moduleName", "视频");
                    intent.putExtra("video_id", item.getVideo_id());
                    context.startActivity(intent);
                } else if (item.getType() == 2) {
                    //音频
                    intent.setClass(context, AudioDetailsActivity.class);
                    intent.putExtra("detail", item);
                    intent.putExtra("moduleName", "音频");
                    intent.putExtra("video_id", item.getVideo_id());
                    context.startActivity(intent);

                } else if (item.getType() == 3) {
                    intent.setClass(context, AudioPlayActivity.class);
                    intent.putExtra("theme_id", item.getThemeId());
                    context.startActivity(intent);
                }
                // Runs after any start call and for every type, including types that open nothing.
                GSEventManager.getInstance(context).itemClickEvent(item.getVideo_id(), item.getVideo_title());
            });

        }
    }
}
