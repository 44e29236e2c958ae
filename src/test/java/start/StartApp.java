package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android would, under Robolectric: the backend stand-in first (the app is
 * pointed at it), then the Application from the manifest, then the launcher activity; the main
 * looper runs and every activity the app starts is launched in turn (the host's part, nothing
 * more). Each activity reached is printed with the texts on screen and saved as a PNG.
 * Run by one mvn command (README, "Start"); not a test (surefire runs it only when named).
 * Output folder: -Dstart.out (default target/start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private Application app;
    private File out;
    private int screens;
    private int toasts;

    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in: " + Backend.start());
        out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        ActivityController<?> current = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        long lastChange = System.currentTimeMillis();
        while (System.currentTimeMillis() - lastChange < 4000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) continue;
            report(current.get());
            ActivityController<?> started = launch(next);
            if (started != null) {
                current.pause().stop();
                if (current.get().isFinishing()) current.destroy();
                current = started;
            }
            lastChange = System.currentTimeMillis();
        }
        report(current.get());
        Backend.stop();
    }

    /** Launches the activity the intent resolves to in this app, or says that none does. */
    private ActivityController<?> launch(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            System.out.println("-> " + intent + ": no activity of this app handles it");
            return null;
        }
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Intent launch = new Intent(intent).setClassName(app, info.activityInfo.name);
        return Robolectric.buildActivity(type, launch).setup();
    }

    private void report(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        List<View> windows = new ArrayList<>();
        windows.add(screen);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getOwnerActivity() == activity) windows.add(dialog.getWindow().getDecorView());
        }
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (View window : windows) printTexts(window);
        if (toasts < ShadowToast.shownToastCount()) System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        for (View window : windows.subList(1, windows.size())) {
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File png = new File(out, String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   screenshot: " + png.getPath());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
