/*
 * A mutable holder passed to the share click listeners. Its button fields stay null until
 * ShareClickBinder fills them.
 */
package app.ui;

import android.widget.LinearLayout;

import app.dialog.CustomDialogFragment;
import com.dorneto.ai.common.base.BaseActivity;
import listeners.OnItemLongClickListener;

public final class ShareViews {
   	public BaseActivity activity;
	public CustomDialogFragment shareDialog;
	public LinearLayout friendsButton, circleButton;
	public OnItemLongClickListener friendsShare, circleShare;
}
