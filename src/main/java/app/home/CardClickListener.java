/*
 * Handles item taps for two adapters, chosen by type. With type 0 the tap is on a card in
 * CardListAdapter: if there are no selection states it opens DetailsActivity with the card,
 * otherwise it toggles the card's checkbox, writes the new state into checkedStates and notifies
 * selectionListener. With any other type the tap is on a tab in FlowTabAdapter: taps that follow
 * the last tap within 200 ms are ignored, and a counted tap toggles the tab's highlight, rebinds
 * an affected tab and reports the tab's cards. The three Object fields hold different things for
 * each type.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.dorneto.ai.artist.data.bean.home.CardBean;
import com.dorneto.ai.artist.data.bean.home.FlowBean;
import com.dorneto.ai.artist.details.DetailsActivity;

import core.AppContextHolder;

public final class CardClickListener implements View.OnClickListener {

    /**
     * Type 0: the CardListAdapter. Otherwise: the FlowTabAdapter.
     */
    public final Object target;
    /**
     * Type 0: the CardBean to open. Otherwise: the tab's FlowViewHolder.
     */
    public final Object extra;
    /**
     * Type 0: the card's CardViewHolder. Otherwise: the tab's FlowBean.
     */
    public final Object flow;
    public final int type;

    public CardClickListener(DelegateAdapter.Adapter adapter, Object extra, Object flow, int type) {
        this.type = type;
        this.target = adapter;
        this.extra = extra;
        this.flow = flow;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                CardListAdapter adapter = (CardListAdapter) target;
                CardBean card = (CardBean) extra;
                CardListAdapter.CardViewHolder holder = (CardListAdapter.CardViewHolder) flow;
                // A null or empty checkedStates means selection mode is off, so a tap opens the
                // card instead of toggling it.
                if (adapter.checkedStates == null || adapter.checkedStates.size() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("details", card);
                    intent.setClass(adapter.context, DetailsActivity.class);
                    adapter.context.startActivity(intent);
                } else {
                    // 当卡片可选择的情况下，触摸卡片时，取反 CheckBox 的选择状态。
                    // The CardCheckListener from onBindViewHolder is taken off while setChecked
                    // runs, so the tap is written and reported once, below.
                    holder.checkBox.setOnCheckedChangeListener(null);
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                        adapter.checkedStates.set(holder.getAdapterPosition(), false);
                        if (adapter.selectionListener != null) {
                            adapter.selectionListener
                                    .onItemSelected(holder.getAdapterPosition(), false);
                        }
                    } else{
                        holder.checkBox.setChecked(true);
                        adapter.checkedStates.set(holder.getAdapterPosition(), true);
                        if (adapter.selectionListener != null) {
                            adapter.selectionListener
                                    .onItemSelected(holder.getAdapterPosition(), true);
                        }
                    }
                    // A new listener goes back on the checkbox, so taps made directly on the
                    // checkbox are still recorded.
                    holder.checkBox.setOnCheckedChangeListener(
                            new CardCheckListener(adapter, holder));
                }
                break;
            default:
                FlowTabAdapter flowTabAdapter = (FlowTabAdapter) target;
                FlowTabAdapter.FlowViewHolder flowHolder =
                        (FlowTabAdapter.FlowViewHolder) extra;
                FlowBean flowBean = (FlowBean) flow;

                long currentTime = System.currentTimeMillis();
                // The debounce time is shared app-wide through AppContextHolder.lastClickTime. For
                // example, with taps at 1000 ms and 1150 ms, the second is dropped because 150 <
                // 200, but it still moves the time to 1150, so a steady run of quick taps stays
                // ignored.
                boolean isClick = (currentTime - AppContextHolder.lastClickTime) >= 200;
                AppContextHolder.lastClickTime = currentTime;

                if (isClick) {
                    // A tap on a highlighted tab clears its look directly, rebinds the item at
                    // selectedPosition and resets previousPosition to -1.
                    if (flowHolder.title.isSelected()) {
                        flowHolder.title.setSelected(false);
                        flowHolder.line.setVisibility(View.INVISIBLE);
                        flowTabAdapter.notifyItemChanged(FlowTabAdapter.selectedPosition);
                        flowTabAdapter.previousPosition = -1;
                    } else {
                        flowHolder.title.setSelected(true);
                        flowHolder.line.setVisibility(View.VISIBLE);
                        // previousPosition keeps the old selection so that tab can be rebound to
                        // its unselected look.
                        flowTabAdapter.previousPosition = FlowTabAdapter.selectedPosition;
                        // Stores the layout position, which is what onBindViewHolder compares with
                        // selectedPosition.
                        FlowTabAdapter.selectedPosition = flowHolder.getLayoutPosition();
                        flowTabAdapter.notifyItemChanged(flowTabAdapter.previousPosition);
                    }
                    if (flowTabAdapter.selectionListener != null) {
                        // Called after both a select and a deselect, with that tab's cards and
                        // layout position.
                        flowTabAdapter.selectionListener.onFlowSelected(flowBean.cards, flowHolder.getLayoutPosition());
                    }
                }
                break;
        }
    }
}
