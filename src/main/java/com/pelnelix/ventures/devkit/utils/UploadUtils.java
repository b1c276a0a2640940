/*
 * Sends a file as a multipart form POST with a "key" field and the file as octet-stream, through
 * OkHttp's enqueue. The reply body is parsed as JSON and its "url" goes to uploadComplete. A
 * network failure or a body that cannot be read that way goes to uploadFail. Both callbacks run on
 * OkHttp's background thread, not the main thread.
 */
package com.pelnelix.ventures.devkit.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnelix.ventures.devkit.common.UploadListener;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file to the upload address it is given; the answer's "url" is the file's address.
 */
public class UploadUtils {
    private final String uploadUrl;
    /**
     * Each UploadUtils has its own client, so a reused instance shares its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();

    public UploadUtils(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void uploadFiles(String key, String path, UploadListener listener) {
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", key)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        client.newCall(new Request.Builder().url(uploadUrl).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The message may be null when the exception has none.
                listener.uploadFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Success is decided by the body alone: it must be a JSON object holding "url"
                    // as a string.
                    JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    listener.uploadComplete(json.get("url").getAsString());
                } catch (RuntimeException e) {
                    // Catches non-JSON bodies, a non-object body and a missing "url", which shows
                    // up as a null get.
                    listener.uploadFail(e.getMessage());
                }
            }
        });
    }
}
