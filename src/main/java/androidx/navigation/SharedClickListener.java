/*
 * Each instance pairs a kind with a target, and onClick switches on kind and casts target for that
 * branch. A mismatched pair fails with ClassCastException only when the view is clicked. Kinds
 * with no case fall through to default, and the click is ignored.
 */
package androidx.navigation;

import android.view.View;
import android.widget.ImageView;

import com.dorneto.ai.artist.details.DetailsActivity;

import app.ui.ShareViews;
import listener.DetailsAdapterCallback;
import ui.details.DetailsAdapter;

/**
 * The app's click listeners in one class. kind picks the branch, and
 * target must be the type that branch casts to.
 */
public final class SharedClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public SharedClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                // Create button: the choices on the shown model page go to the generation screen.
                app.artist.ui.CreateFragment fragment = (app.artist.ui.CreateFragment) this.target;
                android.content.Intent intent = new android.content.Intent(fragment.getActivity(), com.dorneto.ai.artist.generate.GenerateActivity.class);
                // buildGenerateBean is called on currentFragment at click time, so the page that
                // is shown at that moment decides the params.
                intent.putExtra("params", fragment.currentFragment.buildGenerateBean());
                fragment.startActivity(intent);
                return;
            }
            case 2: {

                // Details item picture: shows what the item shows in the big zoomable view.
                DetailsAdapter adapter = (DetailsAdapter) this.target;
                // When no callback is set, the tap does nothing.
                if (adapter.callback != null) {
                    // callback is cast to DetailsAdapterCallback, so a callback of any other type
                    // throws here.
                    DetailsActivity activity = ((DetailsAdapterCallback) adapter.callback).activity;
                    // view must be an ImageView; the big view receives the same Drawable object
                    // that the tapped view shows.
                    activity.bigImageView.setImageDrawable(((ImageView) view).getDrawable());
                    activity.bigImageView.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 5: {
                // Share dialog, moments item: the moments listener gets the dialog and position 1.
                ShareViews views = (ShareViews) this.target;
                // When no moments listener is set, the tap does nothing.
                if (views.circleShare != null) {
                    views.circleShare.onItemLongPress(views.shareDialog, 1);
                }
                return;
            }
            case 6: {
                // BottomMenuDialog's cancel button
                app.dialog.BottomMenuDialog bottomMenu = (app.dialog.BottomMenuDialog) this.target;
                bottomMenu.dialog.dismiss();
                return;
            }
            default:
                return;
        }
    }
}
