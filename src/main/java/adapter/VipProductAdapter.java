/*
 * Lists the VIP packages of one category and shows the name, price, hours and points of each
 * through format strings. The selected state of a row and its check view comes only from comparing
 * the bound position with selectedPosition, so changing that field takes effect on the next
 * rebind. Each bind attaches a new ClickListener that carries this adapter and the holder, and
 * that listener handles the tap.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.vip.VipProductBean;

import java.util.List;

import app.create.ClickListener;

/**
 * The VIP packages of the chosen category, single select: a row tap (ClickListener type 2) sets
 * selectedPosition, which the pay button reads (-1: none).
 */
public class VipProductAdapter extends RecyclerView.Adapter<VipProductAdapter.VipViewHolder> {

    public Context context;
    public List<VipProductBean.VipProductData> dataList;
    public int selectedPosition = -1;
    public int lastSelectedPosition = -1;

    public VipProductAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public VipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_product, parent, false);
        return new VipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VipViewHolder holder, int position) {
        VipProductBean.VipProductData product = dataList.get(position);
        holder.nameView.setText(product.name);
        // price is divided by 100 as a float, so a stored 1990 reaches the format string as 19.9.
        holder.priceView.setText(context.getString(R.string.vip_product_price, product.price / 100f));
        holder.hoursView.setText(context.getString(R.string.vip_product_hours, product.hours));
        holder.pointsView.setText(context.getString(R.string.vip_product_points, product.points));
        // While selectedPosition is still -1 no position matches, so no row appears selected until
        // one is chosen.
        boolean selected = position == selectedPosition;
        holder.itemView.setSelected(selected);
        holder.checkView.setSelected(selected);
        holder.itemView.setOnClickListener(new ClickListener(this, holder, 2));
    }

    @Override
    public int getItemCount() {
        // A null dataList shows no rows, which is the state before any category is chosen.
        return dataList == null ? 0 : dataList.size();
    }

    public static class VipViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView priceView;
        public TextView hoursView;
        public TextView pointsView;
        public View checkView;

        public VipViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_product_name);
            priceView = itemView.findViewById(R.id.tv_product_price);
            hoursView = itemView.findViewById(R.id.tv_product_hours);
            pointsView = itemView.findViewById(R.id.tv_product_points);
            checkView = itemView.findViewById(R.id.iv_product_check);
        }
    }
}
