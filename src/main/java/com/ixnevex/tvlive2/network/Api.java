/*
 * Holds one Retrofit client for the TV and radio requests, built the first time getInstance is
 * called. The client uses the base URL from Config, parses bodies with Gson and returns each call
 * as an RxJava2 Observable. Callers pick their own threads.
 */
package com.ixnevex.tvlive2.network;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.tvlive2.data.TvAlbum;
import com.ixnevex.tvlive2.data.TvHome;
import com.ixnevex.tvlive2.data.TvResp;
import com.ixnevex.tvlive2.data.VideoDetails;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class Api {

    public interface TvService {
        /**
         * Retrofit leaves out a query parameter whose value is null, so a null id sends no "id" at
         * all.
         */
        @GET("tvlive2/home")
        Observable<TvResp<TvHome>> getHome(@Query("id") String id);

        @GET("tvlive2/album")
        Observable<TvResp<TvAlbum>> getAlbum(@Query("theme_id") int themeId);

        /**
         * This response is typed as VideoDetails rather than TvResp, because VideoDetails carries
         * its own code and msg.
         */
        @GET("tvlive2/video/details")
        Observable<VideoDetails> getVideoDetails(@Query("video_id") int videoId);
    }

    private static Api instance;

    public final TvService service;

    /**
     * The base URL is read only once, so a later change in Config does not reach this client.
     */
    private Api() {
        service = new Retrofit.Builder()
                .baseUrl(Config.getInstance().getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(TvService.class);
    }

    /**
     * synchronized keeps two threads calling this for the first time from building two clients.
     */
    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }
}
