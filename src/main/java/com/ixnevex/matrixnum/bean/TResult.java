package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/** The server's answer: a code (200 is success), a message and the data. */
public class TResult<T> {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("showMsg")
    public String showMsg;
    @SerializedName("data")
    public T data;
}
