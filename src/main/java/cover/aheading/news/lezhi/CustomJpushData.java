/*
 * Gson data holder for a custom push payload that maps JSON keys to public fields: display strings
 * for title, icon, background image and button, jump and content identifiers, a URL, and a nested
 * AndroidInfo object carrying paramStr and src.
 */
package cover.aheading.news.lezhi;

import com.google.gson.annotations.SerializedName;

public class CustomJpushData {
    @SerializedName("title")
    public String title;

    @SerializedName("icon")
    public String icon;

    @SerializedName("back_img")
    public String backImg;

    @SerializedName("btn_text")
    public String btnText;

    @SerializedName("btn_text_color")
    public String btnTextColor;

    /**
     * The JSON key "native" is a Java keyword, so it binds to isNative; Gson leaves it false when
     * the key is absent.
     */
    @SerializedName("native")
    public boolean isNative;

    @SerializedName("content_type")
    public String contentType;

    /**
     * A missing key leaves this int at 0.
     */
    @SerializedName("btn_jump_type")
    public int btnJumpType;

    @SerializedName("relate_content_id")
    public String relateContentId;

    @SerializedName("relate_classify_id")
    public String relateClassifyId;

    @SerializedName("url")
    public String url;

    /**
     * Stays null when the payload has no "android_info" object.
     */
    @SerializedName("android_info")
    public AndroidInfo androidInfo;


    public static class AndroidInfo {
        @SerializedName("paramStr")
        public String paramStr;

        @SerializedName("src")
        public String src;
    }


}
