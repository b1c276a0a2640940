/*
 * Routes an Information item to a screen, and supplies its row's kind badge and audio controls.
 * navigate checks for a live item first (by module name or type), then video, then atlas, and
 * otherwise opens the item's H5 page. Atlases are also shown as H5 pages, under a URL built from
 * the SDK's base URL. Every launch goes through start, which adds a new-task flag outside an
 * Activity and shows a toast when no activity handles the intent.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

/**
 * Opens an item where its kind says: a live room, a video, an atlas or its H5 page.
 */
public class NavigateUtils {
    /**
     * Type codes compared with Information.type. Any code navigate does not handle opens as an H5
     * page.
     */
    public static final int TYPE_ARTICLE = 1;
    public static final int TYPE_ATLAS = 2;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_LIVE = 6;
    public static final int TYPE_THEME = 7;

    /** The badge of an item's kind: a drawable and a name. */
    public static class Type {
        public int resId;
        public String name;

        Type(int resId, String name) {
            this.resId = resId;
            this.name = name;
        }
    }

    public static void navigate(Context context, Information info) {
        if (info == null) {
            return;
        }
        // The live check comes first, so an "fslive" item opens the live room whatever its type
        // is.
        if ("fslive".equals(info.moduleName) || info.type == TYPE_LIVE) {
            Intent intent = new Intent();
            // The target is named by a class string and resolved only at launch. If it is absent,
            // start catches the failure and shows a toast.
            intent.setClassName(context, "com.pelbelio.news.mobile.live_xm.LiveH5Activity");
            intent.putExtra("h5_url", info.h5url);
            if (info.moduleInfo != null) {
                intent.putExtra("live_id", info.moduleInfo.liveId);
                intent.putExtra("live_title", info.moduleInfo.liveTitle);
            }
            start(context, intent);
        } else if (info.type == TYPE_VIDEO) {
            navigate2Video(context, info.informationId);
        } else if (info.type == TYPE_ATLAS) {
            // The atlas page type 1 becomes the last segment of the atlas URL.
            navigate2Pic(context, info.informationId, 1, info.informationTitle);
        } else {
            navigate2H5(context, info.informationTitle, null, info.h5url, info.thumbnail, info.informationId);
        }
    }

    /** The badge for videos, atlases, lives and topics; none for plain articles. */
    public static Type getNavigateType(Context context, Information info) {
        // a live module item ("fslive") has no type label: its row shows the live state instead
        if (info.type == TYPE_LIVE) {
            return new Type(R.drawable.tm_qing_news_type_icon, context.getString(R.string.tm_qing_news_type_live));
        } else if (info.type == TYPE_VIDEO) {
            return new Type(R.drawable.tm_qing_news_type_icon, context.getString(R.string.tm_qing_news_type_video));
        } else if (info.type == TYPE_ATLAS) {
            return new Type(R.drawable.tm_qing_news_type_icon, context.getString(R.string.tm_qing_news_type_atlas));
        } else if (info.type == TYPE_THEME || "fcinformation_theme".equals(info.moduleName)) {
            // Reached for type 7, or for an item from the "fcinformation_theme" module whose type
            // matched none of the kinds above.
            return new Type(R.drawable.tm_qing_news_type_icon, context.getString(R.string.tm_qing_news_type_theme));
        }
        // null means no badge, so callers must check for it.
        return null;
    }

    /** Audio controls show for items with audio; the text says whether it is playing. */
    public static void setAudioListState(TextView audioState, ImageView imageAudio, LinearLayout linearLabel, Information info) {
        // A null or empty audioUrl hides both controls; GONE also frees their space in the row.
        if (TextUtils.isEmpty(info.audioUrl)) {
            audioState.setVisibility(View.GONE);
            imageAudio.setVisibility(View.GONE);
            return;
        }
        audioState.setVisibility(View.VISIBLE);
        imageAudio.setVisibility(View.VISIBLE);
        // The playing state is read on every bind, so a recycled row shows the current item's
        // state.
        boolean playing = AudioPlayer.isPlaying(info);
        audioState.setText(playing ? R.string.tm_qing_news_audio_playing : R.string.tm_qing_news_audio_listen);
        imageAudio.setImageResource(playing ? HostDrawable.getPauseIcon() : HostDrawable.getPlayIcon());
    }

    public static void navigate2H5(Context context, String title, String desc, String h5Url, String img, int id) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.pelnelix.ventures.tm_qing_news.web.H5Activity");
        intent.putExtra("LOAD_URL", h5Url);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("img", img);
        intent.putExtra("information_id", id);
        start(context, intent);
    }

    /** An atlas is shown by its H5 page. */
    public static void navigate2Pic(Context context, int id, int type, String title) {
        // The base URL is joined with no separator, so it must end with a slash. For example, id
        // 42 and type 1 give base + "h5/atlas/42/1".
        String url = Config.getInstance().getBaseUrl() + "h5/atlas/" + id + "/" + type;
        navigate2H5(context, title, null, url, null, id);
    }

    public static void navigate2Video(Context context, int id) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity");
        intent.putExtra("video_id", id);
        start(context, intent);
    }

    public static void openBrowser(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context context, Intent intent) {
        try {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context; without it, startActivity throws.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, context.getString(R.string.tm_qing_news_turn_fail));
        }
    }
}
