package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.content.Intent;

import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;

import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;

/**
 * Opens this module's detail screens for other modules, which call it by name (so static).
 */
public class StartVideoDetailUtil {

    public static void startVideoActivity(Context context, int videoId) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("moduleName", "视频");
        intent.putExtra("video_id", videoId);
        context.startActivity(intent);
    }

    /** The video page for an item already loaded: it shows the item at once. */
    public static void startVideoActivity(Context context, VideoItem item) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("detail", item);
        intent.putExtra("moduleName", "视频");
        intent.putExtra("video_id", item.getVideo_id());
        context.startActivity(intent);
    }

    public static void startAudioDetailsActivity(Context context, int videoId) {
        Intent intent = new Intent(context, AudioDetailsActivity.class);
        intent.putExtra("moduleName", "音频");
        intent.putExtra("video_id", videoId);
        context.startActivity(intent);
    }

    /** An album (a show) and its episodes. */
    public static void startAudioActivity(Context context, int themeId) {
        Intent intent = new Intent(context, AudioPlayActivity.class);
        intent.putExtra("theme_id", themeId);
        context.startActivity(intent);
    }
}
