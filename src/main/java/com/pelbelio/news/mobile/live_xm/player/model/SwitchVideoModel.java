package com.pelbelio.news.mobile.live_xm.player.model;

/**
 * One quality of a video: its name ("标清", "高清" ...) and its URL.
 */
public class SwitchVideoModel {
    private String name;
    private String url;

    public SwitchVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
