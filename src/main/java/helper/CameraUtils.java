/*
 * Two separate helpers. One builds a camera Intent that writes into a given file through a
 * FileProvider content Uri. The other turns a picker result into a readable local file path: it
 * tries a direct path first and, as a last resort, copies the content into the cache dir.
 */
package helper;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Camera capture into a file and the local path of a picked picture.
 */
public class CameraUtils {

    public static String authority(Context context) {
        // Must equal the authority of the app's FileProvider declaration, or getUriForFile throws
        // IllegalArgumentException.
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * ACTION_IMAGE_CAPTURE writing into out, handed to the camera through the app's FileProvider.
     */
    public static Intent createCaptureIntent(Context context, File out) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProvider.getUriForFile(context, authority(context), out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grants let the camera app write the picture into a content Uri it could not
        // otherwise open.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * The file path of the picture in a picker result: a file Uri's path, the media store's path,
     * or else a copy in the cache dir. null when there is no picture.
     */
    public static String getImagePath(Intent data, Context context) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The DATA column may be missing, null or unreadable; each of these cases falls through to
        // the copy below.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0 && cursor.getString(column) != null
                        && new File(cursor.getString(column)).canRead()) {
                    return cursor.getString(column);
                }
            }
        } catch (RuntimeException e) {
            // A failing query, such as a SecurityException, is logged, and the copy is tried
            // instead.
            e.printStackTrace();
        }
        // A new timestamped file is made on every call; this method never deletes it.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
