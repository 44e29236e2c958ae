/*
 * Is one DelegateAdapter section whose single row hosts a horizontal RecyclerView of theme chips
 * backed by ThemeSelectAdapter. Each bind installs the layout manager, spacing decoration and
 * inner adapter only if they are missing. It then resolves the stored name to an index and selects
 * that theme again so that the id, vendor and points match it. Finally it refreshes the inner
 * adapter, scrolls to that theme and gives the adapter a SharedActionListener that points back
 * here. themes must be set and non-empty before the row binds.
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
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.create.CreateBean;

import java.util.List;

import app.artist.ui.ModelCallback;
import app.artist.ui.ThemeClickListener;
import app.artist.ui.ThemeEventListener;
import app.ui.GridSpacingDecoration;

/**
 * Single-row section with a horizontal list of themes. The chosen theme's name, id, vendor and
 * points are kept here; selection is stored by name, so it survives rebinding.
 */
public class ThemeAdapter extends DelegateAdapter.Adapter {
    public Context context;
    public List<CreateBean.ThemeBean> themes;
    public String themeName;
    public int themeId;
    public int vendor;
    public int points;
    public ModelCallback listener;
    public ThemeClickListener clickListener;
    public ThemeEventListener eventListener;

    public ThemeAdapter(Context context) {
        this.context = context;
    }

    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.appcompat.app.ViewAndTextHelper.inflate(parent, R.layout.item_create_theme, parent, false);
        return new ThemeViewHolder(view);
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
        // A grid with one span turned horizontal lays the chips out in one scrolling row; the
        // manager is built on every bind but installed only when the list has none.
        LinearLayoutManager layoutManager = new GridLayoutManager(this.context, 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        if (viewHolder.themeList.getLayoutManager() == null) {
            viewHolder.themeList.setLayoutManager(layoutManager);
        }
        // The count check stops rebinds from adding another spacing decoration to the same list.
        if (viewHolder.themeList.getItemDecorationCount() <= 0) {
            // getDimension returns pixels as a float, which the cast truncates; for example, 11.5
            // becomes 11.
            viewHolder.themeList.addItemDecoration(new GridSpacingDecoration(0, 1, (int) this.context.getResources().getDimension(R.dimen.item_decoration_11)));
        }
        if (viewHolder.themeAdapter == null) {
            viewHolder.themeAdapter = new ThemeSelectAdapter(this.context);
        }
        if (viewHolder.themeList.getAdapter() == null) {
            viewHolder.themeList.setAdapter(viewHolder.themeAdapter);
        }

        // With themeName "B" and themes A, B, C this gives 1; an empty or unmatched name gives 0,
        // the first theme.
        int selectedIndex = this.getSelectedIndex();
        // Selecting again on bind keeps the id, vendor and points in step with the name, and it
        // calls updatePoints on every bind.
        this.selectItem(selectedIndex, false);
        viewHolder.themeAdapter.themes = this.themes;
        viewHolder.themeAdapter.selectedPosition = selectedIndex;
        viewHolder.themeAdapter.notifyDataSetChanged();
        viewHolder.themeList.scrollToPosition(selectedIndex);
        viewHolder.themeAdapter.listener = new androidx.constraintlayout.core.state.SharedActionListener(this);
    }

    public int getItemCount() {
        return 1;
    }

    /**
     * Index of the theme whose name equals themeName; 0 when no name is stored or none matches.
     */
    public final int getSelectedIndex() {
        if (TextUtils.isEmpty(this.themeName)) {
            return 0;
        }
        // The first match wins when two themes share a name, and themes must be non-null whenever
        // a name is stored.
        for (int i = 0; i < this.themes.size(); i++) {
            if (this.themeName.equals(this.themes.get(i).theme_name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Takes over name, id, vendor and points of the theme at position and asks the page to update
     * the cost. fromUser is true for a tap on a chip, false when the row is bound.
     */
    public final void selectItem(int position, boolean fromUser) {
        // position must lie within themes, or get throws IndexOutOfBoundsException; an empty list
        // fails even at position 0.
        CreateBean.ThemeBean theme = this.themes.get(position);
        this.themeName = theme.theme_name;
        this.themeId = theme.theme_id;
        this.vendor = theme.vendor;
        this.points = theme.points;
        // When listener is null the fields still change, but no cost update is requested.
        if (this.listener != null) {
            this.listener.updatePoints();
        }
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView themeList;
        public ThemeSelectAdapter themeAdapter;

        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.themeList = itemView.findViewById(R.id.rv_theme);
        }
    }
}
