/*
 * Routes two kinds of click to actions, choosing the cast from the untyped target and the int
 * type. A banner page click needs target to be a BannerLayoutAdapter, and it opens DetailsActivity
 * with the clicked CardBean under the "details" extra. A dialog view click with type 2 only
 * dismisses the dialog and returns false. Any other type treats target as a UserWorksFragment and
 * deletes its checked works from the database and from its lists. It then refreshes the fragment's
 * empty state and selected count.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import app.dialog.CustomDialogFragment;
import app.prompter.FirstGroupAdapter;
import app.user.UserWorksFragment;
import com.dorneto.ai.artist.App;
import com.dorneto.ai.artist.data.bean.home.CardBean;
import com.dorneto.ai.artist.data.db.AppDatabase;
import com.dorneto.ai.artist.details.DetailsActivity;
import com.youth.banner.listener.OnBannerListener;

import core.AppContextHolder;
import listeners.OnViewClickListener;

public final class BannerClickListener implements
        OnBannerListener, FirstGroupAdapter.FirstGroupClickListener, OnViewClickListener {

    /**
     * Cast when used, to the class each callback expects: BannerLayoutAdapter for banner clicks
     * and UserWorksFragment for dialog clicks of any type but 2.
     */
    public final Object target;
    /**
     * Picks the dialog behaviour only; banner clicks ignore it, and BannerLayoutAdapter passes 0.
     */
    public final int type;

    public BannerClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void OnBannerClick(Object data, int position) {
        // The adapter's context both builds the intent and starts the activity.
        BannerLayoutAdapter adapter = (BannerLayoutAdapter) target;
        CardBean card = (CardBean) data;
        Intent intent = new Intent();
        // CardBean goes into the intent whole, so it must be Parcelable or Serializable for this
        // putExtra overload to compile.
        intent.putExtra("details", card);
        intent.setClass(adapter.context, DetailsActivity.class);
        adapter.context.startActivity(intent);
    }

    @Override
    public boolean onViewClick(CustomDialogFragment dialogFragment, View view) {
        switch (type) {
            // Closing the dialog here leaves the works and the database untouched.
            case 2:
                dialogFragment.dismiss();
                return false;
            default:
                UserWorksFragment fragment = (UserWorksFragment) target;
                dialogFragment.dismiss();
                // Delete the checked works, walking backwards so indexes stay valid.
                int index = fragment.cards.size();
                // Removing index i shifts only later entries, and those were already visited.
                // selected and cards must have the same length. For example, with three works
                // and 0 and 2 checked, 2 is removed first, then 0.
                while (--index >= 0) {
                    if (fragment.selected.get(index)) {
                        // Each checked work's database row is deleted by its url before the work
                        // leaves both lists.
                        AppDatabase.Companion.getInstance((App) AppContextHolder.application)
                                .getWorkDao().deleteByUrl(fragment.cards.get(index).url);
                        fragment.selected.remove(index);
                        fragment.cards.remove(index);
                        fragment.worksAdapter.notifyItemRemoved(index);
                        // Rebinds every remaining item, so positions and checkbox states match the
                        // shortened lists.
                        fragment.worksAdapter.notifyItemRangeChanged(0, fragment.selected.size());
                    }
                }
                // Runs once after the loop, so the empty view and the count reflect the final
                // lists.
                fragment.updateEmptyState();
                fragment.updateSelectCount(fragment.getSelectedCount());
                return true;
        }
    }
}
