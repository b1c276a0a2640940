/*
 * Declares the module's Retrofit endpoints on the app server: form POSTs for live status, events,
 * play position, collect, like and follow, and GETs for audio pages, albums, details and video
 * lists. Each returns an Observable of ApiResp, so nothing is sent until it is subscribed and
 * callers choose the threads.
 */
package com.pelbelio.news.mobile.live_xm.network;

import com.pelbelio.news.mobile.live_xm.pojo.ApiResp;
import com.pelbelio.news.mobile.live_xm.pojo.AudioAlbum;
import com.pelbelio.news.mobile.live_xm.pojo.AudioPage;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths are relative, resolved against the base URL Api builds with.
 */
public interface ApiService {

    /** open: 1 start, 2 closed by the user, 3 ended by schedule. */
    @FormUrlEncoded
    @POST("live_xm/openOffLive")
    Observable<ApiResp<Object>> openOffLive(@Field("user_id") String userId, @Field("live_id") int liveId,
                                            @Field("open") int open);

    /**
     * GSEventManager sends item_click here, and details_show or details_leave for a detail page.
     */
    @FormUrlEncoded
    @POST("live_xm/event")
    Observable<ApiResp<Object>> event(@Field("event") String event, @Field("id") int id, @Field("title") String title);

    /**
     * Reports the play position in whole seconds; the video id goes as text here, unlike the int
     * ids elsewhere.
     */
    @FormUrlEncoded
    @POST("live_xm/video/editPoint")
    Observable<ApiResp<Object>> editPoint(@Field("user_id") String userId, @Field("video_id") String videoId,
                                          @Field("seconds") int seconds);

    /** star: 1 to add, 0 to remove. */
    @FormUrlEncoded
    @POST("live_xm/video/star")
    Observable<ApiResp<VideoItem>> starVideo(@Field("user_id") String userId, @Field("video_id") int videoId,
                                             @Field("star") int star);

    /** like: 1 to add, 0 to remove. */
    @FormUrlEncoded
    @POST("live_xm/video/praise")
    Observable<ApiResp<VideoItem>> praiseVideo(@Field("user_id") String userId, @Field("video_id") int videoId,
                                               @Field("like") int like);

    /**
     * The audio column's page, looked up by a string id.
     */
    @GET("live_xm/audio/page")
    Observable<ApiResp<AudioPage>> getAudioPage(@Query("id") String id);

    @GET("live_xm/audio/detail")
    Observable<ApiResp<VideoItem>> getAudioDetail(@Query("video_id") int videoId);

    /**
     * theme_id is the same value AudioBannerBinder passes to AudioPlayActivity.
     */
    @GET("live_xm/audio/album")
    Observable<ApiResp<AudioAlbum>> getAudioAlbum(@Query("theme_id") int themeId);

    /** A plate's (or a media account's) videos, a page at a time. */
    @GET("live_xm/video/list")
    Observable<ApiResp<List<VideoItem>>> getVideoList(@Query("plate_id") int plateId, @Query("matrix_id") int matrixId,
                                                      @Query("page") int page);

    /** Follows a media account (the media module's own endpoint). */
    @FormUrlEncoded
    @POST("matrix/addFollow")
    Observable<ApiResp<Object>> followMatrix(@Field("user_id") String userId, @Field("matrix_id") int matrixId);

    /**
     * Looks up a single video by its id.
     */
    @GET("live_xm/video/detail")
    Observable<ApiResp<VideoItem>> getVideoDetail(@Query("video_id") int videoId);
}
