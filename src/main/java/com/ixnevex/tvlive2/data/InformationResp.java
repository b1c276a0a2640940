/*
 * Gson model of one show programme. Each field is filled from the JSON key of the same name.
 */
package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

/** A show's programme: type 1 video, 2 audio. */
public class InformationResp {
    @SerializedName("video_id")
    public int video_id;
    @SerializedName("type")
    public int type;
    @SerializedName("video_title")
    public String video_title;
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("create_time")
    public String create_time;
    @SerializedName("video_src")
    public String video_src;
}
