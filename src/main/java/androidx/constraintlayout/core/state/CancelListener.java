/*
 * Dismisses the dialog and then returns true to report the click as handled. Instances carry no
 * fields, so each shared instance can be registered on many dialogs at once.
 */
package androidx.constraintlayout.core.state;

import android.view.View;

import app.dialog.CustomDialogFragment;
import listeners.OnViewClickListener;

/**
 * Stateless cancel buttons of confirm dialogs (INSTANCE: nickname and notification dialogs, DELETE_WORKS: delete selected works):
 * each closes its dialog.
 */
public final class CancelListener implements OnViewClickListener {

    public static final CancelListener INSTANCE = new CancelListener();
    public static final CancelListener DELETE_WORKS = new CancelListener();

    @Override
    public final boolean onViewClick(CustomDialogFragment dialogFragment, View view) {
        dialogFragment.dismiss();
        return true;
    }
}
