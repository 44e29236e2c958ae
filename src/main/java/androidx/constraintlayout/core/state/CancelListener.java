package androidx.constraintlayout.core.state;

import android.view.View;

import app.dialog.CustomDialogFragment;
import listeners.OnViewClickListener;

/**
 * Stateless cancel buttons of confirm dialogs (d: nickname dialog, e: delete selected works):
 * each closes its dialog.
 */
public final class e_2 implements OnViewClickListener {

    public static final e_2 d = new e_2();
    public static final e_2 e = new e_2();

    @Override
    public final boolean onViewClick(CustomDialogFragment dialogFragment, View view) {
        dialogFragment.dismiss();
        return true;
    }
}
