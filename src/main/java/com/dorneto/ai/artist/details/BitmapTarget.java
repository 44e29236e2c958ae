/*
 * Glide target that hands a loaded Bitmap to a DetailsActivity. A ready resource is stored weakly
 * in the activity's cachedBitmap and passed to the BitmapCallback. A failed load replaces that
 * cache with an empty reference and passes null. Clearing the load does nothing, so the activity
 * keeps its weak reference.
 */
package com.dorneto.ai.artist.details;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

public class BitmapTarget extends CustomTarget<Bitmap> {

    public final DetailsActivity activity;
    public final DetailsActivity.BitmapCallback callback;

    public BitmapTarget(DetailsActivity activity, DetailsActivity.BitmapCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        activity.cachedBitmap = new WeakReference<>(resource);
        // Reading back through the weak reference right after storing it returns this bitmap,
        // because the resource parameter still holds it strongly.
        callback.onBitmapReady(activity.cachedBitmap.get());
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        activity.cachedBitmap = new WeakReference<>(null);
        callback.onBitmapReady(activity.cachedBitmap.get());
    }

}
