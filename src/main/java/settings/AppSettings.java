/*
 * Plain mutable fields with no logic; the callbacks write them directly.
 */
package settings;

import com.dorneto.ai.artist.data.bean.AppSettingsBean;
import com.dorneto.ai.artist.data.bean.Configs;

/**
 * The app-wide settings singleton that the two start-up requests (GET /getconfig and
 * GET /getsettings) fill; their values are also saved to the preferences, where the screens read
 * them.
 */
public final class AppSettings {
    public Configs configs;
    public AppSettingsBean.Data settings;

    public static final class Holder {
        /**
         * Created when Holder is first accessed; JVM class initialization makes this lazy and
         * thread-safe.
         */
        public static final AppSettings INSTANCE = new AppSettings();
    }
}
