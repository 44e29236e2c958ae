/*
 * OK on the delete dialog first dismisses the dialog, then deletes the work by its url through the
 * app database's work DAO, and finally finishes the details screen. The camera permission callback
 * records the result on the user centre and opens the camera only when permission was granted.
 */
package androidx.constraintlayout.core.state;

import android.view.View;

import com.dorneto.ai.artist.App;
import com.dorneto.ai.artist.data.db.AppDatabase;
import com.dorneto.ai.artist.details.DetailsActivity;
import com.dorneto.ai.artist.user.UserCenterActivity;

import app.create.ThemeAdapter;
import app.create.ThemeSelectAdapter;
import app.dialog.CustomDialogFragment;
import core.AppContextHolder;
import function.ObjectConsumer;
import listeners.OnViewClickListener;

/**
 * One object in several listener roles, like SharedListener. Each method casts target to the type its role is
 * registered with: the theme section (ThemeAdapter), the details delete dialog (DetailsActivity), the
 * user-centre camera permission (UserCenterActivity).
 */
public final class SharedActionListener implements ThemeSelectAdapter.ThemeSelectListener, OnViewClickListener, ObjectConsumer {

    public final Object target;

    public SharedActionListener(Object target) {
        this.target = target;
    }

    /**
     * OK of the details delete dialog: removes the work from the local list and closes the screen.
     */
    @Override
    public final boolean onViewClick(CustomDialogFragment dialogFragment, View view) {
        DetailsActivity activity = (DetailsActivity) this.target;
        dialogFragment.dismiss();
        // getInstance receives the application from AppContextHolder cast to App, so that holder
        // must hold an App instance by the time this runs.
        AppDatabase.Companion.getInstance((App) AppContextHolder.application).getWorkDao().deleteByUrl(activity.cardBean.url);
        activity.finish();
        return true;
    }

    /**
     * Camera permission result of the user centre.
     */
    @Override
    public final void accept(Object obj) {
        UserCenterActivity activity = (UserCenterActivity) this.target;
        Boolean granted = (Boolean) obj;
        // A null obj passes the cast but throws NullPointerException when it is unboxed here.
        if (granted) {
            // The flag is set before openCamera, so the activity already counts as granted while
            // the camera starts.
            activity.permissionGranted = true;
            activity.openCamera();
            return;
        }
        activity.permissionGranted = false;
    }
}
