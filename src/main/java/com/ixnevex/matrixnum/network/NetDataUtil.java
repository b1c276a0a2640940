/*
 * Turns a request failure into toast text: an HTTP status code, a connection failure, or else the
 * exception's own message or a fixed fallback.
 */
package com.ixnevex.matrixnum.network;

import java.io.IOException;

import retrofit2.HttpException;

public class NetDataUtil {

    /** A message to show for a failed request. */
    public static String getMessage(Throwable t) {
        if (t instanceof HttpException) {
            return "服务器错误(" + ((HttpException) t).code() + ")";
        }
        if (t instanceof IOException) {
            return "网络连接失败";
        }
        return t.getMessage() != null ? t.getMessage() : "请求失败";
    }
}
