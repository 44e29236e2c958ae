/*
 * Lets one class act as the listener for the notification dialog, model camera permission, details
 * long-press menu, bottom navigation, tab selection, reload, settings rows and IME content
 * commits. onFlowSelected sends the chosen tab's list either to the recommend cards, resetting tab
 * selection and scroll, or to the VIP packages and the first package's benefits. onReload reloads
 * either the home screen or the prompter screen. onCommitContent wraps the committed content in a
 * ContentInfoCompat and offers it to the target view.
 */
package androidx.core.view.inputmethod;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;
import androidx.recyclerview.widget.RecyclerView;

import app.create.ResolutionAdapter;
import detail.DetailsAction;
import app.dialog.CustomDialogFragment;
import function.ObjectConsumer;
import app.home.CardListAdapter;
import app.home.FlowTabAdapter;
import listeners.OnItemLongClickListener;
import listeners.OnViewClickListener;
import log.Logger;
import app.artist.ui.ModelFragment;
import helper.NotificationPermissionHelper;
import ui.home.RecommendFragment;
import app.ui.ReloadFragment;
import kotlin.jvm.internal.Intrinsics;
import app.vip.VipCenterFragment;
import adapter.VipProductAdapter;
import adapter.VipBenefitsAdapter;
import vipadapter.VipCategoryTabs;

import com.google.android.material.navigation.NavigationBarView;
import com.dorneto.ai.artist.data.bean.vip.VipProductBean;
import com.dorneto.ai.artist.details.DetailsActivity;
import com.dorneto.ai.artist.home.HomeActivity;
import com.dorneto.ai.artist.prompter.PrompterActivity;
import com.dorneto.ai.artist.settings.SettingsAdapter;
import com.dorneto.ai.common.base.BaseActivity;

import java.util.List;
import java.util.Objects;

/**
 * One object serves many listener roles. Methods that switch on kind pick the target type from it;
 * the others cast target directly, so target must match the role the instance is registered for.
 */
public final class SharedListener implements InputConnectionCompat.OnCommitContentListener, NavigationBarView.OnItemSelectedListener, ObjectConsumer, ResolutionAdapter.ResolutionListener, OnItemLongClickListener, ReloadFragment.ReloadListener, FlowTabAdapter.FlowSelectionListener, SettingsAdapter.ItemClickListener, OnViewClickListener, VipCategoryTabs.Listener {

    public final int kind;
    public final Object target;

    /**
     * kind only matters to onFlowSelected (6 or other) and onReload (5 or other).
     */
    public SharedListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final boolean onViewClick(CustomDialogFragment dialogFragment,
            View view) {
        // target must be a BaseActivity; it supplies the context for the notification check and
        // also starts the settings screen.
        BaseActivity requireActivity = (BaseActivity) this.target;
        // The dialog closes whether or not settings are opened, and the click always counts as
        // handled.
        dialogFragment.dismiss();
        // The settings screen opens only while notifications are turned off; when they are already
        // on, the tap just closes the dialog.
        if (!NotificationPermissionHelper.areNotificationsEnabled(requireActivity)) {
            Intent intent = new Intent();
            // The raw action string is the value of the platform's
            // Settings.ACTION_APP_NOTIFICATION_SETTINGS.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // Both the app_package/app_uid pair and the EXTRA_APP_PACKAGE key are sent, because
            // older and newer platform settings screens read different keys.
            intent.putExtra("app_package", requireActivity.getPackageName());
            intent.putExtra("app_uid", requireActivity.getApplicationInfo().uid);
            intent.putExtra("android.provider.extra.APP_PACKAGE", requireActivity.getPackageName());
            requireActivity.startActivity(intent);
        }
        return true;
    }


    @Override
    public final void accept(Object obj) {
        ModelFragment modelFragment = (ModelFragment) this.target;
        // A null obj passes the cast but would throw NullPointerException when unboxed in the if.
        Boolean it = (Boolean) obj;
        // requireNonNull rejects only a null target; a target of the wrong type has already failed
        // at the cast above.
        Objects.requireNonNull(modelFragment);
        if (it) {
            Logger.debug("#create-model#", "permissions granted.");
            // permissionGranted is set before openCamera so the fragment is already marked granted when
            // the camera starts; a denial clears it.
            modelFragment.permissionGranted = true;
            modelFragment.openCamera();
            return;
        }
        Logger.debug("#create-model#", "permissions not granted.");
        modelFragment.permissionGranted = false;
    }


    @Override
    public final boolean onItemLongPress(CustomDialogFragment dialogFragment,
            int which) {
        // Any menu entry dismisses the dialog and then loads the bitmap with a DetailsAction built
        // on this activity with kind 2.
        DetailsActivity activity = (DetailsActivity) this.target;
        Objects.requireNonNull(activity);
        dialogFragment.dismiss();
        activity.loadBitmap(new DetailsAction(activity, 2));
        return false;
    }


