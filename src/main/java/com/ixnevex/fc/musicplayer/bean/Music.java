/*
 * Holds one play-list track as plain fields with getters and setters and no logic of its own.
 * Because every field is a String or a boolean and the class is Serializable, a whole track can
 * travel as one Serializable extra in a Bundle or Intent.
 */
package com.ixnevex.fc.musicplayer.bean;

import java.io.Serializable;

/** One track of the play list. */
public class Music implements Serializable {

    /**
     * Where the track plays from; setUrl stores it exactly as given, with no check or change.
     */
    private String url;
    private String musicId;
    private String title;
    private String thumbnail;
    private String summary;
    /** A live radio stream (no fixed length). */
    private boolean radioPlay;
    /** The url needs the storage host's signing (not used by this app's tracks). */
    private boolean qiniuUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isRadioPlay() {
        return radioPlay;
    }

    public void setRadioPlay(boolean radioPlay) {
        this.radioPlay = radioPlay;
    }

    public boolean isQiniuUrl() {
        return qiniuUrl;
    }

    public void setQiniuUrl(boolean qiniuUrl) {
        this.qiniuUrl = qiniuUrl;
    }
}
