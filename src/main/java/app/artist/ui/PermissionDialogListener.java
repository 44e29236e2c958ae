/*
 * Serves as the callback for several dialog and screen events, with mode choosing the target type
 * in the same way as the sibling click listeners. onItemLongPress acts on an item index for a
 * create-model page (mode 1) or for the user center. Item 0 opens the camera and item 1 the album,
 * and when no permission has been granted yet, it first asks for camera and storage permission and
 * sends the answer to a separate handler. onViewClick takes a works fragment out of edit mode, and
 * onReload reloads the data of the create or VIP screen.
 */
package app.artist.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorneto.ai.artist.create.CreateActivity;
import com.dorneto.ai.artist.user.UserCenterActivity;
import com.dorneto.ai.artist.vip.VipCenterActivity;

import app.create.ArtistAdapter;
import app.dialog.CustomDialogFragment;
import app.permission.PermissionRequest;
import app.prompter.SecondGroupAdapter;
import app.ui.ReloadFragment;
import app.user.UserCenterClickHandler;
import app.user.UserWorksFragment;
import listeners.OnItemLongClickListener;
import listeners.OnViewClickListener;

public final class PermissionDialogListener implements ReloadFragment.ReloadListener, OnItemLongClickListener, ArtistAdapter.OnArtistSelectedListener, SecondGroupAdapter.SecondGroupClickListener, OnViewClickListener {

    // selects which kind of target this listener acts for
    public final int mode;

    /**
     * The target's type depends on the method and mode: ModelFragment or UserCenterActivity for
     * item picks, UserWorksFragment for onViewClick, and CreateActivity or VipCenterActivity for
     * onReload.
     */
    public final Object target;

    public PermissionDialogListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onItemLongPress(CustomDialogFragment dialog, int index) {
        // Stays true unless the index is neither 0 nor 1; it is also true when the fragment check
        // below skips all work.
        boolean handled = true;
        switch (mode) {
            case 1:
                {
                    ModelFragment fragment = (ModelFragment) target;
                    Activity activity = fragment.getActivity();
                    // The fragment must still be attached to a live activity; otherwise the dialog
                    // stays open and nothing starts.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && fragment.isAdded()
                            && !fragment.isDetached() && !fragment.isRemoving()) {
                        // The dialog is dismissed before acting, even for an index that is then
                        // rejected.
                        dialog.dismiss();
                        if (index != 0) {
                            if (index != 1) {
                                handled = false;
                            } else if (fragment.permissionGranted) {
                                // PermissionResultHandler also uses request code 2 for the album
                                // after a grant, so both paths return their result with the same
                                // code.
                                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                                intent.setType("image/*");
                                fragment.startActivityForResult(intent, 2);
                            } else {
                                // Album path: PermissionResultHandler opens the album when the
                                // grant arrives and records it in permissionGranted.
                                new PermissionRequest(fragment.getActivity())
                                        .request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                                        .subscribe(new PermissionResultHandler(fragment));
                            }
                        } else if (fragment.permissionGranted) {
                            fragment.openCamera();
                        } else {
                            // Camera path: the permission answer goes to a different handler than
                            // the one used on the album path.
                            new PermissionRequest(fragment.getActivity())
                                    .request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                                    .subscribe(new androidx.core.view.inputmethod.SharedListener(fragment, 2));
                        }
                    }
                    return handled;
                }
            default:
                {
                    // Any mode other than 1, including 0, treats the target as UserCenterActivity,
                    // and this branch skips the lifecycle check that is done for fragments.
                    UserCenterActivity activity = (UserCenterActivity) target;
                    dialog.dismiss();
                    if (index != 0) {
                        if (index != 1) {
                            handled = false;
                        } else if (activity.permissionGranted) {
                            Intent intent = new Intent("android.intent.action.GET_CONTENT");
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, 2);
                        } else {
                            // As with fragments, the album and camera paths use different
                            // permission handlers.
                            new PermissionRequest(activity).request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                                    .subscribe(new UserCenterClickHandler(activity));
                        }
                    } else if (activity.permissionGranted) {
                        activity.openCamera();
                    } else {
                        new PermissionRequest(activity).request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                                .subscribe(new androidx.constraintlayout.core.state.SharedActionListener(activity));
                    }
                    return handled;
                }
        }
    }

    @Override
    public boolean onViewClick(CustomDialogFragment dialog, View v) {
        // Mode is not read here, so any instance used as a view-click callback must hold a
        // UserWorksFragment; the dialog is closed before edit mode is turned off.
        UserWorksFragment fragment = (UserWorksFragment) target;
        dialog.dismiss();
        fragment.setEditMode(false);
        return true;
    }

    @Override
    public void onReload() {
        switch (mode) {
            // Mode 0 reloads the create screen; every other mode reloads the VIP center.
            case 0:
                ((CreateActivity) target)
                        .initData();
                return;
            default:
                ((VipCenterActivity) target)
                        .initData();
                return;
        }
    }
}
