/*
 * Serves two unrelated callbacks and reuses owner and key as different types in each. As an upload
 * completion handler, owner is a ModelFragment and key the uploaded file key. On success it builds
 * an image URL, stores it in the reference adapter and shows a success toast; otherwise it shows a
 * failure toast. As a NavigationView listener, owner is the NavController and key the view: after
 * a successful navigation it closes an Openable parent or hides the view's bottom sheet.
 */
package ui.listeners;

import android.view.MenuItem;
import android.view.ViewParent;

import androidx.customview.widget.Openable;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.dorneto.ai.artist.R;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import app.artist.ui.ModelFragment;

import app.create.ReferenceAdapter;

import kotlin.jvm.internal.Intrinsics;

import prefs.PreferenceManager;

import org.json.JSONObject;

public final class UploadCompletionListener implements UpCompletionHandler, NavigationView.OnNavigationItemSelectedListener {
  public final Object owner;
  public final Object key;
  public UploadCompletionListener(Object owner, Object key) {
      this.owner = owner;
      this.key = key;
  }

  @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
    ModelFragment fragment = (ModelFragment)this.owner;
    // The file key comes from the constructor; the key parameter passed to complete is not used.
    String fileKey = (String) this.key;
      if (info.isOK()) {
          // Passes the stored cdn_prefix (empty when unset), a slash and the file key to concat to
          // form the URL.
          String url = androidx.activity.result.StringJoins.concat(PreferenceManager.getInstance().preferences.getString("cdn_prefix", ""),"/",fileKey);
          ReferenceAdapter referenceAdapter = fragment.referenceAdapter;
          // Without a reference adapter the URL is discarded, but the success toast still shows.
          if (referenceAdapter != null) {
              referenceAdapter.imageUrl = url;
              // Redraws row 0 so it picks up the new imageUrl.
              referenceAdapter.notifyItemChanged(0);
          }
          fragment.showToast(fragment.getString(R.string.create_ref_upload), R.drawable.dialog_ios_success);
      } else {
          fragment.showToast(fragment.getString(R.string.create_ref_fail), R.drawable.dialog_ios_fail);
      }

  }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        NavController controller = (NavController)owner;
        NavigationView view = (NavigationView)key;
        Intrinsics.checkNotNullParameter(controller, "$navController");
        Intrinsics.checkNotNullParameter(view, "$navigationView");
        Intrinsics.checkNotNullParameter(item, "item");
        // Uses the two-argument overload, so no flag is passed as the drawer listener does; a
        // failed match returns false and leaves the container open.
        boolean selected = NavigationUI.onNavDestinationSelected(item, controller);
        if (selected) {
            ViewParent parent = view.getParent();
            if (parent instanceof Openable) {
                ((Openable) parent).close();
            } else {
                BottomSheetBehavior behavior = NavigationUI.findBottomSheetBehavior(view);
                if (behavior != null) {
                    // The sheet is hidden only after a successful navigation.
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        }

        return selected;
    }
}
