/*
 * Handles a tap on a ratio row. It toggles the row's selected state, updates the adapter's
 * selection positions, and then pushes the chosen ratio into the enclosing CreateRatioAdapter
 * section and its resolution list. The section's ratio must be selected before the resolution
 * lookup, or the lookup would search the old ratio's list.
 */
package app.create;

import android.view.View;

import com.dorneto.ai.artist.data.bean.create.CreateBean;

import java.util.List;

public final class RatioClickListener implements View.OnClickListener {
    public final RatioAdapter adapter;
    public final RatioAdapter.RatioViewHolder holder;
    public final CreateBean.RatioBean ratio;

    public RatioClickListener(RatioAdapter adapter, RatioAdapter.RatioViewHolder holder, CreateBean.RatioBean ratio) {
        this.adapter = adapter;
        this.holder = holder;
        this.ratio = ratio;
    }

    public final void onClick(View view) {
        // Tapping the already-selected row clears its highlight but leaves selectedPosition
        // unchanged. A later rebind of that row marks it selected again, and the forwarded ratio
        // stays the same.
        if(holder.nameView.isSelected()) {
            holder.nameView.setSelected(false);
            holder.itemView.setSelected(false);
            this.adapter.notifyItemChanged(this.adapter.selectedPosition);
            this.adapter.previousPosition = -1;
        } else {
            holder.nameView.setSelected(true);
            holder.itemView.setSelected(true);
            // For example, with row 0 selected and row 2 tapped: previousPosition becomes 0,
            // selectedPosition becomes 2, and row 0 is rebound without its highlight.
            this.adapter.previousPosition = this.adapter.selectedPosition;
            this.adapter.selectedPosition = holder.getLayoutPosition();
            this.adapter.notifyItemChanged(this.adapter.previousPosition);
        }
        RatioAdapter.RatioListener listener = this.adapter.listener;
        if (listener != null) {
            List<CreateBean.ResolutionBean> resolutionBeans = ratio.resolutions;
            int selectedPosition = this.adapter.selectedPosition;
            // Assumes the listener is a RatioSelectForwarder; any other implementation throws
            // ClassCastException.
            RatioSelectForwarder forwarder = (RatioSelectForwarder)listener;
            CreateRatioAdapter ratioSection = forwarder.ratioSection;
            CreateRatioAdapter.CreateRatioViewHolder sectionHolder = forwarder.sectionHolder;
            ResolutionAdapter resolutionAdapter = sectionHolder.resolutionAdapter;
            // selectRatio must run first so the lookup searches the new ratio's list. A resolution
            // name missing there yields index 0.
            ratioSection.selectRatio(selectedPosition);
            int resolutionIndex = ratioSection.getSelectedResolutionIndex();
            // Show the resolutions of the clicked ratio
            resolutionAdapter.resolutions = resolutionBeans;
            resolutionAdapter.selectedPosition = resolutionIndex;
            resolutionAdapter.notifyDataSetChanged();
            // Stores the bean, the resolution name and the points for the chosen entry, and
            // triggers the section's points callback.
            ratioSection.selectResolution(selectedPosition, resolutionIndex);
        }
    }
}
