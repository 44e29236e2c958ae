/*
 * Acts as the callback handed to DetailsActivity.loadBitmap, and kind picks what happens once the
 * picture is ready. Saving writes a JPEG and reports success or failure through showShareMessage.
 * The two WeChat kinds pass the bitmap to shareToWeChat with different scenes and do nothing when
 * it is null.
 */
package detail;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.details.DetailsActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What the details screen does with its loaded picture; kind 1: save it to the gallery, 2: share
 * it to WeChat friends, 3: share it to WeChat moments. A null picture (load failed) shares nothing.
 */
public final class DetailsAction implements DetailsActivity.BitmapCallback {
    public final DetailsActivity activity;
    public final int kind;

    public DetailsAction(DetailsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // Kind 2 is friends; every other kind, 3 included, falls through to the moments share.
        switch (kind) {
            case 1:
                // A JPEG in the shared Pictures folder, handed to the media scanner so the gallery
                // lists it.
                boolean saved = false;
                if (bitmap != null) {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    File file = new File(dir, "artist_" + System.currentTimeMillis() + ".jpg");
                    // The directory must exist before FileOutputStream opens the file, or the open
                    // throws and the save counts as failed.
                    dir.mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // compress returns false when encoding fails, and on an IOException saved
                        // also stays false, so both paths end in the failure message.
                        saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (saved) {
                        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                    }
                }
                // Shown for every outcome, including a null bitmap, which reports failure.
                activity.showShareMessage(activity.getString(saved ? R.string.details_download_success : R.string.details_download_fail));
                return;
            case 2:
                if (bitmap != null) {
                    activity.shareToWeChat(bitmap, SendMessageToWX.Req.WXSceneSession);
                }
                return;
            default:
                if (bitmap != null) {
                    activity.shareToWeChat(bitmap, SendMessageToWX.Req.WXSceneTimeline);
                }
                return;
        }
    }
}
