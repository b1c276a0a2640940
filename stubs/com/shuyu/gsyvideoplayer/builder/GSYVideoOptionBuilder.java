/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served: collects a player's
 * settings and sets the player up with them.
 */
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoOptionBuilder {
    private View thumbImageView;
    private boolean isTouchWiget = true;
    private boolean isTouchWigetFull = true;
    private boolean cacheWithPlay;
    private boolean showFullAnimation;
    private String playTag = "";
    private String url;
    private int playPosition = -22;
    private int dismissControlTime = 2500;

    public GSYVideoOptionBuilder setThumbImageView(View view) {
        thumbImageView = view;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean touch) {
        isTouchWiget = touch;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWigetFull(boolean touch) {
        isTouchWigetFull = touch;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cache) {
        cacheWithPlay = cache;
        return this;
    }

    public GSYVideoOptionBuilder setPlayTag(String tag) {
        playTag = tag;
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean show) {
        showFullAnimation = show;
        return this;
    }

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setPlayPosition(int position) {
        playPosition = position;
        return this;
    }

    public GSYVideoOptionBuilder setDismissControlTime(int time) {
        dismissControlTime = time;
        return this;
    }

    public void build(GSYBaseVideoPlayer player) {
        if (thumbImageView != null) {
            player.setThumbImageView(thumbImageView);
        }
        player.setIsTouchWiget(isTouchWiget);
        player.setIsTouchWigetFull(isTouchWigetFull);
        player.setShowFullAnimation(showFullAnimation);
        player.setPlayTag(playTag);
        player.setPlayPosition(playPosition);
        player.setDismissControlTime(dismissControlTime);
        // Cache path, headers and title always go to setUp as null, because this stub has no
        // setters for them; the library's builder has those setters and passes on what was set.
        player.setUp(url, cacheWithPlay, null, null, null);
    }
}
