/*
 * Holds an advert's name and tag as Gson reads them; unlike most pojo classes here, its fields are
 * private and read through getters.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * An advert shown in a banner page.
 */
public class AdvertisResp {
    @SerializedName("name")
    private String name;
    @SerializedName("tag")
    private String tag;

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }
}
