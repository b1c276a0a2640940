/*
 * Holds a script function name and an integer isCallback flag, as Gson reads them.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class ShapeJs {
    @SerializedName("functionName")
    public String functionName;
    @SerializedName("isCallback")
    public int isCallback;
}
