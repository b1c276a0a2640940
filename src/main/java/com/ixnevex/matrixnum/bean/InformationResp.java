/*
 * Wraps one manuscript under the information key, and Gson maps each field from the JSON name in
 * its annotation. Snake-case fields such as is_comment keep the server's own keys as field names,
 * so renaming one needs its annotation left intact.
 */
package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A manuscript, as loaded for editing and as sent back. */
public class InformationResp {
    @SerializedName("information")
    public Information information;

    public static class Information {
        @SerializedName("informationId")
        public int informationId;
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
        @SerializedName("url")
        public String url;
        @SerializedName("img")
        public String img;
        @SerializedName("keywords")
        public String keywords;
        @SerializedName("source")
        public String source;
        @SerializedName("intro")
        public String intro;
        @SerializedName("tagList")
        public List<GroupResp> tagList;
        @SerializedName("tagIds")
        public String tagIds;
        /**
         * The is_ flags are ints, not booleans, so Gson can parse numeric 0 and 1 values into
         * them.
         */
        @SerializedName("is_comment")
        public int is_comment;
        @SerializedName("is_check_comment")
        public int is_check_comment;
        @SerializedName("is_original")
        public int is_original;
        @SerializedName("is_reprint")
        public int is_reprint;
        /** 1 article, 2 atlas, 4 video, 11 question, 13 link. */
        @SerializedName("type")
        public int type;
        /** 1 waiting, 2 passed, 3 refused, 10 draft. */
        @SerializedName("status")
        public Integer status;
    }
}