    /**
     * Settings rows: the row actions run in app.create.ActionClickListener, which reads target
     * (the SettingsActivity) from this listener.
     */
    @Override
    public final void onItemClick(int position) {
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // target must be the NavController that the bottom bar drives.
        NavController navController = (NavController) this.target;
        // Both checks throw on a null argument; the name strings are used only in the error
        // message.
        Intrinsics.checkNotNullParameter(navController, "$navController");
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Returns true only when the item maps to a destination and navigation happened.
        return NavigationUI.onNavDestinationSelected(menuItem, navController);
    }


    @Override
    public final void onFlowSelected(List list, int position) {
        switch (this.kind) {
            case 6:
                RecommendFragment recommendFragment = (RecommendFragment) this.target;
                recommendFragment.currentPosition = position;
                CardListAdapter cardListAdapter = recommendFragment.cardsAdapter;
                // The card adapter keeps the list object itself and not a copy, so later changes
                // to that list show up on its next redraw.
                cardListAdapter.cards = list;
                cardListAdapter.notifyDataSetChanged();
                // The tab adapter is read from the view instead of a field, so it is whatever
                // adapter tabRecycler holds at that moment.
                RecyclerView.Adapter adapter = recommendFragment.tabRecycler.getAdapter();
                // A tab bar without an adapter fails here, before the static selection is changed.
                Objects.requireNonNull(adapter);
                // selectedPosition is static, so every FlowTabAdapter sees the same selection.
                FlowTabAdapter.selectedPosition = position;
                // Every tab is rebound so that each one compares itself against the new static
                // selection.
                adapter.notifyDataSetChanged();
                // The scroll listener is detached so the jump to position 2 does not trigger it;
                // scrollAttach runs 100 ms later.
                recommendFragment.recommendRecycler.removeOnScrollListener(recommendFragment.scrollListener);
                recommendFragment.recommendRecycler.scrollToPosition(2);
                // Removing any pending scrollAttach first keeps at most one queued, so quick
                // repeated selections do not stack runs.
                recommendFragment.recommendRecycler.removeCallbacks(recommendFragment.scrollAttach);
                recommendFragment.recommendRecycler.postDelayed(recommendFragment.scrollAttach, 100L);
                return;
            default:
                // Any kind other than 6 lands here, so target must then be a VipCenterFragment.
                VipCenterFragment vipCenterFragment = (VipCenterFragment) this.target;
                VipProductAdapter productAdapter = vipCenterFragment.productAdapter;
                // A null list is accepted and simply makes the product list show no rows.
                productAdapter.dataList = list;
                productAdapter.notifyDataSetChanged();
                VipBenefitsAdapter benefitsAdapter = vipCenterFragment.benefitsAdapter;
                // Benefits are left unchanged when the category has no packages.
                if (list != null && !list.isEmpty()) {
                    // Only the benefits of the first package are shown; with three packages, the
                    // benefits of index 0 are displayed.
                    benefitsAdapter.dataList = ((VipProductBean.VipProductData) list.get(0)).benefits;
                    benefitsAdapter.notifyDataSetChanged();
                }
                // packageList keeps the same list object that the product adapter shows.
                vipCenterFragment.packageList = list;
                return;
        }
    }


    @Override
    public final void onReload() {
        // Kind 5 reloads the home screen, and every other kind expects a PrompterActivity target.
        switch (this.kind) {
            case 5:
                ((HomeActivity) this.target).initData();
                return;
            default:
                ((PrompterActivity) this.target).initData();
                return;
        }
    }


    @Override
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags,
            Bundle bundle) {
        // target must be the View that receives the committed content.
        View view = (View) this.target;
        // Bit 1 is the read-URI grant flag. Permission is requested only when the IME asks for it
        // and the platform supports it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                // requestPermission asks the input method's content provider for temporary read
                // access to the content URI.
                inputContentInfoCompat.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // Without the grant the view could not read the URI, so the content is rejected.
                return false;
            }
            // unwrap returns the platform InputContentInfo behind the compat wrapper; it is added
            // to the extras only on this permission path.
            InputContentInfo inputContentInfo = (InputContentInfo) inputContentInfoCompat.unwrap();
            // When the input method passes no bundle, a new one is made to hold the content info.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                // The bundle is copied so the caller's bundle is not changed.
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        // Source 2 marks input-method content. Returns true only when the view consumed all of it,
        // leaving no remainder.
        return ViewCompat.performReceiveContent(view, new ContentInfoCompat.Builder(new ClipData(inputContentInfoCompat.getDescription(), new ClipData.Item(inputContentInfoCompat.getContentUri())), ContentInfoCompat.SOURCE_INPUT_METHOD).setLinkUri(inputContentInfoCompat.getLinkUri()).setExtras(bundle).build()) == null;
    }
}
