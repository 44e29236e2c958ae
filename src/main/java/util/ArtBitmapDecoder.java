/*
 * Reads the whole file into memory, Base64-decodes it and lets BitmapFactory build the bitmap. An
 * error reading the file propagates as IOException, while text that is not valid Base64 gives null
 * instead.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * Decodes a downloaded ".txt" art file: the Base64 text of the picture's PNG/JPEG bytes. Gives null
 * when the content is no picture.
 */
public class ArtBitmapDecoder {

    public static Bitmap decode(File file) throws IOException {
        byte[] content;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            content = out.toByteArray();
        }
        byte[] image;
        try {
            image = Base64.decode(content, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        // BitmapFactory also returns null when the decoded bytes are not a picture it can read.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
