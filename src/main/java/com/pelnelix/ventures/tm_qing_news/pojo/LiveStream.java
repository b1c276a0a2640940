/*
 * Wraps one live stream as Gson reads it; the playable URL sits in the nested Stream under
 * pull_hls.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class LiveStream {
    @SerializedName("stream")
    public Stream stream;

    public static class Stream {
        @SerializedName("pull_hls")
        public String pull_hls;
    }
}
