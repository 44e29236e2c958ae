package app.registry;

import androidx.collection.ArrayMap;

import transcode.g_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import q0.i_2;

import w.j_2;
import w.s_2;

public class DefaultLoadPath {
    /**
     * ArrayMap is not thread-safe, so concurrent access to this cache needs outside
     * synchronisation.
     */
    public final ArrayMap<i_2, s_2<?, ?, ?>> cache = new ArrayMap<>();
    public final AtomicReference<i_2> lastKey = new AtomicReference<>();

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final s_2<?, ?, ?> defaultPath =
            new s_2(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.singletonList(
                            new j_2(
                                    Object.class,
                                    Object.class,
                                    Object.class,
                                    Collections.emptyList(),
                                    new g_2(),
                                    null)),
                    null);
}
