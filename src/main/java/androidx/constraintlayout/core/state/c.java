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
 * One object in several listener roles, like a_2. Each method casts a to the target its role is
 * registered with: the theme section (ThemeAdapter), the details delete dialog (DetailsActivity), the
 * user-centre camera permission (UserCenterActivity).
 */
public final class c implements ThemeSelectAdapter.ThemeSelectListener, OnViewClickListener, ObjectConsumer {

    public final Object a;

    public c(Object a) {
        this.a = a;
    }

    /**
     * OK of the details delete dialog: removes the work from the local list and closes the screen.
     */
    @Override
    public final boolean onViewClick(CustomDialogFragment dialogFragment, View view) {
        DetailsActivity activity = (DetailsActivity) this.a;
        dialogFragment.dismiss();
        AppDatabase.Companion.getInstance((App) AppContextHolder.application).getWorkDao().deleteByUrl(activity.cardBean.url);
        activity.finish();
        return true;
    }

    /**
     * Camera permission result of the user centre.
     */
    @Override
    public final void accept(Object obj) {
        UserCenterActivity activity = (UserCenterActivity) this.a;
        Boolean granted = (Boolean) obj;
        if (granted) {
            activity.permissionGranted = true;
            activity.openCamera();
            return;
        }
        activity.permissionGranted = false;
    }
}
