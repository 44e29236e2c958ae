/*
 * Serves both as a button click listener, chosen by kind, and as the moments item listener of the
 * share dialog it builds. The share path fills a ShareViews holder with the activity, the dialog
 * and both item listeners, then shows the dialog. A long press on the moments item closes the
 * dialog and asks the activity for the picture.
 */
package listener;

import android.view.View;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.details.DetailsActivity;

import app.dialog.CustomDialogFragment;
import app.ui.ShareClickBinder;
import app.ui.ShareViews;
import detail.DetailsAction;
import listeners.OnItemLongClickListener;

/**
 * Details screen clicks; kind 0: share (btn_share) opens the share dialog, 1: create similar
 * (btn_create). As the share dialog's moments item it loads the picture for the moments share.
 */
public final class DetailsClickListener implements View.OnClickListener, OnItemLongClickListener {
    public final DetailsActivity activity;
    public final int kind;

    public DetailsClickListener(DetailsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // Friends: SharedListener.onItemLongPress (DetailsAction 2); moments: this class (DetailsAction 3).
                ShareViews views = new ShareViews();
                views.activity = activity;
                CustomDialogFragment dialog = new CustomDialogFragment();
                dialog.setLayoutId(R.layout.dialog_share);
                dialog.displayMode = 1;
                dialog.setViewListener(new ShareClickBinder(views));
                // Every ShareViews field is set before showAllowingStateLoss, which is the point
                // at which the dialog's views get built.
                views.shareDialog = dialog;
                views.friendsShare = new androidx.core.view.inputmethod.SharedListener(activity, 8);
                views.circleShare = new DetailsClickListener(activity, 3);
                // showAllowingStateLoss avoids the IllegalStateException that a plain show throws
                // after the activity's state is saved.
                dialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "share");
                return;
            default:
                activity.startCreation();
                return;
        }
    }

    @Override
    public boolean onItemLongPress(CustomDialogFragment dialogFragment, int position) {
        // Neither position nor kind is consulted; the dialog closes before the picture load
        // starts.
        dialogFragment.dismiss();
        activity.loadBitmap(new DetailsAction(activity, 3));
        return false;
    }
}
