package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import u.d_2;

public class EncoderRegistry {
    /**
     * Entries stay in insertion order, each pairing a data class with its encoder.
     */
    public final List<EncoderEntry<?>> entries = new ArrayList<>();



    public static final class EncoderEntry<T> {
        public final Class<T> dataClass;
        public final d_2<T> encoder;

        public EncoderEntry(@NonNull Class<T> dataClass, @NonNull d_2<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }
    }
}
