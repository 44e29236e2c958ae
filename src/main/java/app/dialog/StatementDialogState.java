/*
 * Plain data holder with no behaviour: the statement to show, the dialog fragment and host screen
 * it belongs to, and whether the dialog may be cancelled.
 */
package app.dialog;

import com.dorneto.ai.common.base.BaseActivity;

import statement.PrivacyStatement;

/**
 * Inputs for StatementViewBinder. A null statement skips binding.
 */
public final class StatementDialogState {
    public boolean cancelable;
    public PrivacyStatement statement;
    public CustomDialogFragment fragment;
    public BaseActivity activity;
}
