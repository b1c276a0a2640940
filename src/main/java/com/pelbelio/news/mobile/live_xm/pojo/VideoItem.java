/*
 * Gson maps one list or detail row onto these public fields by their JSON names, and the getters
 * only return them. The class is Serializable so StartVideoDetailUtil can put a whole item into an
 * Intent as "detail", which is why GoodInfo and VideoUrl are Serializable too. Both transient
 * fields are skipped by Java serialization and by Gson, so every parsed or passed copy starts with
 * 0 and false. VideoPlayRequest writes star_id, like_id and thumbsUpNumFront back onto the item
 * after the server answers.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A video, audio or album (type 1, 2, 3) as the lists and detail screens read it. */
public class VideoItem implements Serializable {

    /**
     * The id sent with star and like requests, and the "video_id" extra when a detail screen
     * opens.
     */
    @SerializedName("video_id")
    public int video_id;
    /**
     * 1 is video, 2 audio and 3 album; CommonUtils.getMediaType picks its label by this value and
     * passes any other value through unchanged.
     */
    @SerializedName("type")
    public int type;
    @SerializedName("plate_id")
    public int plate_id;
    @SerializedName("matrix_id")
    public int matrix_id;
    @SerializedName("theme_id")
    public int themeId;
    @SerializedName("topic_id")
    public int topic_id;
    /**
     * Nonzero means the user has liked the item; it is replaced after each accepted like request,
     * and the like box is checked from it.
     */
    @SerializedName("like_id")
    public int like_id;
    /**
     * Nonzero means the item is starred; VideoPlayRequest overwrites it with the server's value
     * and checks the star box from it.
     */
    @SerializedName("star_id")
    public int star_id;
    @SerializedName("video_title")
    public String video_title;
    @SerializedName("video_img")
    public String video_img;
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("time")
    public String time;
    @SerializedName("video_time")
    public String video_time;
    @SerializedName("video_intro")
    public String video_intro;
    /**
     * Width and height arrive as strings, so any use as a size has to parse them first.
     */
    @SerializedName("video_width")
    public String video_width;
    @SerializedName("video_height")
    public String video_height;
    @SerializedName("video_src")
    public String video_src;
    @SerializedName("create_user")
    public String create_user;
    @SerializedName("matrix_logo")
    public String matrix_logo;
    @SerializedName("topic_name")
    public String topic_name;
    @SerializedName("information_count")
    public int informationCount;
    @SerializedName("pay_type")
    public int pay_type;
    @SerializedName("default_scan_num")
    public int default_scan_num;
    @SerializedName("scan_num")
    public int scan_num;
    @SerializedName("comment_num")
    public int comment_num;
    @SerializedName("default_thumbs_up_num")
    public int default_thumbs_up_num;
    @SerializedName("thumbs_up_num")
    public int thumbs_up_num;
    @SerializedName("identify")
    public int identify;
    @SerializedName("is_follow")
    public int is_follow;
    @SerializedName("is_login")
    public int is_login;
    /**
     * The like count shown next to the like box; an accepted like request replaces it with the
     * server's count.
     */
    @SerializedName("thumbs_up_num_front")
    public int thumbsUpNumFront;
    @SerializedName("forward_num_front")
    public int forwardNumFront;
    /**
     * Stays null when the JSON has no good_info.
     */
    @SerializedName("good_info")
    public GoodInfo goodInfo;
    /** The qualities of the video; none: only video_src. */
    @SerializedName("video_urls")
    public List<VideoUrl> video_urls;
    /** The ad shown while the video is paused, and its link id. */
    @SerializedName("pause_ad_img")
    public String pause_ad_img;
    @SerializedName("pause_ad_id")
    public String pause_ad_id;
    /** The watermark over the video. */
    @SerializedName("water_img")
    public String water_img;
    /** Cover height worked out once by the staggered list. */
    public transient int coverHeight;
    /** Set by the album screen on the episode that plays. */
    public transient boolean playing;

    public int getVideo_id() {
        return video_id;
    }

    public int getType() {
        return type;
    }

    public int getPlate_id() {
        return plate_id;
    }

    public int getMatrix_id() {
        return matrix_id;
    }

    public int getThemeId() {
        return themeId;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public int getLike_id() {
        return like_id;
    }

    public int getStar_id() {
        return star_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_img() {
        return video_img;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTime() {
        return time;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getVideo_intro() {
        return video_intro;
    }

    public String getVideo_width() {
        return video_width;
    }

    public String getVideo_height() {
        return video_height;
    }

    public String getVideo_src() {
        return video_src;
    }

    public String getCreate_user() {
        return create_user;
    }

    public String getMatrix_logo() {
        return matrix_logo;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public int getInformationCount() {
        return informationCount;
    }

    public int getPay_type() {
        return pay_type;
    }

    public int getDefault_scan_num() {
        return default_scan_num;
    }

    public int getScan_num() {
        return scan_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public int getDefault_thumbs_up_num() {
        return default_thumbs_up_num;
    }

    public int getThumbs_up_num() {
        return thumbs_up_num;
    }

    public int getIdentify() {
        return identify;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public int getIs_login() {
        return is_login;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * This sets only the in-memory flag; because the field is transient, it is lost when the item
     * is serialized into an Intent.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * One named quality of the video; it is Serializable because it sits in video_urls of a
     * Serializable VideoItem.
     */
    public static class VideoUrl implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("url")
        public String url;
    }
}
