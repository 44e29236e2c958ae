/*
 * Writes a card checkbox's new state into the adapter's checkedStates at the holder's current
 * adapter position, then reports it to selectionListener when one is set.
 */
package app.home;

import android.widget.CompoundButton;


public final class CardCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final CardListAdapter adapter;
    public final CardListAdapter.CardViewHolder holder;

    public CardCheckListener(CardListAdapter adapter, CardListAdapter.CardViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The position is read when the change happens, not at bind time, so it follows inserts
        // and removals; checkedStates needs an entry at that index.
        adapter.checkedStates.set(holder.getAdapterPosition(), isChecked);
        if (adapter.selectionListener != null) {
            adapter.selectionListener
                    .onItemSelected(holder.getAdapterPosition(), isChecked);
        }
    }
}
