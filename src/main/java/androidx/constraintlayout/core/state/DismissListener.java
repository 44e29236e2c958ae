/*
 * Dismisses the dialog it is given and returns true so that the click counts as handled; one
 * shared instance serves every dialog because it holds no fields.
 */
package androidx.constraintlayout.core.state;

import android.view.View;

import app.dialog.CustomDialogFragment;
import listeners.OnViewClickListener;

/**
 * Stateless cancel button of a confirm dialog: closes the dialog.
 */
public final class DismissListener implements OnViewClickListener {

    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final boolean onViewClick(CustomDialogFragment dialogFragment, View view) {
        dialogFragment.dismiss();
        return true;
    }
}
