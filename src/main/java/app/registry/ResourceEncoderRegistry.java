/*
 * Maps resource classes to Glide ResourceEncoders through an ordered public list of entries, which
 * getEncoder searches.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.ResourceEncoder;

public class ResourceEncoderRegistry {
    public final List<ResourceEncoderEntry<?>> entries = new ArrayList<>();

    public static final class ResourceEncoderEntry<T> {
        public final Class<T> type;
        public final ResourceEncoder<T> encoder;

        public ResourceEncoderEntry(@NonNull Class<T> type, @NonNull ResourceEncoder<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }
    }

    /**
     * Returns the encoder of the first entry whose type equals resourceClass or is a supertype of
     * it, so list order decides which match wins. With Object listed before Bitmap, a Bitmap
     * lookup gets the Object encoder. Returns null when nothing matches.
     */
    @Nullable
    public synchronized <Z> ResourceEncoder<Z> getEncoder(@NonNull Class<Z> resourceClass) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            ResourceEncoderEntry<?> entry = entries.get(i);
            if (entry.type.isAssignableFrom(resourceClass)) {
                @SuppressWarnings("unchecked")
                ResourceEncoder<Z> encoder = (ResourceEncoder<Z>) entry.encoder;
                return encoder;
            }
        }
        return null;
    }
}
