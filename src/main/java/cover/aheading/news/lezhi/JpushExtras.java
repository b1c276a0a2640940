/*
 * Gson model of notification extras that FcJpushReceiver reads. isNative selects the route, and
 * src, paramStr and h5url pick the target.
 */
package cover.aheading.news.lezhi;

import com.google.gson.annotations.SerializedName;

public class JpushExtras {
    @SerializedName("native")
    public boolean isNative;

    @SerializedName("content")
    public String content;

    @SerializedName("src")
    public String src;

    @SerializedName("paramStr")
    public String paramStr;

    @SerializedName("h5url")
    public String h5url;

    @SerializedName("wwwFolder")
    public String wwwFolder;
}
