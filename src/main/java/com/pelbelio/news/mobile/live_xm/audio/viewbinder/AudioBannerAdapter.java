/*
 * Holds its own list of VideoItem cards, replaced as a whole through setVideoItemList. Each card
 * shows a square cover, title, time, a duration or count label and a VIP icon. Taps are not
 * handled here: the holder forwards the tapped adapter position to an onItemClick callback, and
 * whoever registered it decides what to open.
 */
package com.pelbelio.news.mobile.live_xm.audio.viewbinder;

import android.content.Context;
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
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.GlideRoundTransform;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.view.XRatioImageView;

import java.util.ArrayList;
import java.util.List;

public class AudioBannerAdapter extends RecyclerView.Adapter<AudioBannerAdapter.RecycerBannerViewHolder> {


    private Context mContext;
    /**
     * Owned by the adapter and never reassigned. setVideoItemList copies into it, so later changes
     * to the caller's list do not reach the rows until the next call.
     */
    private List<VideoItem> videoItemList = new ArrayList<>();
    private RequestOptions options;
    private onItemClick clickCb;


    public AudioBannerAdapter(Context context) {
        this.mContext = context;
        // One options object shared by all rows, passing 6 to GlideRoundTransform.
        options = new RequestOptions().transform(new GlideRoundTransform(mContext, 6));
    }

    @NonNull
    @Override
    public RecycerBannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_biz_live_xm_scroll_audio, parent, false);
        return new RecycerBannerViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecycerBannerViewHolder holder, int position) {

        VideoItem item = videoItemList.get(position);
        holder.item = item;
        Glide.with(holder.itemView.getContext()).load(item.getThumbnail()).apply(options).into(holder.imageCover);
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
            // Type 3 shows the information count as text, while types 1 and 2 show the duration
            // string. Other types leave the label from the last bind.
            holder.tvMediaNum.setText(CommonUtils.getMediaType(holder.itemView.getContext(), item.getInformationCount() + "", item.getType()));
        }
        VideoUtils.setVipIcon(holder.imvVip, item.getPay_type());
    }

    @Override
    public int getItemCount() {
        return videoItemList.size();
    }


    public void setVideoItemList(List<VideoItem> videoItems) {
        this.videoItemList.clear();
        // A null argument makes addAll throw, and an empty list clears every row.
        // notifyDataSetChanged redraws everything because no finer change is worked out.
        this.videoItemList.addAll(videoItems);
        notifyDataSetChanged();
    }

    class RecycerBannerViewHolder extends RecyclerView.ViewHolder {

        private VideoItem item;
        private XRatioImageView imageCover;
        private ImageView ivMediaType;
        private TextView tvMediaNum;
        private TextView mediaTitle;
        private TextView createTime;
        private ImageView imvVip;


        public RecycerBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageCover = itemView.findViewById(R.id.image_cover);
            ivMediaType = itemView.findViewById(R.id.media_type);
            tvMediaNum = itemView.findViewById(R.id.tv_media_num);
            mediaTitle = itemView.findViewById(R.id.media_title);
            createTime = itemView.findViewById(R.id.create_time);
            imvVip = itemView.findViewById(R.id.imv_vip);
            ViewGroup.LayoutParams lp = imageCover.getLayoutParams();
            int windowWidth = CommonUtils.getWindowWidth(itemView.getContext());
            // Two square covers per row: the window width minus dip2px(30), halved, is used for
            // both width and height. For example, 1080 and 90 give 495 by 495.
            int picWidth = (windowWidth - CommonUtils.dip2px(itemView.getContext(), 30)) / 2;
            lp.width = picWidth;
            lp.height = picWidth;

            imageCover.setLayoutParams(lp);


            itemView.setOnClickListener(view -> {

                if (clickCb != null) {
                    // The position is read at tap time, so it matches the current list after
                    // changes. It can be NO_POSITION (-1) while a layout update is pending, and
                    // that value is passed on unchanged.
                    clickCb.clickItem(getAdapterPosition());
                }
            });

        }
    }

    interface onItemClick {
        void clickItem(int position);
    }

    public void setClickCb(onItemClick clickCb) {
        this.clickCb = clickCb;
    }
}
