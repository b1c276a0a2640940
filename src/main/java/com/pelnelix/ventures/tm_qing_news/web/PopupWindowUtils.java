/*
 * Shows a bottom popup with save and cancel. Saving downloads the image with OkHttp on an RxJava
 * IO thread and writes it to the system image store. Back on the main thread, SAVED is sent to the
 * caller's handler only when the store accepted the image. One shared instance holds the most
 * recent popup.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelnelix.ventures.tm_qing_news.R;

import java.io.InputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The long-press popup of a page's picture: save it to the album (the handler gets what 10011 once saved).
 */
public class PopupWindowUtils {

    public static final int SAVED = 10011;

    private static final PopupWindowUtils INSTANCE = new PopupWindowUtils();

    private PopupWindow popupWindow;

    public static PopupWindowUtils getInstance() {
        return INSTANCE;
    }

    public void show(View anchor, String imageUrl, Handler handler) {
        Context context = anchor.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.tm_qing_news_popup_save_picture, null);
        // Full width, content height and focusable, so the popup takes input until it is
        // dismissed. Each call replaces the stored popup.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.tv_save_picture).setOnClickListener(v -> {
            popupWindow.dismiss();
            // The application context is passed on, so the download does not hold on to the page's
            // Activity.
            save(context.getApplicationContext(), imageUrl, handler);
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void save(Context context, String imageUrl, Handler handler) {
        Observable.fromCallable(() -> {
            // try-with-resources closes the stream and the response even when decoding fails.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(imageUrl).build()).execute();
                 InputStream in = response.body().byteStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // insertImage returns null when nothing is stored; this becomes false and no
                // message is sent. Exceptions, such as a failed request, go to printStackTrace
                // instead.
                return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "picture", "") != null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> {
                    if (saved) {
                        handler.sendEmptyMessage(SAVED);
                    }
                }, Throwable::printStackTrace);
    }
}
