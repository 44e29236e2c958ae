/*
 * Handles two actions of the user-center screen: the confirm button of the nickname dialog, and
 * the outcome of a runtime permission request delivered as an RxJava Consumer. The nickname path
 * stores the text, marks it as changed locally and redraws row 2. The permission path records the
 * result on the activity and, if granted, launches the system picker for images.
 */
package app.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.dialog.CustomDialogFragment;
import listeners.OnViewClickListener;
import io.reactivex.functions.Consumer;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.user.UserCenterBean;
import com.dorneto.ai.artist.user.UserCenterActivity;
import com.dorneto.ai.artist.user.UserCenterAdapter;

import prefs.PreferenceManager;
import log.Logger;

public final class UserCenterClickHandler implements UserCenterAdapter.UserItemListener, OnViewClickListener, Consumer {
    public final UserCenterActivity activity;

    public UserCenterClickHandler(UserCenterActivity activity) {
        this.activity = activity;
    }

    // Saves the nickname entered in the dialog.
    @Override
    public boolean onViewClick(CustomDialogFragment customDialogFragment, View view) {
        this.activity.nickname = ((EditText) view.findViewById(R.id.txt_input)).getText().toString();
        // Setting change_nickname stops UserHelper.fetchUserInfo from overwriting this name with
        // the server's.
        PreferenceManager.getInstance().edit().putBoolean("change_nickname", true).commit();
        PreferenceManager.getInstance().edit().putString("user_nickname", this.activity.nickname).commit();
        this.activity.adapter.updateItem(2, new UserCenterBean(2, this.activity.titles.get(2), this.activity.nickname, null));
        customDialogFragment.dismiss();
        return false;
    }

    // Permission result: opens the image picker when granted.
    @Override
    public void accept(Object granted) {
        if ((Boolean) granted) {
            Logger.debug("#user-center#", "permissions granted.");
            this.activity.permissionGranted = true;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The picked image comes back to the activity's onActivityResult with request code 2.
            this.activity.startActivityForResult(intent, 2);
            return;
        }
        Logger.debug("#user-center#", "permissions not granted.");
        this.activity.permissionGranted = false;
    }
}
