/*
 * Shows a horizontal list of themes as chips, each with an icon loaded by ImageViewUtil, a name
 * and a selected state. The adapter does not own the selection: the caller writes selectedPosition
 * and notifies, and each bind marks only the chip whose layout position equals it. Every chip's
 * click goes to a MultiClickListener built from this adapter, the holder and the code 2. The item
 * count follows themes, so a null list shows no chips.
 */
package app.create;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.create.CreateBean;

import java.util.List;

import image.ImageViewUtil;
import ui.listeners.MultiClickListener;

/**
 * Horizontal list of theme chips. The owning section sets themes and selectedPosition and then
 * notifies.
 */
public class ThemeSelectAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<CreateBean.ThemeBean> themes;
    /**
     * Defaults to 0, so the first chip shows as selected until the owner sets another position.
     */
    public int selectedPosition;
    public int lastSelected = -1;
    public ThemeSelectListener listener;

    public ThemeSelectAdapter(Context context) {
        this.context = context;
    }

    public int getItemCount() {
        // A null list gives a count of 0 instead of an exception, so onBindViewHolder is never
        // reached while themes is null.
        return this.themes == null ? 0 : this.themes.size();
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.appcompat.app.ViewAndTextHelper.inflate(parent, R.layout.item_theme, parent, false);
        return new ThemeViewHolder(view);
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
        CreateBean.ThemeBean theme = this.themes.get(position);
        // The placeholder drawable shows until the icon loads, and also when it cannot be loaded.
        ImageViewUtil.loadImage(this.context, viewHolder.iconView, theme.theme_icon, R.drawable.ic_placeholder);
        viewHolder.nameView.setText(theme.theme_name);
        // The holder's layout position is compared, not the position argument, so a new
        // selectedPosition shows only after the owner notifies and the chips are bound again.
        viewHolder.selectedView.setSelected(this.selectedPosition == viewHolder.getLayoutPosition());
        // A new listener is made on every bind, so a click always refers to the holder as it is
        // bound now.
        viewHolder.itemView.setOnClickListener(new MultiClickListener(this, viewHolder, 2));
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public View selectedView;
        public ImageView iconView;
        public TextView nameView;

        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            // selectedView is the rl_theme container, and it is this view that receives the
            // selected state.
            this.selectedView = itemView.findViewById(R.id.rl_theme);
            this.iconView = itemView.findViewById(R.id.iv_theme);
            this.nameView = itemView.findViewById(R.id.tv_theme);
        }
    }

    /**
     * Marker type. MultiClickListener casts it to androidx.constraintlayout.core.state.SharedActionListener to reach the
     * section.
     */
    public interface ThemeSelectListener {
    }
}
