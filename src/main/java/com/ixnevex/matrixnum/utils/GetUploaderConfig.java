/*
 * Builds an UploadUtils that targets the configured base URL plus "matrix/upload" and wraps each
 * caller's listener, so that results come back on the main looper.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.utils.UploadUtils;

/** The uploader for pictures, on the server's upload address; it answers on the main thread. */
public class GetUploaderConfig {

    /**
     * The context is not kept or used.
     */
    public GetUploaderConfig(Context context) {
    }

    public UploadUtils getUploader() {
        // One main-thread handler per uploader, shared by all of its uploads.
        Handler main = new Handler(Looper.getMainLooper());
        return new UploadUtils(Config.getInstance().getBaseUrl() + "matrix/upload") {
            @Override
            public void uploadFiles(String key, String path, UploadListener listener) {
                // Both outcomes are re-posted to the main looper, so MediaUploader can start the
                // next file and callers can touch views directly.
                super.uploadFiles(key, path, new UploadListener() {
                    @Override
                    public void uploadComplete(String fileUrl) {
                        main.post(() -> listener.uploadComplete(fileUrl));
                    }

                    @Override
                    public void uploadFail(String msg) {
                        main.post(() -> listener.uploadFail(msg));
                    }
                });
            }
        };
    }
}
