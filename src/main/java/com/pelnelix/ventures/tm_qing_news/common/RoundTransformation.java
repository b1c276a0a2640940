/*
 * A Glide transformation that centre-crops to the target size and then rounds the corners with a
 * radius in pixels. The radius is part of the cache key, equals and hashCode. Transforms with
 * equal radii therefore share cache entries, and different radii never do.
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
 * Centre-crops and rounds the corners by a radius in pixels.
 */
public class RoundTransformation extends BitmapTransformation {
    private final int radius;

    public RoundTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first rounds the corners of the visible bounds; rounding before the crop would
        // let the crop cut the rounded corners away.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For example, radius 8 feeds "RoundTransformation8" to the digest.
        messageDigest.update(("RoundTransformation" + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundTransformation && ((RoundTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ("RoundTransformation" + radius).hashCode();
    }
}
