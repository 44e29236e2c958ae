/*
 * Shows one tab per entry of dataList and highlights the tab whose index equals selectedPosition.
 * A tap on another tab moves selectedPosition, rebinds every row so that only the new tab looks
 * selected, and then passes that tab's packages and index to the listener. A tap on the tab that
 * is already selected is ignored, and so is a tap on a row that has no adapter position yet.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.vip.VipProductBean;

import java.util.List;

import vipadapter.VipCategoryTabs;

/**
 * The VIP centre's category tabs, one per VipData; a tap selects the tab and hands its packages
 * to tabClickListener.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

    public List<VipProductBean.VipData> dataList;
    public VipCategoryTabs.Listener tabClickListener;
    /**
     * The int default of 0 means the first tab starts out selected unless a caller sets another
     * index before binding.
     */
    public int selectedPosition;

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_tab, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        holder.nameView.setText(dataList.get(position).product_name);
        holder.nameView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens, because the position bound earlier can
            // be stale after the list changes.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || pos == selectedPosition) {
                return;
            }
            selectedPosition = pos;
            notifyDataSetChanged();
            if (tabClickListener != null) {
                tabClickListener.onFlowSelected(dataList.get(pos).packages, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_tab_name);
        }
    }
}
