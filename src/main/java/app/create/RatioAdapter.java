/*
 * Inner horizontal list of aspect ratios, filled by CreateRatioAdapter, which sets ratios and
 * selectedPosition and supplies the listener. Each row picks an icon by comparing the ratio's name
 * with two fixed names and uses a third icon for any other name. A row is marked selected when its
 * layout position equals selectedPosition. Taps go to RatioClickListener, which updates
 * selectedPosition and previousPosition.
 */
package app.create;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.create.CreateBean;

import java.util.List;

public class RatioAdapter extends RecyclerView.Adapter {
    public List<CreateBean.RatioBean> ratios;
    public int selectedPosition;
    /**
     * -1 means there is no earlier selection to refresh.
     */
    public int previousPosition = -1;
    public RatioListener listener;

    public RatioAdapter() {
    }

    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return this.ratios == null ? 0 : this.ratios.size();
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.appcompat.app.ViewAndTextHelper.inflate(parent, R.layout.item_ratio, parent, false);
        return new RatioAdapter.RatioViewHolder(view);
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RatioAdapter.RatioViewHolder viewHolder = (RatioAdapter.RatioViewHolder)holder;
        CreateBean.RatioBean ratio = this.ratios.get(position);
        // The name is compared exactly, and a null name would throw here, so every ratio needs a
        // non-null name.
        if (ratio.name.equals("方图")) {
            viewHolder.iconView.setImageResource(R.drawable.selector_ratio_11_bg);
        } else if (ratio.name.equals("竖图")) {
            viewHolder.iconView.setImageResource(R.drawable.selector_ratio_34_bg);
        } else {
            viewHolder.iconView.setImageResource(R.drawable.selector_ratio_43_bg);
        }

        viewHolder.nameView.setText(ratio.name);
        // setSelected drives the selector drawables; both the label and the row use the same test.
        viewHolder.nameView.setSelected(this.selectedPosition == viewHolder.getLayoutPosition());
        viewHolder.itemView.setSelected(this.selectedPosition == viewHolder.getLayoutPosition());
        viewHolder.itemView.setOnClickListener(new RatioClickListener(this, viewHolder, ratio));
    }

    public static class RatioViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public RatioViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_ratio);
            this.iconView = itemView.findViewById(R.id.iv_ratio);
        }
    }

    /**
     * Marker interface with no methods; RatioClickListener casts it to RatioSelectForwarder to
     * reach the section.
     */
    public interface RatioListener {
    }
}
