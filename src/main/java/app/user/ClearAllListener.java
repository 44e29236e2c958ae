/*
 * Handles both the confirm button of the delete-all dialog and per-card selection changes for
 * UserWorksFragment, working directly on its cards and selected lists.
 */
package app.user;

import android.view.View;

import com.dorneto.ai.artist.data.db.AppDatabase;

import app.dialog.CustomDialogFragment;
import app.home.CardListAdapter;
import listeners.OnViewClickListener;
import core.AppContextHolder;

public final class ClearAllListener implements CardListAdapter.CardSelectionListener, OnViewClickListener {
    public final UserWorksFragment fragment;

    public ClearAllListener(UserWorksFragment userWorksFragment) {
        this.fragment = userWorksFragment;
    }

    // Confirmation of "delete all": removes every stored work.
    @Override
    public boolean onViewClick(CustomDialogFragment customDialogFragment, View view) {
        customDialogFragment.dismiss();
        this.fragment.selected.clear();
        this.fragment.cards.clear();
        AppDatabase.Companion.getInstance(AppContextHolder.context).getWorkDao().deleteAll();
        // With cards now empty, this hides the list and the delete bar and shows the empty layout.
        this.fragment.updateEmptyState();
        return true;
    }

    @Override
    public void onItemSelected(int position, boolean isSelected) {
        // position indexes selected, which initData fills with one entry per card.
        this.fragment.selected.set(position, isSelected);
        // The count is rebuilt from all flags rather than adjusted by one, so it stays right even
        // if the same position is reported twice.
        this.fragment.updateSelectCount(this.fragment.getSelectedCount());
    }
}
