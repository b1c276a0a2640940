package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;
import com.pelnelix.ventures.tm_qing_news.pojo.MenuResp;

import java.util.List;

/** An account page: the account and the account lists it shows. */
public class MatrixHome {
    @SerializedName("info")
    public MatrixInfo info;
    /** 1 when the account is the signed-in user's own. */
    @SerializedName("is_self")
    public int is_self;
    @SerializedName("area_media")
    public AreaMedia area_media;
    @SerializedName("area_matrix")
    public List<AreaMatrix> area_matrix;
    @SerializedName("matrix_map")
    public List<Matrixlist> matrix_map;
    /** The accounts the owner follows (own page only). */
    @SerializedName("follows")
    public List<MatrixInfo> follows;
    /** The publish menu (own page only). */
    @SerializedName("menu")
    public MenuResp menu;

    /** The account's scheduled live, which the publish menu's live entry pushes. */
    @SerializedName("live")
    public LivePush live;

    public static class LivePush {
        @SerializedName("live_id")
        public int live_id;
        @SerializedName("stream_publish_url")
        public String stream_publish_url;
        @SerializedName("end_time")
        public long end_time;
    }
}
