package com.pelnelix.ventures.qrcode.network;

import com.pelnelix.ventures.qrcode.pojo.BaseResp;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    /** Reports a scanned promotion code with the device's data (encrypted JSON). */
    @FormUrlEncoded
    @POST("qrcode/saveDevice")
    Observable<BaseResp> saveDevice(@Field("content") String content);

    /** Reports a visit of a wallet page to the given address. */
    @GET
    Observable<ResponseBody> storeTips(@Url String url);
}
