/*
 * Reports whether the app may post notifications and builds the dialog that asks the user to allow
 * them. The two are separate calls, so a caller checks first and then shows the dialog itself.
 */
package helper;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.inputmethod.SharedListener;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.common.base.BaseActivity;

import app.dialog.SelectDialogBuilder;

public class NotificationPermissionHelper {

    public static boolean areNotificationsEnabled(Context context) {
        // The app-wide switch as NotificationManagerCompat reports it, not a per-channel setting.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Asks the user to turn notifications on; the OK button (SharedListener.onViewClick) opens their settings. */
    public static void showNotifyDialog(BaseActivity activity) {
        SelectDialogBuilder builder = new SelectDialogBuilder().init(activity)
                .setTitle(activity.getString(R.string.notify_dialog_title))
                .setMessage(activity.getString(R.string.notify_dialog_message));
        // Texts and callbacks go straight into the builder's fields, after the chained setters and
        // before show.
        builder.negativeText = activity.getString(R.string.cancel);
        builder.negativeCallback = androidx.constraintlayout.core.state.CancelListener.INSTANCE;
        builder.positiveText = activity.getString(R.string.notify_dialog_open);
        builder.positiveCallback = new SharedListener(activity, 0);
        builder.show();
    }
}
