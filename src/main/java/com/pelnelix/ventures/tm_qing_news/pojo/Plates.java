package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A plate's page: its rows (sub-plates), each drawn by the binder its template style names.
 */
public class Plates {
    @SerializedName("plates")
    public List<Plate> plates;

    public static class Plate {
        @SerializedName("plateId")
        public int plateId;
        @SerializedName("plateName")
        public String plateName;
        @SerializedName("icon")
        public String icon;
        @SerializedName("headIcon")
        public String headIcon;
        @SerializedName("isShowHeader")
        public int isShowHeader;
        @SerializedName("bannerStyle")
        public int bannerStyle;
        @SerializedName("bannerProportion")
        public String bannerProportion;
        @SerializedName("hideBottonLine")
        public int hideBottonLine;
        @SerializedName("styleMargin")
        public int styleMargin;
        @SerializedName("templateConf")
        public TemplateConf templateConf;
        @SerializedName("extendStyle")
        public ExtendStyle extendStyle;
        /** The header of the plate's section in the news list, if it has one. */
        @SerializedName("newsTitle")
        public NewsTitle newsTitle;
        @SerializedName("serviceLists")
        public List<Information> serviceLists;
        /** Special topics shown as rows of the plate. */
        @SerializedName("themeList")
        public List<ThemeResp.ThemeList> themeList;
    }

    public static class TemplateConf {
        /** The row kind ("banner", "news", ...), which picks the binder. */
        @SerializedName("style")
        public String style;
    }

    public static class ExtendStyle {
        @SerializedName("dynamicRate")
        public String dynamicRate;
        @SerializedName("isTitleShown")
        public int isTitleShown;
        @SerializedName("kuaixunIsShadow")
        public int kuaixunIsShadow;
        @SerializedName("kuaixunProportion")
        public String kuaixunProportion;
        @SerializedName("marqueeColor")
        public String marqueeColor;
    }
}
