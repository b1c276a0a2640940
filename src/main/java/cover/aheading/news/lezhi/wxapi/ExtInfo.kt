/*
 * Gson model for the JSON in a WeChat message's ext field. isNative stays false when the key is
 * absent.
 */
package cover.aheading.news.lezhi.wxapi

import com.google.gson.annotations.SerializedName

class ExtInfo {
    @SerializedName("pageName")
    var pageName: String? = null

    @SerializedName("paramStr")
    var paramStr: String? = null

    @SerializedName("isNative")
    var isNative: Boolean? = false
}
