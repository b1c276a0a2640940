/*
 * Gson-bound remote configuration with three parts: a host name string, tracking settings in
 * Traker, and list item text styling in ListItemView.
 */
package cover.aheading.news.lezhi;

import com.google.gson.annotations.SerializedName;

public class DynamicConfig {

    @SerializedName("check_host_name")
    public String hostName;

    @SerializedName("android_track")
    public Traker androidTrack;

    /**
     * Null when the JSON omits "tm_news_item".
     */
    @SerializedName("tm_news_item")
    public ListItemView itemView;

    public static class ListItemView{

        @SerializedName("itemTitleTextColor")
        public String itemTitleTextColor;

        /**
         * Gson leaves both float spacings at 0 when their keys are missing.
         */
        @SerializedName("textview_space")
        public float textviewSpace;

        @SerializedName("textview_letter_space")
        public float textViewLetterSpace;

    }

    public static class Traker {

        @SerializedName("app_id")
        public String appId;

        @SerializedName("is_sichuan")
        public boolean isSichuan;

        @SerializedName("area_id")
        public String areaId;
    }
}
