/*
 * Dispatches view clicks to one of six actions, chosen by the mode given at construction. Each
 * action first casts the stored target to the type its mode expects. The actions open the prompt
 * helper from the create screen, clear a reference image, confirm a delete on the details screen,
 * start login, confirm deletion of selected works, or close the VIP center. A target of the wrong
 * type for its mode fails with ClassCastException on the first click. Modes 0 to 4 are matched
 * exactly, and every other value, negative ones included, takes the default branch.
 */
package app.artist.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.create.CreateActivity;
import com.dorneto.ai.artist.details.DetailsActivity;
import com.dorneto.ai.artist.home.HomeActivity;
import com.dorneto.ai.artist.login.LoginActivity;
import com.dorneto.ai.artist.prompter.PrompterActivity;
import com.dorneto.ai.artist.vip.VipCenterActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import analytics.Analytics;
import app.create.ReferenceAdapter;
import app.dialog.SelectDialogBuilder;
import app.home.BannerClickListener;
import prefs.PreferenceManager;
import app.user.UserWorksFragment;
import core.AppContextHolder;
import wechat.WXApiManager;

import java.util.HashMap;

public final class ActionClickListener implements View.OnClickListener {

    // selects which kind of target this listener acts for
    public final int mode;

    /**
     * Object the click acts on; its real type depends on mode and is only checked by the cast
     * inside onClick.
     */
    public final Object target;

    public ActionClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Each branch ends in return, so no case falls through into the next one.
        switch (mode) {
            case 0:
                {
                    ComponentActivity activity = (CreateActivity) target;
                    Analytics.getInstance().onEvent("prompt_generate_click");
                    Intent intent = new Intent();
                    intent.setClass(activity, PrompterActivity.class);
                    // Request code 1000 identifies this launch when the prompt helper's result
                    // comes back to the create activity.
                    activity.startActivityForResult(intent, 1000);
                    return;
                }
            case 1:
                {
                    // remove the reference image
                    ReferenceAdapter adapter = (ReferenceAdapter) target;
                    // Resetting both fields makes this adapter report no image, which is the state
                    // in which NavClickListener mode 1 lets a new image be picked.
                    adapter.hasImage = false;
                    adapter.imageUrl = "";
                    ReferenceAdapter.ReferenceListener callback = adapter.listener;
                    if (callback != null) {
                        // Any listener that is not a ModelFragment.ReferenceCallback throws here.
                        ReferenceAdapter referenceAdapter = ((ModelFragment.ReferenceCallback) callback).fragment.referenceAdapter;
                        if (referenceAdapter != null) {
                            // The fragment's adapter gets null here rather than the empty string
                            // set above, and only its item at position 0 is redrawn.
                            referenceAdapter.imageUrl = null;
                            referenceAdapter.notifyItemChanged(0);
                        }
                    }
                    return;
                }
            case 2:
                {
                    DetailsActivity activity = (DetailsActivity) target;
                    SelectDialogBuilder builder = new SelectDialogBuilder();
                    builder.init(activity);
                    builder.setCancelable(false);
                    builder.setTitle(activity.getString(R.string.details_delete_prompt));
                    builder.setMessage(activity.getString(R.string.details_delete_confirm));
                    builder.negativeText = activity.getString(R.string.cancel);
                    builder.negativeCallback = androidx.constraintlayout.core.state.DismissListener.INSTANCE;
                    builder.positiveText = activity.getString(R.string.ok);
                    // Only the positive button gets a listener bound to this activity; the
                    // negative button uses a shared instance that holds no reference to it.
                    builder.positiveCallback = new androidx.constraintlayout.core.state.SharedActionListener(activity);
                    builder.show();
                    return;
                }
            case 3:
                {
                    Context activity = (LoginActivity) target;
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("type", "login_page");
                    Analytics.getInstance().logEventWithParams("login_click", params);
                    // The stored login_status flag defaults to false. While it is unset, the user
                    // signs in with WeChat: its answer reaches WXEntryActivity, which logs in with
                    // the auth code. Once it is set, the flag is written again with a synchronous
                    // commit and Home is opened.
                    if (!PreferenceManager.getInstance().preferences.getBoolean("login_status", false)) {
                        // The API wrapper is created lazily and kept in a static field, so the
                        // first login click builds it with this activity as context and later
                        // clicks reuse it.
                        if (WXApiManager.instance == null) {
                            WXApiManager.instance = new WXApiManager(activity);
                        }
                        SendAuth.Req req = new SendAuth.Req();
                        // The snsapi_userinfo scope asks WeChat for an auth code that also allows
                        // reading the user's profile.
                        req.scope = "snsapi_userinfo";
                        WXApiManager.instance.api.sendReq(req);
                    } else {
                        PreferenceManager.getInstance().edit().putBoolean("login_status", true).commit();
                        activity.startActivity(new Intent(activity, HomeActivity.class));
                    }
                    return;
                }
            case 4:
                {
                    UserWorksFragment fragment = (UserWorksFragment) target;
                    // With nothing selected, only a toast is shown and no dialog is built.
                    if (fragment.getSelectedCount() == 0) {
                        AppContextHolder.showToast(fragment.getString(R.string.user_work_delete_empty));
                    } else {
                        SelectDialogBuilder builder = new SelectDialogBuilder();
                        // The dialog is attached to the fragment's activity field, while its texts
                        // come from the fragment's own resources.
                        builder.init(fragment.activity);
                        builder.setCancelable(false);
                        builder.setTitle(fragment.getString(R.string.user_work_delete_prompt));
                        builder.setMessage(fragment.getString(R.string.user_work_delete_select_prompt));
                        builder.negativeText = fragment.getString(R.string.cancel);
                        builder.negativeCallback = androidx.constraintlayout.core.state.CancelListener.DELETE_WORKS;
                        builder.positiveText = fragment.getString(R.string.ok);
                        // The positive button hands this fragment to BannerClickListener in mode
                        // 3.
                        builder.positiveCallback = new BannerClickListener(fragment, 3);
                        builder.show();
                    }
                    return;
                }
            default:
                {
                    // Reached by any mode outside 0 to 4.
                    Activity activity = (VipCenterActivity) target;
                    activity.finish();
                    return;
                }
        }
    }
}
