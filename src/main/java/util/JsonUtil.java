/*
 * One default Gson shared app-wide; Gson instances are thread-safe.
 */
package util;

import com.google.gson.Gson;

public class JsonUtil {
    public static final Gson gson = new Gson();
}
