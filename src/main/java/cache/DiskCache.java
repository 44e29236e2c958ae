/*
 * Holds a cache directory with its size and entry limits, and creates the directory when the
 * object is built. The static instances map is shared by the whole process and is where instances
 * can be stored by key.
 */
package cache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A size- and count-limited cache directory, one per directory and process (key: absolute path
 * + "_" + pid).
 */
public class DiskCache {
    /**
     * A plain HashMap, so use from several threads needs a lock outside this class.
     */
    public static final Map<String, DiskCache> instances = new HashMap<>();

    public final File cacheDir;
    public final long maxSize;
    public final int maxCount;

    public DiskCache(File cacheDir, long maxSize, int maxCount) {
        if (!cacheDir.exists()) {
            // mkdirs also creates any missing parent directories.
            cacheDir.mkdirs();
        }
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
    }
}
