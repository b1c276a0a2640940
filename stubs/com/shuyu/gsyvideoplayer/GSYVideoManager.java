/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served: the one shared
 * player behind every view, handing playback to android.media.MediaPlayer and its events to the
 * current listener (the playing view) on the main thread. Play-while-caching is not done: the
 * source is always played from its URL.
 */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.Window;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.io.File;
import java.util.Map;

public class GSYVideoManager {

    private static GSYVideoManager videoManager;

    private Context context;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    /**
     * Held strongly in this stub, like lastListener; GSYVideoPlayer keeps both listeners through
     * WeakReferences.
     */
    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;
    private int currentVideoWidth;
    private int currentVideoHeight;
    private int bufferPoint;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** A second player, e.g. to prepare another quality while the first still plays. */
    public static GSYVideoManager tmpInstance(GSYMediaPlayerListener listener) {
        // The new manager takes none of the shared one's state, not even its context, so
        // initContext is needed before prepare; GSYVideoPlayer's version copies that state over.
        GSYVideoManager manager = new GSYVideoManager();
        manager.setListener(listener);
        return manager;
    }

    public static synchronized void changeManager(GSYVideoManager manager) {
        videoManager = manager;
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        if (manager.listener() != null) {
            manager.listener().onCompletion();
        }
        manager.releaseMediaPlayer();
    }

    public static void onPause() {
        if (instance().listener() != null) {
            instance().listener().onVideoPause();
        }
    }

    public static void onResume(boolean seek) {
        if (instance().listener() != null) {
            instance().listener().onVideoResume(seek);
        }
    }

    public static boolean isFullState(Activity activity) {
        ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        return content != null && content.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID) != null;
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * speed and overrideExtension are ignored here, while GSYVideoPlayer sets the playback speed
     * on its player.
     */
    public void prepare(String url, Map<String, String> headers, boolean loop, float speed, boolean cache,
                        File cachePath, String overrideExtension) {
        releaseMediaPlayer();
        // Always the platform MediaPlayer, whereas GSYVideoPlayer defaults to an IJKPlayer core
        // that can be switched.
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        bufferPoint = 0;
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) {
                return;
            }
            prepared = true;
            currentVideoWidth = mp.getVideoWidth();
            currentVideoHeight = mp.getVideoHeight();
            if (listener != null) {
                listener.onPrepared();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer && listener != null) {
                listener.onAutoCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer && listener != null) {
                listener.onError(what, extra);
            }
            return true;
        });
        player.setOnSeekCompleteListener(mp -> {
            if (mp == mediaPlayer && listener != null) {
                listener.onSeekComplete();
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (mp == mediaPlayer && listener != null) {
                bufferPoint = percent;
                listener.onBufferingUpdate(percent);
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (mp == mediaPlayer && listener != null) {
                listener.onInfo(what, extra);
            }
            return false;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            currentVideoWidth = width;
            currentVideoHeight = height;
            if (mp == mediaPlayer && listener != null) {
                listener.onVideoSizeChanged();
            }
        });
        try {
            player.setDataSource(context, Uri.parse(url), headers);
            player.setLooping(loop);
            player.prepareAsync();
        } catch (Exception e) {
            Debuger.printfError("prepare failed: " + e);
            if (listener != null) {
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void seekTo(long time) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) time);
        }
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getBufferedPercentage() {
        return bufferPoint;
    }

    public void setDisplay(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface != null && surface.isValid() ? surface : null);
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            prepared = false;
            player.release();
        }
        currentVideoWidth = 0;
        currentVideoHeight = 0;
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    public int getCurrentVideoWidth() {
        return currentVideoWidth;
    }

    public void setCurrentVideoWidth(int width) {
        currentVideoWidth = width;
    }

    public int getCurrentVideoHeight() {
        return currentVideoHeight;
    }

    public void setCurrentVideoHeight(int height) {
        currentVideoHeight = height;
    }
}
