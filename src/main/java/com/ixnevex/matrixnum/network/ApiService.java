package com.ixnevex.matrixnum.network;

import com.ixnevex.matrixnum.bean.MatrixHome;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.bean.TResult;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @GET("matrix/getMatrixHome")
    Observable<TResult<MatrixHome>> getMatrixHome(@Query("matrix_id") int matrixId, @Query("user_id") String userId);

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
}
