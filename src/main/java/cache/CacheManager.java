package cache;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide holder of two maps. getMap(true) returns cache, getMap(false) returns map. subject is
 * the process-wide event bus (download progress is published on it).
 */
public class CacheManager {
    public static volatile CacheManager instance;
    public final Map map;
    public final Map cache;
    public final Subject<Object> subject = PublishSubject.create().toSerialized();

    public CacheManager(int mode) {
        // Mode 1 uses two plain HashMaps. Any other mode uses two ConcurrentHashMaps.
        if (mode != 1) {
            this.cache = new ConcurrentHashMap<>();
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
        return cacheToFile ? this.cache : this.map;
    }
}
