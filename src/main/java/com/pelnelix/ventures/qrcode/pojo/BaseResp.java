/*
 * A server reply's status code and message, filled by Gson from "code" and "msg".
 */
package com.pelnelix.ventures.qrcode.pojo;

import com.google.gson.annotations.SerializedName;

public class BaseResp {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
}
