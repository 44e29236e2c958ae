package app.user;

import com.dorneto.ai.artist.data.bean.user.UserCenterBean;
import com.dorneto.ai.artist.user.UserCenterActivity;

import java.util.List;

import app.dialog.CustomDialogFragment;
import listeners.OnItemLongClickListener;
import prefs.PreferenceManager;

/**
 * The position indexes genders; the chosen string is stored under user_gender and shown in row 3.
 */
public final class GenderSelectListener implements OnItemLongClickListener {
    public final UserCenterActivity activity;
    public final List<String> genders;

    public GenderSelectListener(UserCenterActivity activity, List<String> genders) {
        this.activity = activity;
        this.genders = genders;
    }

    @Override
    public final boolean onItemLongPress(CustomDialogFragment dialog, int position) {
        dialog.dismiss();
        // position must lie within genders, or get throws after the dialog is already dismissed.
        String gender = this.genders.get(position);
        PreferenceManager.getInstance().edit().putString("user_gender", gender).commit();
        this.activity.adapter.updateItem(3, new UserCenterBean(3, this.activity.titles.get(3), gender, null));
        return true;
    }
}
