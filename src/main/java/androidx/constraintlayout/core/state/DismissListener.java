package androidx.constraintlayout.core.state;

import android.view.View;

import app.dialog.CustomDialogFragment;
import listeners.OnViewClickListener;

/**
 * Stateless cancel button of a confirm dialog: closes the dialog.
 */
public final class d_2 implements OnViewClickListener {

    public static final d_2 d = new d_2();

    @Override
    public final boolean onViewClick(CustomDialogFragment dialogFragment, View view) {
        dialogFragment.dismiss();
        return true;
    }
}
