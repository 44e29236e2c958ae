/*
 * Static fields shared by the whole process, plus small helpers; showToast needs context set
 * first, while dp and copyText use the Context they are given.
 */
package core;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/**
 * Process-wide state. context and application hold the same App object: BaseApplication.onCreate
 * sets both (App sets context again to the application context, the same object).
 */
public class AppContextHolder {
    public static Context context;
    public static Application application;
    public static boolean debug;
    // System.currentTimeMillis() when the splash screen was built
    public static long startTime;
    public static boolean coldStart = true;
    public static long lastClickTime;

    public static void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int dp(Context ctx, float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.625 is 26.25, plus 0.5 is 26.75,
        // truncated to 26.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void copyText(Context ctx, String text) {
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held; the clip label is text.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
