/*
 * Holds Glide LoadPath objects keyed by MultiClassKey, a single atomic key slot and one shared
 * fixed LoadPath. The map has no locking of its own, while the key slot can be read and swapped
 * atomically on its own. defaultPath is built once when the class loads and is the same instance
 * for every user.
 */
package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

public class LoadPathCache {
    /**
     * ArrayMap is not thread-safe, so concurrent access to this cache needs outside
     * synchronisation.
     */
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
    /**
     * Holds at most one key, and its get, set and getAndSet are atomic even though the map above
     * is not.
     */
    public final AtomicReference<MultiClassKey> lastKey = new AtomicReference<>();

    /**
     * Uses Object.class for the data, resource and transcode types, with an empty decoder list, so
     * it can decode nothing; UnitTranscoder returns its input unchanged.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final LoadPath<?, ?, ?> defaultPath =
            new LoadPath(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.singletonList(
                            new DecodePath(
                                    Object.class,
                                    Object.class,
                                    Object.class,
                                    Collections.emptyList(),
                                    new UnitTranscoder(),
                                    null)),
                    null);
}
