/*
 * Delivers the result of downloading an art file to a DetailsActivity. On success it decodes the
 * saved file at cacheDir/fileName into a Bitmap, stores it weakly as the activity's cachedBitmap
 * and passes it to the BitmapCallback. On error the cache is cleared and the callback receives
 * null. Progress reports are ignored.
 */
package com.dorneto.ai.artist.details;

import android.graphics.Bitmap;

import download.DownloadCallback;

import util.ArtBitmapDecoder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ArtDownloadCallback extends DownloadCallback {
    public final DetailsActivity activity;
    public final String cacheDir;
    public final String fileName;
    public final DetailsActivity.BitmapCallback callback;

    public ArtDownloadCallback(DetailsActivity activity, String saveDir, String saveName, String cacheDir, String fileName, DetailsActivity.BitmapCallback callback) {
        super(saveDir, saveName);
        this.activity = activity;
        this.cacheDir = cacheDir;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
        activity.cachedBitmap = new WeakReference<>(null);
        callback.onBitmapReady(activity.cachedBitmap.get());
    }

    @Override
    public void onProgress(long itemSize, long total) {}

    @Override
    public void onSuccess(Object object) {
        // The path is rebuilt from cacheDir and fileName, not from the save directory and name
        // given to super. DetailsActivity passes the same pair for both, so they point at the same
        // file.
        final File file = new File(cacheDir + "/" + fileName);
        try {
            Bitmap bitmap = ArtBitmapDecoder.decode(file);
            activity.cachedBitmap = new WeakReference<>(bitmap);
            callback.onBitmapReady(activity.cachedBitmap.get());
        } catch (IOException e) {
            // A file that cannot be read is handled as a failed download: callback gets null.
            onError(e);
        }
    }
}
