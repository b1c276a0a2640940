/*
 * Crops a bitmap to a circle as a Glide transformation, handing the drawing to Glide's circleCrop
 * helper. The disk cache key, equals and hashCode all use one fixed name, so Glide treats every
 * instance as the same transformation and they share cached results.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops to a circle.
 */
public class CropCircleTransformation extends BitmapTransformation {

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key holds no fields because the transform has none. Changing this string stops
        // previously cached circles from matching.
        messageDigest.update("CropCircleTransformation".getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropCircleTransformation;
    }

    @Override
    public int hashCode() {
        return "CropCircleTransformation".hashCode();
    }
}
