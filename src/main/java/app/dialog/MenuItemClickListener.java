package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import checks.LogAdapter;
import listeners.OnItemLongClickListener;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final BottomMenuDialog bottomMenu;

    public MenuItemClickListener(BottomMenuDialog bottomMenu) {
        this.bottomMenu = bottomMenu;
    }

    /**
     * A plain item click is passed to onItemLongPress with the dialog and the clicked position.
     * With no listener the click does nothing.
     */
    @Override
    public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
        BottomMenuDialog menu = this.bottomMenu;
        LogAdapter.checkParameter(menu, "this$0");
        OnItemLongClickListener listener = menu.itemLongClickListener;
        if (listener != null) {
            CustomDialogFragment dialog = menu.dialog;
            LogAdapter.ensureNotNull(dialog);
            listener.onItemLongPress(dialog, position);
        }

    }
}
