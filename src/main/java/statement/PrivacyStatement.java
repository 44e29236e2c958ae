/*
 * init wires a CustomDialogFragment to a StatementViewBinder through a StatementDialogState, which
 * holds this object, the fragment and the activity. show then adds the fragment under the tag
 * statement.
 */
package statement;

import androidx.fragment.app.DialogFragment;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.common.base.BaseActivity;

import app.dialog.CustomDialogFragment;
import app.dialog.StatementDialogState;
import app.dialog.StatementViewBinder;

/**
 * Builds the privacy statement dialog shown before first use. It cannot be cancelled: only its
 * agree and reject buttons close it. Call init, then show.
 */
public final class PrivacyStatement {
    public BaseActivity activity;
    public CustomDialogFragment fragment;

    public final PrivacyStatement init(BaseActivity context) {
        this.activity = context;
        this.fragment = new CustomDialogFragment();
        this.fragment.setLayoutId(R.layout.dialog_statement);
        this.fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
        // Blocks dismissal by back press and by touching outside; state.cancelable below passes
        // the same choice to the binder.
        this.fragment.setCancelable(false);
        StatementDialogState state = new StatementDialogState();
        state.cancelable = false;
        state.statement = this;
        state.fragment = this.fragment;
        state.activity = context;
        this.fragment.setViewListener(new StatementViewBinder(state));
        return this;
    }

    public final void show() {
        // A plain show commits normally, so calling it after the activity has saved its state
        // throws IllegalStateException.
        fragment.show(activity.getSupportFragmentManager(), "statement");
    }
}
