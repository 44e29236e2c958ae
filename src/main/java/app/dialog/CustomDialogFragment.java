/*
 * Generic DialogFragment whose content comes from a layout resource id and whose widgets are bound
 * by a ViewCreatedListener supplied by a builder. A caller sets the layout id, optional window
 * animation, style and listener before showing. onCreateDialog then shapes the window according to
 * displayMode. onCreateView inflates the layout and hands the view to the listener, so the builder
 * can find and fill its widgets before the dialog displays them. showAllowingStateLoss adds the
 * fragment without the state check that DialogFragment.show applies.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorneto.ai.artist.R;

import java.lang.reflect.Field;

public final class CustomDialogFragment extends DialogFragment {

    /**
     * 0 means no animation override; any other value is applied in onCreateView as a window
     * animation style.
     */
    public Integer windowAnimation = 0;
    public View view;
    /**
     * Boxed, so it starts null; onCreateView unboxes it, so setLayoutId must be called before the
     * fragment is shown or a NullPointerException follows.
     */
    public Integer layoutId;
    public ViewCreatedListener viewListener;
    /**
     * Only 1 and 2 change the window in onCreateDialog; the default 3 leaves the dialog as the
     * base class builds it.
     */
    public int displayMode = 3;

    public final void setLayoutId(int id) {
        this.layoutId = Integer.valueOf(id);
    }

    public final void setViewListener(ViewCreatedListener listener) {
        this.viewListener = listener;
    }

    // Marks the dialog as shown through private DialogFragment fields, then commits allowing state loss.
    public final void showAllowingStateLoss(FragmentManager manager, String name) {

        try {
            // These are the two private fields DialogFragment.show sets itself; a failed lookup is
            // only printed, and the transaction below still commits.
            Field dismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field shownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, name);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Mode 2 uses full display width, a translucent status bar and no decor padding, and keeps
        // the default gravity.
        if (this.displayMode == 2) {
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            FragmentActivity activity = this.requireActivity();
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = display.getWidth();
            window.setAttributes(attributes);

        } else if (this.displayMode == 1) {
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            FragmentActivity activity = this.requireActivity();
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = display.getWidth();
            attributes.windowAnimations = R.style.bottomMenuAnim;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.bottomMenuAnim);
            window.setAttributes(attributes);

        }

        // Every mode ends with the dialog cancelable by back press and by touches outside it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = this.layoutId;
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container; the view is kept in the field for the binders.
        this.view = inflater.inflate(layout, null);
        // Only applied when set, and then getDialog() must already return the dialog, since the
        // window taken from it is used directly.
        if (this.windowAnimation != 0) {
            Dialog dialog = this.getDialog();
            Window window = dialog != null ? dialog.getWindow() : null;
            window.setWindowAnimations(this.windowAnimation);
        }

        // The listener runs before the view is returned, so builders fill their widgets before the
        // dialog is displayed.
        if (this.viewListener != null) {
            this.viewListener.onViewCreated(this.view);
        }

        return this.view;
    }

    public interface ViewCreatedListener {
        void onViewCreated(View view);
    }
}
