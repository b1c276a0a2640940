/*
 * Helpers for rows and screens: dp to pixels and screen width from display metrics, compact count
 * text, a playback check, file URIs, and two RxJava jobs. incNum posts a count increment on the io
 * scheduler and ignores the result. saveBitMape decodes a picture from a URL or base64 data off
 * the main thread. It then tells a listener on the main thread whether the picture reached the
 * gallery.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UIUtils {

    public interface OnSaveListener {
        void onSave(boolean success);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel instead of truncating. For example, 1 dp at
        // density 2.75 gives 3.25, which becomes 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Counts as shown on rows: 12000 is "1.2万". */
    public static String int2String(int num) {
        // Counts below 10000, negatives included, are shown as plain numbers.
        if (num < 10000) {
            return String.valueOf(num);
        }
        // ROOT locale keeps '.' as the decimal point. For example, 12345 / 10000f is 1.2345, which
        // prints as "1.2万".
        return String.format(java.util.Locale.ROOT, "%.1f万", num / 10000f);
    }

    /** Whether an ended live can be played back. */
    public static boolean hasPlayBackUrl(LiveModuleInfo info) {
        return info != null && !TextUtils.isEmpty(info.playBackUrl);
    }

    public static Uri getMediaUriFromPath(Context context, String path) {
        return path == null ? null : Uri.fromFile(new File(path));
    }

    /** Adds num to a count of an item (e.g. "forward_num") on the server. */
    public static Disposable incNum(Activity activity, int informationId, String field, int type, int num) {
        // Errors are only printed. The caller should keep the returned Disposable to cancel the
        // job; the activity parameter is not used.
        return Api.getInstance().service.incNum(informationId, field, type, num)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, Throwable::printStackTrace);
    }

    /** Saves a picture (an URL or base64 data) to the gallery. */
    public static Disposable saveBitMape(Context context, String image, OnSaveListener listener) {
        return Observable.fromCallable(() -> {
            Bitmap bitmap;
            // Anything starting with "http", https included, is downloaded. Other text is read as
            // base64 after its first comma, or from the start when there is no comma, since
            // indexOf gives -1 and -1 + 1 is 0.
            if (image.startsWith("http")) {
                try (InputStream in = new URL(image).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else {
                byte[] bytes = Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            // Reports false when decoding yields null or when insertImage returns null.
            return bitmap != null && MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "") != null;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSave, e -> listener.onSave(false));
    }
}
