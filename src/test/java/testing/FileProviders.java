package testing;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Each Robolectric test is a new app process with new folders, but FileProvider keeps the folders
 * of the first process that asked in a static cache, which a real process never outlives.
 */
public final class FileProviders {
    private FileProviders() {
    }

    public static void forgetPaths() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
