/*
 * Builds and shows a result dialog with an icon and optional text, and can dismiss it after a
 * delay. init must run first. It creates the CustomDialogFragment with the dialog_loaded layout
 * and a LoadedViewBinder. That binder reads this builder's text, icon and color fields when the
 * view is created, so they must be set before show. show adds the fragment only when it is not
 * already added, visible or being removed.
 */
package app.dialog;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.common.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.internal.Intrinsics;

public final class LoadedDialogBuilder {
    public CustomDialogFragment fragment;
    public BaseActivity activity;
    public TextView textView;
    public ImageView iconView;
    public RelativeLayout bodyBox;
    public String text;
    public int iconRes = R.drawable.dialog_ios_success;
    public int backgroundRes = R.drawable.dialog_ios_bg_light;
    public int textColorRes = R.color.dark;

    /**
     * Created lazily by the first dismissDelayed and reused by later calls; each call schedules
     * one more task on it.
     */
    public Timer timer;

    /**
     * duration is in milliseconds, as Timer.schedule takes it; init must have run, since the task
     * dismisses the fragment captured at this call.
     */
    public final LoadedDialogBuilder dismissDelayed(long duration) {
        if (this.timer == null) {
            this.timer = new Timer();
        }

        // Runs on the timer's background thread, not the main thread, and maybe after the host's
        // state is saved, so it dismisses allowing state loss. fragment is read when the dismiss is
        // scheduled, so a later init does not change which dialog is dismissed.
        this.timer.schedule(new TimerTask() {
            final CustomDialogFragment dialog = fragment;

            @Override
            public void run() {
                dialog.dismissAllowingStateLoss();
            }
        }, duration);
        return this;
    }

    public final LoadedDialogBuilder init(BaseActivity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.activity = context;
        // Each init makes a new fragment, so the builder can be reused for a fresh dialog.
        this.fragment = new CustomDialogFragment();
        this.fragment.setLayoutId(R.layout.dialog_loaded);
        this.fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
        this.fragment.setViewListener(new LoadedViewBinder(this));
        return this;
    }

    public final LoadedDialogBuilder setCancelable(boolean cancelable) {
        // Does nothing before init.
        if (this.fragment != null) {
            this.fragment.setCancelable(cancelable);
        }

        return this;
    }

    public final void show() {
        CustomDialogFragment current = this.fragment;
        if (!current.isAdded() && !current.isVisible() && !current.isRemoving()) {
            FragmentManager manager = this.activity.getSupportFragmentManager();
            // The tag is the empty string; because the add allows state loss, it does not throw
            // after the host has saved its state.
            current.showAllowingStateLoss(manager, "");
        }

    }
}
