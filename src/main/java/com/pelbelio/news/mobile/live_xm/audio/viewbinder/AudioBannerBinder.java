/*
 * Binds a list of VideoItem to a horizontal RecyclerView row and turns a tap on one of them into
 * the screen that fits its type. Each view holder owns its adapter and keeps the Banner it was
 * last bound to, which the tap callback reads to find the tapped item. The static open method does
 * the routing and then reports the tap.
 */
package com.pelbelio.news.mobile.live_xm.audio.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.common.GSEventManager;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The audio column's banner row: AudioBannerAdapter in a horizontal list; a tap opens the item
 * as the other audio binders do.
 */
public class AudioBannerBinder extends ItemViewBinder<AudioBannerBinder.Banner, AudioBannerBinder.BannerViewHolder> {

    public static class Banner {
        public final List<VideoItem> list;

        public Banner(List<VideoItem> list) {
            this.list = list;
        }
    }

    @NonNull
    @Override
    protected BannerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout's root must itself be a RecyclerView, since it is cast directly and becomes
        // the holder's item view.
        return new BannerViewHolder((RecyclerView) inflater.inflate(R.layout.live_xm_recycler, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull BannerViewHolder holder, @NonNull Banner banner) {
        // Stored before the adapter gets the list so the click callback, which reads
        // holder.banner, resolves positions against the list now shown; a recycled holder switches
        // to the new Banner here.
        holder.banner = banner;
        holder.adapter.setVideoItemList(banner.list);
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {

        private final AudioBannerAdapter adapter;
        private Banner banner;

        BannerViewHolder(RecyclerView recyclerView) {
            super(recyclerView);
            Context context = recyclerView.getContext();
            // Horizontal and not reversed, so items run left to right in list order.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            adapter = new AudioBannerAdapter(context);
            adapter.setClickCb(position -> {
                // Skips taps reported without an adapter position, such as during a layout change,
                // so get() is never called with -1.
                if (position != RecyclerView.NO_POSITION) {
                    open(context, banner.list.get(position));
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Routes by item type: 1 opens the video page by id, 2 opens AudioDetailsActivity with the
     * whole item plus its id, and 3 opens AudioPlayActivity with only the theme id. Any other type
     * starts nothing, yet the click event below is still sent.
     */
    static void open(Context context, VideoItem item) {
        if (item.getType() == 1) {
            StartVideoDetailUtil.startVideoActivity(context, item.getVideo_id());
        } else if (item.getType() == 2) {
            Intent intent = new Intent(context, AudioDetailsActivity.class);
            intent.putExtra("detail", item);
            intent.putExtra("moduleName", "音频");
            intent.putExtra("video_id", item.getVideo_id());
            context.startActivity(intent);
        } else if (item.getType() == 3) {
            Intent intent = new Intent(context, AudioPlayActivity.class);
            intent.putExtra("theme_id", item.getThemeId());
            context.startActivity(intent);
        }
        GSEventManager.getInstance(context).itemClickEvent(item.getVideo_id(), item.getVideo_title());
    }
}
