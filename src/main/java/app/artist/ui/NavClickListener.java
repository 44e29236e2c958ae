/*
 * Handles clicks for eight screen actions picked by mode, casting the stored target to the type
 * each mode expects. The actions close the create or user center screens, offer the photo menu for
 * a reference image, move from home to create, open settings, toggle edit mode on the works list,
 * place a VIP order, and ask a ReloadFragment to reload. The photo menu hands its item clicks to
 * PermissionDialogListener. The VIP order runs on an io thread, and its reply goes to
 * CreateOrderCallback on the main thread. Modes 0 to 6 are matched exactly, and any other value
 * reloads.
 */
package app.artist.ui;

import android.app.Activity;
import android.view.View;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.create.CreateActivity;
import com.dorneto.ai.artist.data.bean.home.CardBean;
import com.dorneto.ai.artist.data.bean.vip.VipProductBean;
import com.dorneto.ai.artist.home.HomeActivity;
import com.dorneto.ai.artist.settings.SettingsActivity;
import com.dorneto.ai.artist.user.UserCenterActivity;
import com.dorneto.ai.artist.user.UserWorkActivity;
import com.dorneto.ai.common.base.BaseActivity;

import analytics.Analytics;
import io.reactivex.schedulers.Schedulers;
import app.create.ReferenceAdapter;
import app.dialog.BottomMenuDialog;
import app.home.CardListAdapter;
import app.home.MineAdapter;
import log.Logger;
import app.network.ApiFactory;
import app.scheduler.MainThreadSchedulers;
import app.ui.ReloadFragment;
import app.user.UserHelper;
import app.user.UserWorksFragment;
import core.AppContextHolder;
import app.vip.CreateOrderCallback;
import app.vip.VipCenterFragment;

import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class NavClickListener implements View.OnClickListener {

    // selects which kind of target this listener acts for
    public final int mode;

    /**
     * Screen, adapter or fragment the click acts on; a type that does not fit the mode throws
     * ClassCastException in onClick.
     */
    public final Object target;

    public NavClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                {
                    Activity activity = (CreateActivity) target;
                    activity.finish();
                    return;
                }
            case 1:
                {
                    // pick a reference image when none is set yet
                    ReferenceAdapter adapter = (ReferenceAdapter) target;
                    // Once an image is set, this click does nothing; ActionClickListener mode 1
                    // clears the image, which makes picking possible again.
                    if (!adapter.hasImage) {
                        ReferenceAdapter.ReferenceListener callback = adapter.listener;
                        // Without a listener there is no fragment to host the menu, so nothing
                        // happens.
                        if (callback != null) {
                            ModelFragment fragment = ((ModelFragment.ReferenceCallback) callback).fragment;
                            Analytics.getInstance().onEvent("ref_image_click");
                            BottomMenuDialog dialog = new BottomMenuDialog();
                            dialog.init(fragment.activity);
                            // The menu items come from the photo string array, and their positions
                            // are the indexes PermissionDialogListener mode 1 reads: 0 for the
                            // camera and 1 for the album.
                            dialog.setItems(Arrays.asList(fragment.getResources().getStringArray(R.array.photo)));
                            dialog.cancelable = false;
                            // Item picks go to PermissionDialogListener in mode 1, bound to this
                            // fragment, which checks permissions before opening the camera or
                            // album.
                            dialog.onItemClickListener = new PermissionDialogListener(fragment, 1);
                            dialog.show();
                        }
                    }
                    return;
                }
            case 2:
                {
                    BaseActivity activity = (HomeActivity) target;
                    activity.navigateTo(CreateActivity.class);
                    Analytics.getInstance().onEvent("home_btn_click", "create");
                    return;
                }
            case 3:
                ((MineAdapter) target).startActivity(SettingsActivity.class);
                Analytics.getInstance().onEvent("mine_settings_click");
                return;
            case 4:
                {
                    Activity activity = (UserCenterActivity) target;
                    activity.finish();
                    return;
                }
            case 5:
                {
                    // toggle edit mode of the works list
                    UserWorkActivity activity = (UserWorkActivity) target;
                    // The flag flips before the list is checked, so with no cards it still changes
                    // while only a toast is shown.
                    boolean editing = activity.editMode = !activity.editMode;
                    UserWorksFragment fragment = activity.worksFragment;
                    if (fragment != null) {
                        List<CardBean> cards = fragment.cards;
                        if (cards != null && cards.size() != 0) {
                            if (editing) {
                                fragment.deleteLayout.setVisibility(View.VISIBLE);
                                CardListAdapter adapter = fragment.worksAdapter;
                                if (adapter != null) {
                                    // The adapter gets the fragment's own selection object rather
                                    // than a copy, so checks made in the list land in
                                    // fragment.selected.
                                    adapter.checkedStates = fragment.selected;
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                fragment.deleteLayout.setVisibility(View.GONE);
                                CardListAdapter adapter = fragment.worksAdapter;
                                if (adapter != null) {
                                    // Clearing checkedStates leaves the adapter with no selection
                                    // state while editing is off.
                                    adapter.checkedStates = null;
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            AppContextHolder.showToast(fragment.getString(R.string.user_work_empty));
                        }
                    }
                    return;
                }
            case 6:
                {
                    VipCenterFragment fragment = (VipCenterFragment) target;
                    int selected = fragment.productAdapter.selectedPosition;
                    List<VipProductBean.VipProductData> products = fragment.packageList;
                    // A selected position is used only when it indexes the list: with three
                    // products, positions 0 to 2 place an order, while -1 or 3 do nothing.
                    if (products != null && !products.isEmpty() && selected > -1 && products.size() > selected) {
                        int id = products.get(selected).id;
                        Logger.debug("#vip-page#", "requestCreateOrder, productId:" + id);
                        // The request body is JSON holding product_id and the current user's id.
                        MediaType type = MediaType.parse("application/json");
                        JSONObject object = new JSONObject();
                        try {
                            object.put("product_id", id);
                            object.put("user_id", UserHelper.getInstance().getUserId());
                        } catch (JSONException e) {
                            // A JSONException from put is wrapped in an unchecked exception, so it
                            // escapes the click handler instead of being ignored.
                            throw new RuntimeException(e);
                        }
                        RequestBody body = RequestBody.create(type, object.toString());
                        // The request runs on an io thread, and CreateOrderCallback receives the
                        // result on the main thread.
                        ApiFactory.getService().createVipOrder(body)
                                .subscribeOn(Schedulers.io())
                                .observeOn(MainThreadSchedulers.getMainThread())
                                .subscribe(new CreateOrderCallback(fragment));
                        Analytics.getInstance().onEvent("vip_pay_click", String.valueOf(id));
                        Logger.debug("#vip-page#", "requestCreateOrder, productId:" + id);
                    }
                    return;
                }
            default:
                {
                    // A ReloadFragment with no reload listener ignores the click.
                    ReloadFragment.ReloadListener listener = ((ReloadFragment) target).reloadListener;
                    if (listener != null) {
                        listener.onReload();
                    }
                    return;
                }
        }
    }
}
