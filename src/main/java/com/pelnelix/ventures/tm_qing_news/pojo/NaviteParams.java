/*
 * Carries two string ids, specID and newsId, as Gson reads them.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class NaviteParams {
    @SerializedName("specID")
    public String specID;
    @SerializedName("newsId")
    public String newsId;
}
