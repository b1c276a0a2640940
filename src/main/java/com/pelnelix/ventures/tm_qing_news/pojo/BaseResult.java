/*
 * Wraps each server answer: a numeric code, a message and a display message, with the typed
 * payload in data, which stays null when the server sends none.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer envelope.
 */
public class BaseResult<T> {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("showMsg")
    public String showMsg;
    @SerializedName("data")
    public T data;

}
