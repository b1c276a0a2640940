package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/** The user as the live page reads it (tmObj.getTMUser). */
public class WebUser {
    @SerializedName("head_pic")
    public String head_pic;
    @SerializedName("member_code")
    public String member_code;
    @SerializedName("member_id")
    public String member_id;
    @SerializedName("member_name")
    public String member_name;
    @SerializedName("member_nickname")
    public String member_nickname;
    @SerializedName("member_real_name")
    public String member_real_name;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("token")
    public String token;
    @SerializedName("device_code")
    public String device_code;
}
