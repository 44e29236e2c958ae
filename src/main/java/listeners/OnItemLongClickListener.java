/*
 * Callback for a long press on an item position within a dialog.
 */
package listeners;

import app.dialog.CustomDialogFragment;

public interface OnItemLongClickListener {

    boolean onItemLongPress(CustomDialogFragment dialogFragment, int position);
}
