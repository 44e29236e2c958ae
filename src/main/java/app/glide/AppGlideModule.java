package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

public abstract class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
    /**
     * Empty default, so subclasses override only when they need builder options.
     */
    @Override
    public void applyOptions(@NonNull final Context context, @NonNull final GlideBuilder builder) {
        // nothing by default
    }
}
