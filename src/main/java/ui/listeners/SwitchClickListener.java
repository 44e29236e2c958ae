/*
 * Acts as one click listener whose behavior is chosen by kind at construction, with target and
 * extra cast to the types that kind expects. Kind 0 navigates up. Kind 1 toggles a resolution row
 * and pushes the chosen resolution and its points into the ratio adapter. Kind 2 records rejection
 * of the statement and closes the splash screen. Kind 3 dispatches user-center rows by position to
 * copy, dialog or navigation actions. Any other kind handles the positive button of a select
 * dialog, closing it unless its callback declines.
 */
package ui.listeners;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.create.CreateBean;
import com.dorneto.ai.artist.splash.SplashActivity;
import com.dorneto.ai.artist.user.UserCenterActivity;
import com.dorneto.ai.artist.user.UserCenterAdapter;
import com.dorneto.ai.artist.user.UserWorkActivity;

import app.artist.ui.ModelCallback;
import app.artist.ui.ModelFragment;
import app.artist.ui.PermissionDialogListener;

import app.create.CreateRatioAdapter;
import app.create.ResolutionAdapter;

import app.dialog.BottomMenuDialog;
import app.dialog.CustomDialogFragment;
import app.dialog.SelectDialogBuilder;

import app.user.GenderSelectListener;
import app.user.UserCenterClickHandler;
import app.user.UserHelper;

import listeners.OnViewClickListener;

import core.AppContextHolder;

import kotlin.jvm.internal.Intrinsics;

import analytics.Analytics;

import prefs.PreferenceManager;

import java.util.Arrays;
import java.util.List;

