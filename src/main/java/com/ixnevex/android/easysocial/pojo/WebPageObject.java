package com.ixnevex.android.easysocial.pojo;

/** A web page to share: its address, picture, title and the content it shows. */
public class WebPageObject {

    public String pageUrl;
    public String imgUrl;
    public String title;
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
