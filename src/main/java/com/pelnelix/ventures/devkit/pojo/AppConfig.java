package com.pelnelix.ventures.devkit.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The app config as the server sends it (smallest version: the fields live_xm reads).
 */
public class AppConfig implements Serializable {

    @SerializedName("config")
    public Config config;

    public static class Config implements Serializable {
        @SerializedName("siteHomeLogo")
        public String siteHomeLogo;
        @SerializedName("detailShowLogo")
        public boolean detailShowLogo;
        @SerializedName("liveVersion")
        public String liveVersion;
        @SerializedName("header")
        public String header;
        @SerializedName("isShowMention")
        public boolean isShowMention;
        @SerializedName("siteLogoDetail")
        public String siteLogoDetail;
        @SerializedName("siteLogo")
        public String siteLogo;
        @SerializedName("isEnableCommentNum")
        public boolean isEnableCommentNum;
        @SerializedName("isEnableLikeNum")
        public boolean isEnableLikeNum;
        @SerializedName("isEnableScanNum")
        public boolean isEnableScanNum;
        @SerializedName("isShowThemePic")
        public boolean isShowThemePic;
        @SerializedName("videoConfig")
        public VideoConfig videoConfig;

        public static class VideoConfig implements Serializable {
            @SerializedName("textConfigs")
            public List<TextConfig> textConfigs;

            public static class TextConfig implements Serializable {
                @SerializedName("type")
                public String type;
                @SerializedName("showText")
                public boolean showText;
            }
        }
    }
}
