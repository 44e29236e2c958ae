package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import u.k_2;

public class ResourceEncoderRegistry {
    public final List<ResourceEncoderEntry<?>> entries = new ArrayList<>();

    public static final class ResourceEncoderEntry<T> {
        public final Class<T> type;
        public final k_2<T> encoder;

        public ResourceEncoderEntry(@NonNull Class<T> type, @NonNull k_2<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }
    }

    @Nullable
    public synchronized <Z> k_2<Z> getEncoder(@NonNull Class<Z> resourceClass) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            ResourceEncoderEntry<?> entry = entries.get(i);
            if (entry.type.isAssignableFrom(resourceClass)) {
                @SuppressWarnings("unchecked")
                k_2<Z> encoder = (k_2<Z>) entry.encoder;
                return encoder;
            }
        }
        return null;
    }
}
