/*
 * A Glide transformation built from a radius in pixels and a CornerType; transform crops to the
 * target size, then rounds the top pair, the bottom pair or all four corners. equals, hashCode and
 * the disk cache key combine the radius and the corner type, so a result cached for one pairing is
 * not reused for another.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/** Centre-crops and rounds the corners of one side (or all) by a radius in px. */
public class RoundedCornersTransform extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP, BOTTOM
    }

    private final int radius;
    private final CornerType cornerType;

    public RoundedCornersTransform(Context context, int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // TOP and ALL keep the radius on the top corners, while BOTTOM sets them to 0. For
        // example, radius 12 with TOP gives 12, 12, 0, 0 for top-left, top-right, bottom-right and
        // bottom-left.
        float top = cornerType == CornerType.BOTTOM ? 0 : radius;
        float bottom = cornerType == CornerType.TOP ? 0 : radius;
        return TransformationUtils.roundedCorners(pool, cropped, top, top, bottom, bottom);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius
                && ((RoundedCornersTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return ("RoundedCornersTransform" + radius + cornerType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The enum's name is appended: radius 12 with TOP gives the key text
        // "RoundedCornersTransform12TOP".
        messageDigest.update(("RoundedCornersTransform" + radius + cornerType).getBytes());
    }
}
