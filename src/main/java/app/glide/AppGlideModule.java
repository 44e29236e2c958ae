package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.c;

public abstract class AppGlideModule extends CreateFragment implements OptionsApplier {
    /**
     * Empty default, so subclasses override only when they need builder options.
     */
    @Override
    public void applyOptions(@NonNull final Context context, @NonNull final c builder) {
        // nothing by default
    }
}
