package com.pelnelix.ventures.tm_qing_news.network;

import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.BaseResult;
import com.pelnelix.ventures.tm_qing_news.pojo.HotComment;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    @GET("news/app/config")
    Observable<BaseResult<AppConfig>> getAppConfig();

    /** All channels of a plate, with the ids of "my" channels in the kept order. */
    @GET("news/plate/channels")
    Observable<BaseResult<PCategory>> getChannels(@Query("plate_id") Integer plateId);

    /** Keeps "my" channels of a plate, ids comma-separated in order. */
    @FormUrlEncoded
    @POST("news/plate/channels/save")
    Observable<BaseResult<Object>> saveMyChannel(@Field("plate_id") Integer plateId, @Field("ids") String ids);

    /** A plate's page: its rows and their items. */
    @GET("news/plate/content")
    Observable<BaseResult<Plates>> getPlateContent(@Query("plate_id") int plateId);

    /** The items carrying a tag. */
    @GET("news/tag/list")
    Observable<BaseResult<List<Information>>> getTagList(@Query("tag") String tag);

    /** Adds num to a count of an item ("forward_num", ...). */
    @FormUrlEncoded
    @POST("news/information/inc")
    Observable<BaseResult<Object>> incNum(@Field("information_id") int informationId, @Field("field") String field,
                                          @Field("type") int type, @Field("num") int num);

    @GET
    Observable<ResponseBody> storeTips(@Url String url);

    @FormUrlEncoded
    @POST("news/star/add")
    Observable<BaseResult> addStar(@Field("information_id") int informationId, @Field("user_id") String userId,
                                   @Field("is_star") boolean isStar, @Field("company_code") String companyCode,
                                   @Field("star") String star, @Field("type") int type);

    @FormUrlEncoded
    @POST("news/theme/star/add")
    Observable<BaseResult> addThemeStar(@Field("theme_id") int themeId, @Field("user_id") String userId,
                                        @Field("is_star") String isStar, @Field("company_code") String companyCode,
                                        @Field("star") String star, @Field("type") int type);

    @FormUrlEncoded
    @POST("news/star/delete")
    Observable<BaseResult> deleteStar(@Field("information_id") int informationId, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("news/theme/star/delete")
    Observable<BaseResult> deleteThemeinStar(@Field("theme_id") int themeId, @Field("user_id") String userId);

    /** The hot comments, with their replies. */
    @GET("news/comment/hot")
    Observable<BaseResult<List<HotComment>>> getHotComments();

    /** Likes a comment, or takes the like back: the comment as it is then. */
    @FormUrlEncoded
    @POST("news/comment/like")
    Observable<BaseResult<HotComment>> likeComment(@Field("comment_id") int commentId, @Field("user_id") String userId);
}
