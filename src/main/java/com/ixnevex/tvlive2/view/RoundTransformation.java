/*
 * A Glide bitmap transformation that rounds the corners by a fixed pixel radius, with equality and
 * cache keys built from that radius.
 */
package com.ixnevex.tvlive2.view;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/** Rounds all corners by a radius in px (after the CenterCrop it is chained with). */
public class RoundTransformation extends BitmapTransformation {

    private final int radius;

    public RoundTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the corners of the bitmap are rounded at its
        // current size.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        // Glide compares transformations to reuse cached results, so two instances with the same
        // radius count as equal and share the hashCode below.
        return o instanceof RoundTransformation && ((RoundTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ("RoundTransformation" + radius).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is part of the disk cache key, so images rounded by different radii are
        // cached apart.
        messageDigest.update(("RoundTransformation" + radius).getBytes());
    }
}
