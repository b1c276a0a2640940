/*
 * Binds VideoItem entries to album cards in a MultiType list, showing a cover, title, time, a
 * duration or count label and a VIP icon. Tapping a card opens a screen chosen by the item's type.
 * onBindViewHolder stores the item on the holder, and the click listener, set once in the holder's
 * constructor, reads that field, so a recycled card opens the item it currently shows. Each tap
 * also reports the item's id and title to GSEventManager.
 */
package com.pelbelio.news.mobile.live_xm.audio.viewbinder;

import android.content.Context;
import android.content.Intent;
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
import com.pelbelio.news.mobile.live_xm.view.XRatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class AudioAlbumBinder extends ItemViewBinder<VideoItem, AudioAlbumBinder.AlbumViewHolder> {

    @NonNull
    @Override
    protected AlbumViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AlbumViewHolder(inflater.inflate(R.layout.item_live_xm_audio_album, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull AlbumViewHolder holder, @NonNull VideoItem item) {
        holder.item = item;
        // Uses the holder's options, so each holder builds its rounded transform once instead of
        // on every bind.
        Glide.with(holder.itemView.getContext()).load(item.getThumbnail()).apply(holder.options).into(holder.imageCover);

        //标题
        holder.mediaTitle.setText(item.getVideo_title());

        //创建时间
        holder.createTime.setText(item.getTime());

        //时长或数量
        if (item.getType() == 1) {
            //视频
            holder.tvMediaNum.setText(CommonUtils.getMediaType(holder.itemView.getContext(), item.getVideo_time(), item.getType()));
        } else if (item.getType() == 2) {
            //音频
            holder.tvMediaNum.setText(CommonUtils.getMediaType(holder.itemView.getContext(), item.getVideo_time(), item.getType()));

        } else if (item.getType() == 3) {
            // Type 3 passes the information count as text (12 becomes "12"), where types 1 and 2
            // pass the duration string. Any other type sets nothing, so the label keeps whatever
            // the previous bind left on this holder.
            holder.tvMediaNum.setText(CommonUtils.getMediaType(holder.itemView.getContext(), item.getInformationCount() + "", item.getType()));
        }


        VideoUtils.setVipIcon(holder.imvVip, item.getPay_type());
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {


        private VideoItem item;
        private XRatioImageView imageCover;
        private ImageView ivMediaType;
        private TextView tvMediaNum;
        private TextView mediaTitle;
        private TextView createTime;
        private ImageView imvVip;
        private RequestOptions options;


        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            imageCover = itemView.findViewById(R.id.image_cover);
            ivMediaType = itemView.findViewById(R.id.media_type);
            tvMediaNum = itemView.findViewById(R.id.tv_media_num);
            mediaTitle = itemView.findViewById(R.id.media_title);
            createTime = itemView.findViewById(R.id.create_time);
            imvVip = itemView.findViewById(R.id.imv_vip);

            // Built once per holder with the value 10 given to GlideRoundTransform, then reused
            // for every item bound to this holder.
            options = new RequestOptions().transform(new GlideRoundTransform(itemView.getContext(), 10));

            ViewGroup.LayoutParams lp = imageCover.getLayoutParams();
            int windowWidth = CommonUtils.getWindowWidth(itemView.getContext());
            // Fits three covers across: the window width minus dip2px(60), divided by three. With
            // a 1080 window and dip2px returning 180, each cover is 300 wide. Only the width is
            // set here; the height is left to the layout.
            int picWidth = (windowWidth - CommonUtils.dip2px(itemView.getContext(), 60)) / 3;
            lp.width = picWidth;

            imageCover.setLayoutParams(lp);


            itemView.setOnClickListener(view -> {
                Intent intent = new Intent();
                Context context = itemView.getContext();
                // Types 1 and 2 pass the whole item as "detail" plus a module label and video_id.
                // Type 3 passes only theme_id. Any other type starts nothing, yet the click event
                // below is still sent.
                if (item.getType() == 1) {
                    //视频
                    intent.setClass(context, VideoPlayActivity.class);
                    // This putExtra overload takes a Serializable or Parcelable, so VideoItem must
                    // implement one of them.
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

                //点击事件
                GSEventManager.getInstance(context).itemClickEvent(item.getVideo_id(), item.getVideo_title());
            });

        }
    }
}
