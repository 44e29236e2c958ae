/*
 * Renders one vlayout section with two horizontal lists: aspect ratios, and the resolutions of the
 * selected ratio. The section owns the selection state, which is the ratio name and bean, the
 * resolution string and bean, and the points cost. Each bind restores that state by looking names
 * up again, and falls back to index 0 when a name is empty or not found. Ratio taps come back
 * through RatioSelectForwarder into selectRatio and selectResolution. selectResolution then calls
 * ModelCallback.updatePoints. ratios must be non-empty before binding, because several paths index
 * it without checks.
 */
package app.create;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.create.CreateBean;

import java.util.List;

import app.ui.GridSpacingDecoration;
import app.artist.ui.ModelCallback;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class CreateRatioAdapter extends DelegateAdapter.Adapter {
    public Context context;
    public List<CreateBean.RatioBean> ratios;
    /**
     * The selected ratio is remembered by name and not by index; getSelectedRatioIndex turns it
     * back into a position on every bind.
     */
    public String selectedRatioName;
    public CreateBean.RatioBean selectedRatio;
    /**
     * The resolution is remembered as a string. selectRatio does not reset it, so switching ratios
     * tries to keep the same resolution name in the new ratio's list.
     */
    public String selectedResolution;
    public CreateBean.ResolutionBean selectedResolutionBean;
    /**
     * Copied from the chosen resolution bean; it stays unchanged when selectResolution is given an
     * out-of-range position.
     */
    public int points;
    public ModelCallback listener;

    public CreateRatioAdapter(Context context) {
        this.context = context;
    }

    /**
     * SingleLayoutHelper matches the single item returned by getItemCount.
     */
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.appcompat.app.ViewAndTextHelper.inflate(parent, R.layout.item_create_ratio, parent, false);
        return new CreateRatioAdapter.CreateRatioViewHolder(view);
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CreateRatioAdapter.CreateRatioViewHolder viewHolder = (CreateRatioAdapter.CreateRatioViewHolder)holder;
        // A one-span GridLayoutManager with horizontal orientation lays out a single scrolling
        // row. It is built on every bind but installed only the first time.
        LinearLayoutManager ratioLayoutManager = new GridLayoutManager(this.context, 1);
        ratioLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        if (viewHolder.ratioList.getLayoutManager() == null) {
            viewHolder.ratioList.setLayoutManager(ratioLayoutManager);
        }

        // The spacing decoration is added only when none is present; without this check, each
        // rebind would stack another decoration and widen the gaps.
        if (viewHolder.ratioList.getItemDecorationCount() <= 0) {
            viewHolder.ratioList.addItemDecoration(new GridSpacingDecoration(0, 1, (int)this.context.getResources().getDimension(R.dimen.item_decoration_18)));
        }

        // Inner adapters are cached on the holder, so they survive rebinds and keep their own
        // state.
        if (viewHolder.ratioAdapter == null) {
            viewHolder.ratioAdapter = new RatioAdapter();
        }

        if (viewHolder.ratioList.getAdapter() == null) {
            viewHolder.ratioList.setAdapter(viewHolder.ratioAdapter);
        }

        // Resolves the stored name to a position; an unknown or empty name gives 0.
        int selectedRatioIndex = this.getSelectedRatioIndex();
        // selectRatio also resets selectedResolutionBean to the first resolution of that ratio;
        // selectResolution below sets it to the restored one.
        this.selectRatio(selectedRatioIndex);
        viewHolder.ratioAdapter.ratios = this.ratios;
        // The ratio list draws its highlight from selectedPosition, so it must be set before
        // notifyDataSetChanged.
        viewHolder.ratioAdapter.selectedPosition = selectedRatioIndex;
        viewHolder.ratioAdapter.notifyDataSetChanged();
        viewHolder.ratioList.scrollToPosition(selectedRatioIndex);
        LinearLayoutManager resolutionLayoutManager = new GridLayoutManager(this.context, 1);
        resolutionLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        if (viewHolder.resolutionList.getLayoutManager() == null) {
            viewHolder.resolutionList.setLayoutManager(resolutionLayoutManager);
        }

        // Same once-only rule as the ratio list, using a smaller spacing dimension.
        if (viewHolder.resolutionList.getItemDecorationCount() <= 0) {
            viewHolder.resolutionList.addItemDecoration(new GridSpacingDecoration(0, 1, (int)this.context.getResources().getDimension(R.dimen.item_decoration_11)));
        }

        if (viewHolder.resolutionAdapter == null) {
            viewHolder.resolutionAdapter = new ResolutionAdapter();
        }

        if (viewHolder.resolutionList.getAdapter() == null) {
            viewHolder.resolutionList.setAdapter(viewHolder.resolutionAdapter);
        }

        // Looked up after selectRatio, which reset selectedResolutionBean to the first entry;
        // selectResolution then restores the bean, string and points for the remembered
        // resolution.
        int selectedResolutionIndex = this.getSelectedResolutionIndex();
        this.selectResolution(selectedRatioIndex, selectedResolutionIndex);
        // The resolutions of a ratio may be null; ResolutionAdapter then reports zero items.
        viewHolder.resolutionAdapter.resolutions = this.ratios.get(selectedRatioIndex).resolutions;
        viewHolder.resolutionAdapter.selectedPosition = selectedResolutionIndex;
        viewHolder.resolutionAdapter.notifyDataSetChanged();
        // Computed again after selectResolution; the stored string now matches the chosen entry,
        // so this gives the same index as before.
        viewHolder.resolutionList.scrollToPosition(this.getSelectedResolutionIndex());
        // Both listeners are replaced on every bind, so they always point at the current holder.
        viewHolder.ratioAdapter.listener = new RatioSelectForwarder(this, viewHolder);
        viewHolder.resolutionAdapter.listener = new androidx.core.view.inputmethod.SharedListener(this, 3);
    }

    public int getItemCount() {
        return 1;
    }

    /**
     * Linear search by name that keeps the first match. For example, with names [A, B, C] and "B"
     * stored, the result is 1; with "Z" stored, the result is 0. A non-empty name requires ratios
     * to be non-null.
     */
    public final int getSelectedRatioIndex() {
        int selectedRatioIndex =0 ;
        if (TextUtils.isEmpty(this.selectedRatioName)) {
            selectedRatioIndex = 0;
        } else {
            for(int i = 0; i < this.ratios.size(); ++i) {
                if (this.ratios.get(i).name.equals(this.selectedRatioName)) {
                    selectedRatioIndex = i;
                    break;
                }
            }
        }

        return selectedRatioIndex;
    }

    /**
     * Searches only the list of the currently selected ratio, found again by name. A null list, an
     * empty list or no match gives 0.
     */
    public final int getSelectedResolutionIndex() {
        int selectedResolutionIndex = 0;
        if (TextUtils.isEmpty(this.selectedResolution)) {
            selectedResolutionIndex = 0;
        } else {
            List<CreateBean.ResolutionBean> resolutions = this.ratios.get(this.getSelectedRatioIndex()).resolutions;
            if (resolutions != null && !resolutions.isEmpty()) {
                for(int i = 0; i < resolutions.size(); ++i) {
                    if (resolutions.get(i).resolution.equals(this.selectedResolution)) {
                        selectedResolutionIndex = i;
                        break;
                    }
                }
            }
        }

        return selectedResolutionIndex;
    }

    /**
     * position is not bounds-checked, so an out-of-range value throws IndexOutOfBoundsException.
     * Only the bean is reset to the first resolution; selectedResolution and points stay unchanged
     * until selectResolution runs.
     */
    public final void selectRatio(int position) {
        this.selectedRatioName = this.ratios.get(position).name;
        this.selectedRatio = this.ratios.get(position);
        if (this.selectedRatio != null) {
            List<CreateBean.ResolutionBean> resolutions = this.selectedRatio.resolutions;
            if (resolutions != null && !resolutions.isEmpty()) {
                this.selectedResolutionBean = this.selectedRatio.resolutions.get(0);
            }
        }

    }

    /**
     * Updates state only when both positions fall inside their lists. For example, a ratio with 2
     * resolutions and resolutionPosition 2 fails the size-1 >= position test and changes nothing.
     * The callback still fires either way, so points are re-read even when nothing changed.
     */
    public final void selectResolution(int ratioPosition, int resolutionPosition) {
        if (this.ratios != null && !this.ratios.isEmpty() && this.ratios.size() - 1 >= ratioPosition && this.ratios.get(ratioPosition) != null && this.ratios.get(ratioPosition).resolutions != null) {
            List<CreateBean.ResolutionBean> resolutions = this.ratios.get(ratioPosition).resolutions;
            if (resolutions != null && !resolutions.isEmpty() && resolutions.size() - 1 >= resolutionPosition) {
                this.selectedResolutionBean = this.ratios.get(ratioPosition).resolutions.get(resolutionPosition);
                this.selectedResolution = this.ratios.get(ratioPosition).resolutions.get(resolutionPosition).resolution;
                this.points = this.ratios.get(ratioPosition).resolutions.get(resolutionPosition).points;
            }
        }

        if (this.listener != null) {
            this.listener.updatePoints();
        }

    }

    /**
     * Holds the two inner lists and their cached adapters.
     */
    public static class CreateRatioViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView ratioList;
        public RecyclerView resolutionList;
        public RatioAdapter ratioAdapter;
        public ResolutionAdapter resolutionAdapter;

        public CreateRatioViewHolder(@NonNull View itemView) {
            super(itemView);
            this.ratioList = itemView.findViewById(R.id.rv_ratio);
            this.resolutionList = itemView.findViewById(R.id.rv_resolution);
        }
    }
}
