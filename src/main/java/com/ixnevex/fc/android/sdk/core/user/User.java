/*
 * Gson model of a signed-in member. SerializedName maps each field to its snake_case JSON key, so
 * the Java names differ from the keys. UserManager stores it as JSON in preferences and reads it
 * back.
 */
package com.ixnevex.fc.android.sdk.core.user;

import com.google.gson.annotations.SerializedName;

public class User {

    /**
     * Stored under member_id; Gson leaves any absent key null.
     */
    @SerializedName("member_id")
    public String id;

    @SerializedName("token")
    public String token;

    @SerializedName("member_name")
    public String name;

    @SerializedName("member_real_name")
    public String realName;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("head_pic")
    public String portrait;

    @SerializedName("member_code")
    public String code;

    @SerializedName("site_id")
    public String siteId;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getCode() {
        return code;
    }

    public String getSiteId() {
        return siteId;
    }
}
