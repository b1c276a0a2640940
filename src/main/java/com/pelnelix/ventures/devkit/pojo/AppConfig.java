package com.pelnelix.ventures.devkit.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The app config the server gives. */
public class AppConfig {

    @SerializedName("config")
    public Config config;

    public static class Config {
        @SerializedName("shareLogoSwitch")
        public String shareLogoSwitch;

        @SerializedName("whiteList")
        public List<String> whiteList;

        @SerializedName("siteHomeLogo")
        public String siteHomeLogo;

        @SerializedName("detailShowLogo")
        public boolean detailShowLogo;

        @SerializedName("liveVersion")
        public String liveVersion;

        @SerializedName("header")
        public String header;
    }
}