public final class SwitchClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch and fixes what target and extra must be; a wrong pairing fails
     * with a ClassCastException on click.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    public SwitchClickListener(Object target,Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NavController navController = (NavController)target;
                AppBarConfiguration configuration = (AppBarConfiguration)extra;
                Intrinsics.checkNotNullParameter(navController, "$navController");
                Intrinsics.checkNotNullParameter(configuration, "$configuration");
                NavigationUI.navigateUp(navController, configuration);
                return;
            }
            case 1: {
                ResolutionAdapter adapter = (ResolutionAdapter) target;
                ResolutionAdapter.ResolutionViewHolder holder = (ResolutionAdapter.ResolutionViewHolder) extra;
                // Clicking the selected row clears it but leaves selectedPosition unchanged, so
                // the listener below still reads that same resolution.
                if (holder.resolutionView.isSelected()) {
                    holder.resolutionView.setSelected(false);
                    adapter.notifyItemChanged(adapter.selectedPosition);
                    adapter.lastSelected = -1;
                } else {
                    holder.resolutionView.setSelected(true);
                    // The old position is saved before moving the selection, and that old row is
                    // then redrawn to clear its highlight; moving from 1 to 3 refreshes row 1.
                    adapter.lastSelected = adapter.selectedPosition;
                    adapter.selectedPosition = holder.getLayoutPosition();
                    adapter.notifyItemChanged(adapter.lastSelected);
                }

                ResolutionAdapter.ResolutionListener listener = adapter.listener;
                if (listener != null) {
                    // Reads the bean at selectedPosition, so the listener needs selectedPosition
                    // to be a valid index into resolutions.
                    CreateBean.ResolutionBean bean = adapter.resolutions.get(adapter.selectedPosition);
                    // The listener is cast to a wrapper whose target must be the
                    // CreateRatioAdapter that keeps the chosen resolution and its cost.
                    CreateRatioAdapter ratioAdapter = (CreateRatioAdapter) ((androidx.core.view.inputmethod.SharedListener) listener).target;
                    ratioAdapter.selectedResolutionBean = bean;
                    ratioAdapter.selectedResolution = bean.resolution;
                    // The resolution and bean are always stored, but the fragment is refreshed
                    // only when the points change; going from 4 to 8 triggers updatePoints, while
                    // 4 to 4 does not.
                    int currentPoints = ratioAdapter.points;
                    int points = bean.points;
                    // 积分变化时通知页面刷新
                    if (currentPoints != points) {
                        ratioAdapter.points = points;
                        ModelCallback callback = ratioAdapter.listener;
                        if (callback != null) {
                            ((ModelFragment) callback).updatePoints();
                        }
                    }
                }
                return;
            }
            case 2: {
                // Only used when target is the splash activity; the dialog in extra may be null.
                Activity activity = (SplashActivity) target;
                DialogFragment fragment = (CustomDialogFragment) extra;
                if (fragment != null) {
                    fragment.dismiss();
                }
                // commit writes status 2 synchronously, so the rejection is stored before the
                // activity finishes.
                PreferenceManager.getInstance().edit().putInt("statement_status", 2).commit();
                Analytics.getInstance().onEvent("statement_status", "reject");
                activity.finish();
                return;
            }
            case 3: {
                UserCenterAdapter adapter = (UserCenterAdapter) target;
                RecyclerView.ViewHolder holder = (UserCenterAdapter.UserItemViewHolder) extra;
                UserCenterAdapter.UserItemListener listener = adapter.listener;
                if (listener != null) {
                    // Rows are handled by position: 0 avatar, 1 user id, 2 nickname, 3 gender, 4
                    // works. Any other position, including a row no longer bound, does nothing.
                    int position  = holder.getAdapterPosition();

                    UserCenterActivity activity = ((UserCenterClickHandler) listener).activity;

                    if (position != 0) {
                      if (position == 1) {
                            Analytics.getInstance().onEvent("user_item_click", "id");
                            String userId = UserHelper.getInstance().getUserId();
                            // A null or empty user id is not copied.
                            if (!TextUtils.isEmpty(userId)){
                              AppContextHolder.copyText(activity,userId);
                            }
                        } else if (position == 2) {
                            Analytics.getInstance().onEvent("user_item_click", "nickname");
                            SelectDialogBuilder builder = new SelectDialogBuilder();
                            builder.init(activity);
                            builder.setCancelable(false);
                            builder.setTitle(activity.getString(R.string.change_nickname));
                            String nickname = activity.nickname;
                            // Throws here if the activity has no nickname, before the dialog is
                            // built or shown.
                            Intrinsics.checkNotNullParameter(nickname, "editMsg");
                            builder.inputText = nickname;
                            String cancelText = activity.getString(R.string.cancel);
                            androidx.constraintlayout.core.state.CancelListener cancelCallback = androidx.constraintlayout.core.state.CancelListener.INSTANCE;
                            builder.negativeText = cancelText;
                            builder.negativeCallback = cancelCallback;
                            String okText = activity.getString(R.string.ok);
                            // positiveCallback is the callback that the default branch below
                            // invokes with the dialog fragment and its root view.
                            UserCenterClickHandler okCallback = new UserCenterClickHandler(activity);
                            builder.positiveText = okText;
                            builder.positiveCallback = okCallback;
                            builder.show();
                        } else if (position == 3) {
                            Analytics.getInstance().onEvent("user_item_click", "gender");
                            List genders = Arrays.asList(activity.getResources().getStringArray(R.array.gender));
                            BottomMenuDialog genderDialog = new BottomMenuDialog();
                            genderDialog.init(activity);
                            genderDialog.cancelable = false;
                            genderDialog.setItems(genders);
                            // The listener receives the same list the sheet displays, so a tapped
                            // index refers to that gender string.
                            genderDialog.onItemClickListener = new GenderSelectListener(activity,genders);
                            genderDialog.show();
                        } else if (position == 4) {
                            activity.navigateTo(UserWorkActivity.class);
                        }
                    } else {
                        Analytics.getInstance().onEvent("user_item_click", "avatar");
                        BottomMenuDialog photoDialog = new BottomMenuDialog();
                        photoDialog.init(activity);
                        photoDialog.setItems(Arrays.asList(activity.getResources().getStringArray(R.array.photo)));
                        photoDialog.cancelable = false;
                        photoDialog.onItemClickListener = new PermissionDialogListener(activity,4);
                        photoDialog.show();
                    }
                }
                return;
            }
            default: {
                // Handles the positive button of a select dialog. With no callback the dialog is
                // dismissed. With a callback, the dialog is dismissed only when onViewClick
                // returns true, so the callback can keep it open.
                SelectDialogBuilder builder = (SelectDialogBuilder) target;
                View rootView = (View) extra;
                Intrinsics.checkNotNullParameter(builder, "this$0");
                Intrinsics.checkNotNullParameter(rootView, "$rootView");
                OnViewClickListener callback = builder.positiveCallback;
                if (callback != null) {
                    CustomDialogFragment fragment = builder.fragment;
                    // Requires the builder's fragment to be set before the click; otherwise this
                    // throws.
                    Intrinsics.checkNotNull(fragment);
                    // 回调返回 true 时关闭对话框
                    if (callback.onViewClick(fragment, rootView)) {
                        DialogFragment dialog = builder.fragment;
                        Intrinsics.checkNotNull(dialog);
                        dialog.dismiss();
                    }
                } else {
                    DialogFragment dialog = builder.fragment;
                    Intrinsics.checkNotNull(dialog);
                    dialog.dismiss();
                }
                return;
            }
        }
    }


}
