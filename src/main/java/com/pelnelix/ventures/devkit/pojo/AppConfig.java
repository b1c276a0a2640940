package com.pelnelix.ventures.devkit.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The app's configuration as the server sends it.
 */
public class AppConfig implements Serializable {
    @SerializedName("config")
    public Config config;

    public static class Config implements Serializable {
        /** "inner": the home shows the page androidAds names; otherwise the H5 page externalLink. */
        @SerializedName("infoShortcutsWay")
        public String infoShortcutsWay;
        @SerializedName("androidAds")
        public String androidAds;
        @SerializedName("androidParams")
        public String androidParams;
        @SerializedName("externalLink")
        public String externalLink;
        /** How many of "my" channels at the front can't be moved or removed. */
        @SerializedName("fixedCount")
        public int fixedCount = 1;
        /** "yj": rounded pictures. */
        @SerializedName("picType")
        public String picType;
        @SerializedName("isShowClassTag")
        public boolean isShowClassTag;
        /** View and like counts show from this many views on. */
        @SerializedName("exposureThreshold")
        public int exposureThreshold;
        @SerializedName("siteLogo")
        public String siteLogo;
        @SerializedName("siteLogoDetail")
        public String siteLogoDetail;
        @SerializedName("siteHomeLogo")
        public String siteHomeLogo;
        @SerializedName("detailShowLogo")
        public boolean detailShowLogo;
        @SerializedName("helpColor")
        public String helpColor;
        @SerializedName("isEnableScanNum")
        public boolean isEnableScanNum;
        @SerializedName("isEnableCommentNum")
        public boolean isEnableCommentNum;
        @SerializedName("isEnableLikeNum")
        public boolean isEnableLikeNum;
        @SerializedName("isShowMention")
        public boolean isShowMention;
        @SerializedName("isShowThemePic")
        public boolean isShowThemePic;
        @SerializedName("liveVersion")
        public String liveVersion;
        @SerializedName("header")
        public String header;
        @SerializedName("shareLogoSwitch")
        public String shareLogoSwitch;
        @SerializedName("whiteList")
        public List<String> whiteList;
        /** The share sheet's config (channels, poster, report page), kept by ShareX as "sp_share". */
        @SerializedName("shareConfig")
        public Map<String, Object> shareConfig;
        @SerializedName("videoConfig")
        public VideoConfig videoConfig;

        public static class VideoConfig implements Serializable {
            @SerializedName("textConfigs")
            public List<TextConfig> textConfigs;

            public static class TextConfig implements Serializable {
                /** "like", "share", "collect", "comment". */
                @SerializedName("type")
                public String type;
                @SerializedName("showText")
                public boolean showText;
            }
        }
    }
}
