/*
 * Handles view clicks by a fixed action code and casts the stored target to the screen that code
 * expects. Codes 0 to 3 close a screen, 4 logs the user out, 5 asks before deleting all works, and
 * any other code passes a long press to the share callback. A target whose type does not match the
 * code fails with a ClassCastException when clicked.
 */
package generate;

import android.view.View;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.generate.GenerateActivity;
import com.dorneto.ai.artist.prompter.PrompterActivity;
import com.dorneto.ai.artist.settings.SettingsActivity;
import com.dorneto.ai.artist.user.UserCenterActivity;

import analytics.Analytics;
import app.dialog.CustomDialogFragment;
import app.dialog.SelectDialogBuilder;
import app.network.ApiFactory;
import app.ui.ShareViews;
import app.user.ClearAllListener;
import app.user.UserHelper;
import app.user.UserWorksFragment;
import app.artist.ui.PermissionDialogListener;
import listeners.OnItemLongClickListener;
import session.UserSession;
import kotlin.jvm.internal.Intrinsics;
import app.web.WebContentFragment;
import prefs.PreferenceManager;

/**
 * 点击事件监听
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Chooses the branch in onClick and so fixes the type the target is cast to.
     */
    public final int action;
    /**
     * Screen or helper the click acts on, held strongly for as long as the handler lives.
     */
    public final Object target;

    public ClickHandler(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0://关闭
                // Codes 0, 1 and 3 each only finish their activity.
                GenerateActivity generateActivity = ((GenerateActivity) this.target);
                generateActivity.finish();
                return;
            case 1://关闭
                PrompterActivity promptActivity = (PrompterActivity) this.target;
                promptActivity.finish();
                return;
            case 2://关闭
                WebContentFragment fragment = (WebContentFragment) this.target;
                // Closes the activity that hosts the fragment, not just the fragment.
                fragment.getActivity().finish();
                return;
            case 3://关闭
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                settingsActivity.finish();
                return;
            case 4://注销
                UserCenterActivity userCenterActivity = (UserCenterActivity) this.target;
                // Each stored session value is reset and committed on its own; points go to 0 and
                // the strings to empty.
                PreferenceManager.getInstance().edit().putString("user", "").commit();
                PreferenceManager.getInstance().edit().putBoolean("login_status", false).commit();
                PreferenceManager.getInstance().edit().putString("expire_time", "").commit();
                PreferenceManager.getInstance().edit().putInt("points", 0).commit();
                PreferenceManager.getInstance().edit().putString("user_id", "").commit();
                PreferenceManager.getInstance().edit().putString("sign_secret", "").commit();
                PreferenceManager.getInstance().edit().putString("token", "").commit();
                PreferenceManager.getInstance().edit().putString("refresh_token", "").commit();
                // The static API service and the account are cleared along with the stored values.
                ApiFactory.service = null;
                UserSession.account = null;
                // The cached user is the one UserHelper holds (getUserId, isVip read it).
                UserHelper.getInstance().userInfo = null;
                Analytics.getInstance().onEvent("logout");
                userCenterActivity.finish();
                return;
            case 5://删除所有
                UserWorksFragment worksFragment = (UserWorksFragment) this.target;
                // Everything is selected before the confirmation appears. Confirm deletes it all;
                // cancel (PermissionDialogListener.onViewClick) only leaves edit mode.
                worksFragment.selectAll(true);
                SelectDialogBuilder builder = new SelectDialogBuilder();
                builder.init(worksFragment.context);
                builder.setCancelable(false);
                builder.setTitle(worksFragment.getString(R.string.user_work_delete_prompt));
                builder.setMessage(worksFragment.getString(R.string.user_work_delete_all_prompt));
                builder.negativeText = worksFragment.getString(R.string.cancel);
                builder.negativeCallback = new PermissionDialogListener(worksFragment, 5);
                builder.positiveText = worksFragment.getString(R.string.ok);
                builder.positiveCallback = new ClearAllListener(worksFragment);
                builder.show();
                return;
            default:
                // Every action other than 0 to 5 ends up here. Without a friendsShare callback the
                // click does nothing. Otherwise the share dialog must exist, because checkNotNull
                // throws a NullPointerException on null, and it is passed on with position 0.
                ShareViews shareViews = (ShareViews) this.target;
                OnItemLongClickListener callback = shareViews.friendsShare;
                if (callback != null) {
                    CustomDialogFragment shareDialog = shareViews.shareDialog;
                    Intrinsics.checkNotNull(shareDialog);
                    callback.onItemLongPress(shareDialog, 0);
                    return;
                }
                return;
        }
    }
}
