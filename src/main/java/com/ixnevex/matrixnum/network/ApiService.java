/*
 * Declares the module's HTTP endpoints for Retrofit: queries use GET parameters, most writes send
 * form fields, and updataManusInfo sends a prebuilt body. Each method returns a cold Observable
 * that runs the call when subscribed, on the subscribing thread with the plain
 * RxJava2CallAdapterFactory, which is why callers add subscribeOn(Schedulers.io()). A non-2xx
 * response arrives through onError as an HttpException, which NetDataUtil turns into a message.
 */
package com.ixnevex.matrixnum.network;

import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.InformationResp;
import com.ixnevex.matrixnum.bean.MatrixAuth;
import com.ixnevex.matrixnum.bean.MatrixHome;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.bean.SuggestServiceBean;
import com.ixnevex.matrixnum.bean.TResult;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Query parameters are appended to the request URL; a null String value leaves that parameter
     * out.
     */
    @GET("matrix/getMatrixHome")
    Observable<TResult<MatrixHome>> getMatrixHome(@Query("matrix_id") int matrixId, @Query("user_id") String userId);

    /**
     * FormUrlEncoded sends the Field values as an application/x-www-form-urlencoded body, and
     * Retrofit requires at least one Field on such a method.
     */
    @FormUrlEncoded
    @POST("matrix/addFollow")
    Observable<TResult<Matrixlist>> addFollow(@Field("matrix_id") int matrixId, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("matrix/cancelFollow")
    Observable<TResult<Matrixlist>> cancelFollow(@Field("matrix_id") int matrixId, @Field("user_id") String userId);

    @GET("matrix/getMyFollow")
    Observable<TResult<List<MatrixInfo>>> getMyFollow(@Query("user_id") String userId);

    @GET("matrix/getRecommendMatrix")
    Observable<TResult<List<MatrixInfo>>> getRecommendMatrix(@Query("user_id") String userId);

    @GET("matrix/getClassMatrix")
    Observable<TResult<List<MatrixInfo>>> getClassMatrix(@Query("class_id") int classId, @Query("user_id") String userId);

    /**
     * The only call here whose response is not wrapped in TResult; ManusEditFragment reads its
     * information field directly.
     */
    @GET("matrix/getManusInformation")
    Observable<InformationResp> getManusInformation(@Query("content_id") int contentId);

    /**
     * All fifteen values go as form fields, with the int flags sent as decimal text; a null String
     * field is left out of the body.
     */
    @FormUrlEncoded
    @POST("matrix/addLink")
    Observable<TResult<Object>> addLink(@Field("user_id") String userId, @Field("title") String title, @Field("url") String url,
                                        @Field("img") String img, @Field("is_comment") int isComment,
                                        @Field("is_check_comment") int isCheckComment, @Field("is_original") int isOriginal,
                                        @Field("is_reprint") int isReprint, @Field("is_timing") int isTiming, @Field("type") int type,
                                        @Field("timing_time") String timingTime, @Field("tagIds") String tagIds,
                                        @Field("keywords") String keywords, @Field("intro") String intro, @Field("source") String source);

    /**
     * Takes a ready RequestBody, so the caller chooses the content type; ManusEditFragment sends
     * the manuscript as JSON.
     */
    @POST("matrix/updataManusInfo")
    Observable<TResult<Object>> updataManusInfo(@Body RequestBody body);

    @GET("matrix/getSuggestService")
    Observable<TResult<List<SuggestServiceBean>>> getSuggestService(@Query("matrix_id") int matrixId);

    @GET("matrix/getPrivileges")
    Observable<TResult<List<String>>> getPrivileges();

    @GET("matrix/martixAuth")
    Observable<TResult<MatrixAuth>> martixAuth(@Query("user_id") String userId);

    @FormUrlEncoded
    @POST("matrix/postAuth")
    Observable<TResult<Object>> postAuth(@Field("user_id") String userId, @Field("type_id") int typeId, @Field("name") String name,
                                         @Field("number") String number, @Field("images") String images);

    /**
     * status selects which of the user's manuscripts are listed; ManuscriptPassFragment asks for
     * 2.
     */
    @GET("matrix/getManuscripts")
    Observable<TResult<List<InformationResp.Information>>> getManuscripts(@Query("user_id") String userId, @Query("status") int status);

    @GET("matrix/getTags")
    Observable<TResult<List<GroupResp>>> getTags(@Query("type") int type);

    /**
     * is_qa is sent as 1 or 0; QaListFragment maps its boolean argument to it.
     */
    @GET("matrix/getQaList")
    Observable<TResult<List<InformationResp.Information>>> getQaList(@Query("matrix_id") int matrixId, @Query("is_qa") int isQa);

    @FormUrlEncoded
    @POST("matrix/postMedia")
    Observable<TResult<Object>> postMedia(@Field("user_id") String userId, @Field("matrix_id") int matrixId, @Field("type") int type,
                                          @Field("title") String title, @Field("content") String content, @Field("img") String img);
}
