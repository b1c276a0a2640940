/*
 * The V2 live on/off call, which matches openOffLive in ApiService but also sends a value in an
 * HTTP header named "header".
 */
package com.pelbelio.news.mobile.live_xm.network;

import com.pelbelio.news.mobile.live_xm.pojo.ApiResp;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiService2 {

    /** open: 1 start, 2 closed by the user, 3 ended by schedule. */
    @FormUrlEncoded
    @POST("live_xm/v2/openOffLive")
    Observable<ApiResp<Object>> openOffLiveV2(@Header("header") String header, @Field("user_id") String userId,
                                              @Field("live_id") int liveId, @Field("open") int open);
}
