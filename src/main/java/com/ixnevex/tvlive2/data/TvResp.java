package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

/** The server's envelope: code 200 is success. */
public class TvResp<T> {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;
}
