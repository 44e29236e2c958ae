/*
 * Two static helpers. sign builds the hex HMAC-SHA1 signature of a string under a key.
 * readTextFile loads a whole asset as UTF-8 text and swallows read errors.
 */
package util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * App helpers: the request signature and reading a text asset.
 */
public class AppUtils {
    public static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * The request signature: HMAC-SHA1 of the UTF-8 data under the UTF-8 key, as lower-case hex.
     * Without a key (before login sign_secret is "") there is nothing to sign with: "".
     */
    public static String sign(String data, String key)
            throws SignatureException, NoSuchAlgorithmException, InvalidKeyException {
        if (key == null || key.isEmpty()) {
            return "";
        }
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_SHA1);
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(signingKey);
        // Once a key is given, data must be non-null: a null data throws NullPointerException
        // here.
        byte[] rawHmac = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(rawHmac.length * 2);
        // Each of the 20 HMAC-SHA1 bytes becomes two hex digits, 40 characters in all; %02x prints
        // a byte as unsigned, so -1 gives "ff" and 10 gives "0a".
        for (byte b : rawHmac) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * An asset as UTF-8 text; "" when it cannot be read.
     */
    public static String readTextFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once, after every chunk is read, keeps intact a multi-byte UTF-8 character
            // that was split across two 4096-byte reads.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
