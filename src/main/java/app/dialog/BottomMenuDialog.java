/*
 * Builds a bottom menu on a CustomDialogFragment. init creates the fragment with the menu layout
 * and the BaseDialog style, and hands view setup to a BottomMenuViewBinder that receives this
 * whole object rather than copies of its fields. show adds the fragment only when it is not
 * already added, visible or being removed, so calling it again does not stack a second dialog.
 * init must come first, because show uses the dialog and activity fields that only init sets.
 */
package app.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.common.base.BaseActivity;

import java.util.List;

import listeners.OnItemLongClickListener;

/**
 * iOS-style bottom list with a cancel button. Call init, set the items and the listener, then show.
 * A tap on an item goes to onItemClickListener with the dialog and the item's position.
 */
public final class BottomMenuDialog {
    public BaseActivity activity;
    public List<String> items;
    public CustomDialogFragment dialog;
    /**
     * Read only inside show, so a change made after show does not reach a dialog that is already
     * showing.
     */
    public boolean cancelable = true;
    public OnItemLongClickListener onItemClickListener;
    public RelativeLayout listBox;
    public TextView titleView;
    public ImageView titleSplitLine;
    public ListView listView;
    public ViewGroup cancelBox;
    public TextView cancelButton;

    public final BottomMenuDialog init(BaseActivity activity) {
        this.activity = activity;
        this.dialog = new CustomDialogFragment();
        this.dialog.setLayoutId(R.layout.dialog_bottom_menu_ios);
        this.dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
        // bottom of the screen, full width, sliding in
        this.dialog.displayMode = 1;
        // The binder holds this object, so items and the listener are read from its fields, not
        // copied here.
        this.dialog.setViewListener(new BottomMenuViewBinder(this));
        return this;
    }

    public final BottomMenuDialog setItems(List<String> items) {
        this.items = items;
        return this;
    }

    public final void show() {
        CustomDialogFragment current = this.dialog;
        // All three checks must be false; a fragment still on its way out counts as busy, so the
        // call does nothing.
        if (!current.isAdded() && !current.isVisible() && !current.isRemoving()) {
            current.setCancelable(cancelable);
            FragmentManager manager = activity.getSupportFragmentManager();
            // Unlike show, this does not throw when the activity's state has already been saved,
            // but the dialog can then be lost when the activity is restored.
            current.showAllowingStateLoss(manager, "CCB");
        }
    }

    /**
     * A plain ArrayAdapter with no changes; with a bare resource id, ArrayAdapter expects a row
     * layout whose root is a TextView.
     */
    public final class MenuAdapter extends ArrayAdapter<String> {
        public MenuAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }
    }
}
