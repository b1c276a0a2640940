/*
 * Uploads a copy of the caller's paths one at a time. next works on one index at a time: it skips
 * entries that start with "http", uploads the others, and replaces each with the URL it gets back.
 * It then calls itself with the next index from the upload listener. When the index reaches the
 * list size, onDone gets the list, so the URLs keep the input order. The first failure stops the
 * chain.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;

import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.utils.UploadUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Uploads local files one after another; what is already a URL stays.  */
public class MediaUploader {

    public interface Callback {
        void onDone(List<String> urls);

        void onFail(String msg);
    }

    public static void uploadAll(Context context, List<String> paths, Callback callback) {
        // Working on a copy leaves the caller's list unchanged.
        next(new GetUploaderConfig(context).getUploader(), new ArrayList<>(paths), 0, callback);
    }

    private static void next(UploadUtils uploader, List<String> paths, int index, Callback callback) {
        // An empty list reaches onDone at once, with an empty list.
        if (index == paths.size()) {
            callback.onDone(paths);
            return;
        }
        String path = paths.get(index);
        if (path.startsWith("http")) {
            next(uploader, paths, index + 1, callback);
            return;
        }
        // The key is the date path, the file name up to its first dot, and the time in
        // milliseconds, always ending in ".jpg"; for example "clip.final.mp4" gives
        // "<date>/clip_<millis>.jpg".
        String key = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date()) + "/"
                + new File(path).getName().split("[.]")[0] + "_" + System.currentTimeMillis() + ".jpg";
        uploader.uploadFiles(key, path, new UploadListener() {
            @Override
            public void uploadComplete(String fileUrl) {
                paths.set(index, fileUrl);
                next(uploader, paths, index + 1, callback);
            }

            @Override
            public void uploadFail(String msg) {
                // Later entries are not uploaded, and onDone is not called.
                callback.onFail(msg);
            }
        });
    }
}
