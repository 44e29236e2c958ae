/*
 * Groups Glide ResourceDecoder entries under string keys and answers which resource classes can be
 * decoded from a model class. getOrCreateEntries returns the live list for a key, recording the
 * key and creating the list on first use. findResourceClasses scans the keys in that order and
 * collects each matching entry's resource class once. Both methods lock the registry, but a list
 * handed out by getOrCreateEntries is changed by its caller outside that lock.
 */
package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.ResourceDecoder;

public class ResourceDecoderRegistry {
    /**
     * Keys in first-registration order. findResourceClasses walks them in this order, so earlier
     * keys' entries come first in its result.
     */
    public final List<String> keys = new ArrayList<>();
    /**
     * Kept in step with keys by getOrCreateEntries; the HashMap's own order is never used.
     */
    public final Map<String, List<DecoderEntry<?, ?>>> entriesByKey = new HashMap<>();


    public static class DecoderEntry<T, R> {
        public final Class<T> dataClass;
        public final Class<R> resourceClass;
        public final ResourceDecoder<T, R> decoder;

        public DecoderEntry(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass,
                    ResourceDecoder<T, R> decoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.decoder = decoder;
        }

        public boolean handles(@NonNull Class<?> dataClazz, @NonNull Class<?> resourceClass) {
            // Matching runs in opposite directions. The entry's data class must be a supertype of
            // the given class, and the requested resource class must be a supertype of the
            // entry's. Example: an entry for Object data matches any model class.
            return this.dataClass.isAssignableFrom(dataClazz) && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public synchronized <T, R> List<Class<R>> findResourceClasses(
            @NonNull Class<T> modelClass, @NonNull Class<R> resourceClass) {
        // Holds each resource class once, in the order it was first matched.
        List<Class<R>> result = new ArrayList<>();
        for (String key : keys) {
            List<DecoderEntry<?, ?>> decoders = entriesByKey.get(key);
            // A key listed in keys may still have no entry list. It is skipped.
            if (decoders == null) {
                continue;
            }
            for (DecoderEntry<?, ?> entry : decoders) {
                // Example: for the request (String.class, Object.class), an entry String to Bitmap
                // under key A and an entry Object to Bitmap under key B both match, but Bitmap is
                // added only once, giving [Bitmap].
                if (entry.handles(modelClass, resourceClass)
                        && !result.contains(entry.resourceClass)) {
                    // The unchecked cast is backed by handles, which ensures entry.resourceClass
                    // is a subtype of the requested class.
                    result.add((Class<R>) entry.resourceClass);
                }
            }
        }


        return result;
    }


    @NonNull
    public final synchronized List<DecoderEntry<?, ?>> getOrCreateEntries(@NonNull String key) {
        // contains is a linear scan; it keeps keys free of duplicates so each key is scanned only
        // once.
        if (!keys.contains(key)) {
            keys.add(key);
        }
        List<DecoderEntry<?, ?>> entries = entriesByKey.get(key);
        // The list is created on first use, so the caller always gets a non-null list it can add
        // to.
        if (entries == null) {
            entries = new ArrayList<>();
            entriesByKey.put(key, entries);
        }
        return entries;
    }
}
