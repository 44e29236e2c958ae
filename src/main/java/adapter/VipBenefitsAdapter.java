/*
 * Lists the benefits of one VIP package, one row per Benefit, with the name as text and an icon
 * loaded from the benefit's url with a placeholder drawable. Rows are inflated with the context
 * given to the constructor. Callers replace dataList and then notify the adapter; a null list
 * shows no rows.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.vip.VipProductBean;

import java.util.List;

import image.ImageViewUtil;

/**
 * The benefits of a VIP package: icon and name per row.
 */
public class VipBenefitsAdapter extends RecyclerView.Adapter<VipBenefitsAdapter.BenefitViewHolder> {

    public Context context;
    public List<VipProductBean.Benefit> dataList;

    public VipBenefitsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BenefitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_benefit, parent, false);
        return new BenefitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BenefitViewHolder holder, int position) {
        VipProductBean.Benefit benefit = dataList.get(position);
        holder.nameView.setText(benefit.name);
        // Each bind calls the loader again because holders are recycled between rows, so the icon
        // view may still hold an earlier row's image.
        ImageViewUtil.loadImage(context, holder.iconView, benefit.url, R.drawable.ic_placeholder);
    }

    @Override
    public int getItemCount() {
        // A null dataList counts as empty, so the adapter can be attached before any category has
        // been chosen.
        return dataList == null ? 0 : dataList.size();
    }

    public static class BenefitViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;

        public BenefitViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_benefit_name);
            iconView = itemView.findViewById(R.id.iv_benefit_icon);
        }
    }
}
