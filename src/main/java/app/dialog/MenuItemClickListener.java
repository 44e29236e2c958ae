/*
 * Forwards taps on a bottom-menu list row to the BottomMenuDialog's item listener, passing the
 * dialog fragment and the row position.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Intrinsics;
import listeners.OnItemLongClickListener;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final BottomMenuDialog bottomMenu;

    public MenuItemClickListener(BottomMenuDialog bottomMenu) {
        this.bottomMenu = bottomMenu;
    }

    @Override
    public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
        BottomMenuDialog menu = this.bottomMenu;
        OnItemLongClickListener listener = menu.onItemClickListener;
        // With no listener set, the tap does nothing; with one set, the dialog fragment must
        // exist, or the not-null check throws a NullPointerException.
        if (listener != null) {
            CustomDialogFragment dialog = menu.dialog;
            Intrinsics.checkNotNull(dialog);
            listener.onItemLongPress(dialog, position);
        }

    }
}
