package cache;

import store.Cache;
import store.CacheMap;
import store.SimpleCache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide holder of two maps. getMap(true) returns cache, getMap(false) returns map.
 */
public class CacheManager {
    public static volatile CacheManager instance;
    public final Map map;
    public final Object cache;

    public CacheManager(int mode) {
        // Mode 1 uses two plain HashMaps. Any other mode uses a ConcurrentHashMap plus a
        // SimpleCache, wrapped in CacheMap unless it already is one.
        if (mode != 1) {
            Cache cache = new SimpleCache<>();
            if (!(cache instanceof CacheMap)) {
                this.cache = new CacheMap<>(cache);
            } else {
                this.cache = cache;
            }
            this.map = new ConcurrentHashMap<>();
            return;
        }
        this.map = new HashMap<>();
        this.cache = new HashMap<>();
    }

    /**
     * Double-checked locking on a volatile field. The shared instance is always built with mode 0.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(0);
                }
            }
        }
        return instance;
    }

    public Map getMap(boolean cacheToFile) {
        return cacheToFile ? (Map) this.cache : this.map;
    }
}
