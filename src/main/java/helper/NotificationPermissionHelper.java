package helper;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationPermissionHelper {

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isNotifyEnabled(Context context) {
        return areNotificationsEnabled(context);
    }
}
