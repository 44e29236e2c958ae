/*
 * Inner horizontal list of resolution strings for the ratio chosen in CreateRatioAdapter, which
 * sets resolutions, selectedPosition and the listener. A row shows as selected when its layout
 * position equals selectedPosition. Taps go to a SwitchClickListener built with this adapter, the
 * holder and 1.
 */
package app.create;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.create.CreateBean;

import java.util.List;

import ui.listeners.SwitchClickListener;

public class ResolutionAdapter extends RecyclerView.Adapter {
    public List<CreateBean.ResolutionBean> resolutions;
    public int selectedPosition;
    public ResolutionListener listener;
    public int lastSelected = -1;

    public ResolutionAdapter() {
    }

    public int getItemCount() {
        // A ratio with a null resolution list shows no rows.
        return this.resolutions == null ? 0 : this.resolutions.size();
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.appcompat.app.ViewAndTextHelper.inflate(parent, R.layout.item_resolution, parent, false);
        return new ResolutionAdapter.ResolutionViewHolder(view);
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ResolutionAdapter.ResolutionViewHolder viewHolder = (ResolutionAdapter.ResolutionViewHolder)holder;
        viewHolder.resolutionView.setText(this.resolutions.get(position).resolution);
        // Only the text view carries the selected state; the row view itself is left unselected.
        viewHolder.resolutionView.setSelected(this.selectedPosition == viewHolder.getLayoutPosition());
        viewHolder.itemView.setOnClickListener(new SwitchClickListener(this, viewHolder, 1));
    }

    public static class ResolutionViewHolder extends RecyclerView.ViewHolder {
        public TextView resolutionView;

        public ResolutionViewHolder(@NonNull View itemView) {
            super(itemView);
            this.resolutionView = itemView.findViewById(R.id.tv_resolution);
        }
    }

    /**
     * Marker interface with no methods; CreateRatioAdapter assigns it a SharedListener.
     */
    public interface ResolutionListener {
    }
}
