/*
 * Turns a failed call's Throwable into a message for the user: a server-error text with the HTTP
 * status code, a connection-failure text for I/O errors, otherwise the throwable's own message,
 * and null for null.
 */
package com.pelnelix.ventures.tm_qing_news.network;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * A readable message for a failed call.
 */
public class NetDataUtil {

    public static String getMessage(Throwable throwable) {
        if (throwable instanceof HttpException) {
            return "服务器错误(" + ((HttpException) throwable).code() + ")";
        }
        if (throwable instanceof IOException) {
            return "网络连接失败";
        }
        return throwable == null ? null : throwable.getMessage();
    }
}
