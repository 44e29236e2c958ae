/*
 * Callback for a view click inside a dialog, returning a boolean.
 */
package listeners;

import android.view.View;

import app.dialog.CustomDialogFragment;

public interface OnViewClickListener {
	
	boolean onViewClick(CustomDialogFragment dialogFragment, View v);
}
