package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The live part of an item of module "fslive".
 */
public class LiveModuleInfo {
    @SerializedName("liveId")
    public int liveId;
    @SerializedName("liveTitle")
    public String liveTitle;
    @SerializedName("liveCover")
    public String liveCover;
    /** 0 not started, 1 ended, 2 live now. */
    @SerializedName("status")
    public int status;
    @SerializedName("source")
    public String source;
    @SerializedName("sourceLogo")
    public String sourceLogo;
    @SerializedName("playBackUrl")
    public String playBackUrl;
    @SerializedName("liveStreams")
    public List<LiveStream> liveStreams;
    /** Set on the device: the stream the slow-live strip plays. */
    public boolean isPlaying;
}
