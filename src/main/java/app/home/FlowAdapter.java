/*
 * Fills one row of a vlayout list with a nested horizontal RecyclerView of flow tabs. The flows,
 * the selection listener and the rendering all live in the single FlowTabAdapter created in the
 * constructor, and this class only forwards to it. The selected position is a static field on
 * FlowTabAdapter, so updateSelection changes it for every tab adapter that reads that field. Each
 * bind of the row redraws the tabs.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.home.FlowBean;

import java.util.List;

/**
 * Single-row delegate adapter holding the in-list flow tabs of the recommend feed: a horizontal
 * strip built like the pinned one, a FlowTabAdapter inside its own DelegateAdapter.
 */
public class FlowAdapter extends DelegateAdapter.Adapter {

    public Context context;

    public FlowTabAdapter tabAdapter;

    public FlowAdapter(Context context) {
        this.context = context;
        // Created once, so every holder this adapter creates shows the same tab adapter and the
        // same data.
        tabAdapter = new FlowTabAdapter(context);
    }

    public void setFlows(List<FlowBean> flows) {
        // No notify happens here; new flows show after the next updateSelection or the next bind
        // of this row.
        tabAdapter.flows = flows;
    }

    public void setListener(FlowTabAdapter.FlowSelectionListener listener) {
        tabAdapter.selectionListener = listener;
    }

    /**
     * Shows position as the selected flow; the selection is FlowTabAdapter's shared static.
     */
    public void updateSelection(int position) {
        FlowTabAdapter.selectedPosition = position;
        // The static field is not watched, so the tab adapter must be told to redraw before the
        // new selection shows.
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper lays out a single item, which matches the fixed count of 1.
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow, parent, false);
        // The shared tabAdapter is handed to the holder, so a holder made again reattaches the
        // same adapter and its data.
        return new FlowListHolder(view, tabAdapter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The row has no data of its own; binding it only redraws the tabs so that flows set
        // through setFlows show.
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public static class FlowListHolder extends RecyclerView.ViewHolder {

        public RecyclerView tabList;

        public FlowListHolder(@NonNull View view, FlowTabAdapter tabAdapter) {
            super(view);
            tabList = view.findViewById(R.id.rv_flow);
            VirtualLayoutManager layoutManager = new VirtualLayoutManager(view.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            tabList.setLayoutManager(layoutManager);
            // FlowTabAdapter can be added to a DelegateAdapter only because it is a
            // DelegateAdapter.Adapter, and that is why the inner list also needs a
            // VirtualLayoutManager.
            DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
            delegateAdapter.addAdapter(tabAdapter);
            tabList.setAdapter(delegateAdapter);
        }
    }
}
