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
import app.user.UserWorksFragment;
import handlers.DialogActionListener;
import listeners.OnItemLongClickListener;
import session.UserSession;
import support.LogAdapter;
import ui.fragment.ContentFragment;
import utils.PreferenceManager;

/**
 * 点击事件监听
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * One listener shared by several screens. action selects the case, and target must be the type
     * that case casts to, or a ClassCastException follows.
     */
    public final int action;
    public final Object target;

    public ClickHandler(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0://关闭
                GenerateActivity generateActivity = ((GenerateActivity) this.target);
                int generateDefault = GenerateActivity.DEFAULT_INT;
                generateActivity.finish();
                return;
            case 1://关闭
                PrompterActivity promptActivity = (PrompterActivity) this.target;
                int prompterDefault = PrompterActivity.DEFAULT_INT;
                promptActivity.finish();
                return;
            case 2://关闭
                ContentFragment adapterDetailFragment = (ContentFragment) this.target;
                int fragmentDefault = ContentFragment.DEFAULT_INT;
                // getActivity() is null once the fragment is detached, so this click must arrive
                // while it is attached.
                adapterDetailFragment.getActivity().finish();
                return;
            case 3://关闭
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                int settingsDefault = SettingsActivity.DEFAULT_INT;
                settingsActivity.finish();
                return;
            case 4://注销
                UserCenterActivity userCenterActivity = (UserCenterActivity) this.target;
                int userCenterDefault = UserCenterActivity.DEFAULT_INT;
                // Logout resets each stored session key. Every commit() writes synchronously on
                // the UI thread, once per key.
                PreferenceManager.getInstance().edit().putString("user", "").commit();
                PreferenceManager.getInstance().edit().putBoolean("login_status", false).commit();
                PreferenceManager.getInstance().edit().putString("expire_time", "").commit();
                PreferenceManager.getInstance().edit().putInt("points", 0).commit();
                PreferenceManager.getInstance().edit().putString("user_id", "").commit();
                PreferenceManager.getInstance().edit().putString("sign_secret", "").commit();
                // In-memory session objects are cleared along with the stored values before the
                // screen closes.
                ApiFactory.service = null;
                UserSession.account = null;
                UserSession.info = null;
                Analytics.getInstance().sendEvent("logout");
                userCenterActivity.finish();
                return;
            case 5://删除所有
                UserWorksFragment userWorkAdapter = (UserWorksFragment) this.target;
                int selectedDefault = UserWorksFragment.DEFAULT_SELECTED;
                // Everything is selected before the confirmation appears. The cancel and confirm
                // listeners both start from that full selection.
                userWorkAdapter.selectAll(true);
                SelectDialogBuilder builder = new SelectDialogBuilder();
                builder.init(userWorkAdapter.context);
                builder.setCancelable(false);
                builder.setTitle(userWorkAdapter.getString(R.string.user_work_delete_prompt));
                builder.setMessage(userWorkAdapter.getString(R.string.user_work_delete_all_prompt));
                String cancelText = userWorkAdapter.getString(R.string.cancel);
                DialogActionListener cancelListener = new DialogActionListener(userWorkAdapter, 5);
                builder.negativeText = cancelText;
                builder.negativeListener = cancelListener;
                String okText = userWorkAdapter.getString(R.string.ok);
                ClearAllListener okListener = new ClearAllListener(userWorkAdapter);
                builder.positiveText = okText;
                builder.positiveListener = okListener;
                builder.show();
                return;
            // Any other action value expects a ShareViews target. The long-press callback fires
            // with the share dialog and position 0 only when friendsShare is set.
            default:
                ShareViews friendsCircle = (ShareViews) this.target;
                LogAdapter.checkNotNullParameter(friendsCircle, "this$0");
                OnItemLongClickListener callback = friendsCircle.friendsShare;
                if (callback != null) {
                    CustomDialogFragment customFragment = friendsCircle.shareDialog;
                    LogAdapter.checkNotNull(customFragment);
                    callback.onItemLongPress(customFragment, 0);
                    return;
                }
                return;
        }
    }
}
