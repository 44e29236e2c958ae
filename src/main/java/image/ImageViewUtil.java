/*
 * Thin Glide wrappers: loadImage starts a request bound to the given Context's lifecycle, and
 * clear cancels whatever request a view holds.
 */
package image;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;

/**
 * Glide image loading: the placeholder shows while loading and on error.
 */
public class ImageViewUtil {

    public static void loadImage(Context context, ImageView imageView, String url, @DrawableRes int placeholder) {
        // The placeholder doubles as the error drawable, so a failed or null url leaves the
        // placeholder on screen.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    // stops the view's request and frees its bitmap (holders being recycled)
    public static void clear(ImageView imageView) {
        Glide.with(imageView.getContext()).clear(imageView);
    }
}
