package com.ixnevex.android.easysocial.pojo;

/** A web page to share: its address, title, summary, image, and the item it shows. */
public class WebPageObject {
    public String pageUrl;
    public String title;
    public String description;
    public String imgUrl;
    public String infoId;
    public String component;

    public String getTitle() {
        return title;
    }

    public String getInfoId() {
        return infoId;
    }

    public String getComponent() {
        return component;
    }
}
