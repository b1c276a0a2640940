/*
 * Gson model of the share settings. Each field maps to the JSON key given in its SerializedName,
 * so renaming a field keeps stored JSON readable, while changing a key does not.
 */
package com.ixnevex.fc.android.sdk.core.share;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The share config of the app config, kept as JSON in "sp_share"/"share_config". */
public class ShareConfig {

    @SerializedName("shareChannels")
    public List<String> shareChannels;

    @SerializedName("posterSrc")
    public String posterSrc;

    @SerializedName("posterBackgroundSrc")
    public String posterBackgroundSrc;

    @SerializedName("qrcodeRightColor")
    public String qrcodeRightColor;

    @SerializedName("qrcodeTimeColor")
    public String qrcodeTimeColor;

    /**
     * An int, so an absent key leaves 0 and a non-numeric value fails the parse.
     */
    @SerializedName("qrcodeLink")
    public int qrcodeLink;

    @SerializedName("androidUrl")
    public String androidUrl;

    @SerializedName("mainShareSrc")
    public int mainShareSrc;

    @SerializedName("defaultShareUrl")
    public String defaultShareUrl;

    @SerializedName("reportSrc")
    public String reportSrc;
}
