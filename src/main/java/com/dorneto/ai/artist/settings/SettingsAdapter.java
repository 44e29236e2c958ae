/*
 * RecyclerView adapter for the settings rows: every row uses the item_settings layout, and binding
 * copies a bean's title and icon into the holder's views. The TYPE_ constants are the row kinds
 * the activity stores in each SettingsBean. Each bind gives the row view a new ActionClickListener
 * built from this adapter and the holder. itemClickListener is the position callback the activity
 * assigns.
 */
package com.dorneto.ai.artist.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.setting.SettingsBean;

import java.util.List;

import app.create.ActionClickListener;

public class SettingsAdapter extends RecyclerView.Adapter {


    /**
     * Row kinds 0 to 5, stored in SettingsBean by the activity when it builds the list.
     */
    public static final int TYPE_FAQ = 0;
    public static final int TYPE_FEEDBACK = 1;
    public static final int TYPE_ABOUT = 2;
    public static final int TYPE_GROUP = 3;
    public static final int TYPE_PRAISE = 4;
    public static final int TYPE_SHARE = 5;

    public List<SettingsBean> items;
    public ItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as 0 rows, so the adapter can be attached
        // before items is set.
        return items == null || items.size() == 0 ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SettingsViewHolder.
        SettingsViewHolder holder = (SettingsViewHolder) viewHolder;
        SettingsBean bean = items.get(position);
        holder.titleView.setText(bean.title);
        holder.iconView.setImageResource(bean.res_id);
        // The click reads the position at click time rather than the one captured at bind time.
        holder.itemView.setOnClickListener(new ActionClickListener(this, holder, 2));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, parent, false);
        return new SettingsViewHolder(view);
    }

    public static class SettingsViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView iconView;

        public SettingsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Callback that receives the adapter position of a tapped row.
     */
    public interface ItemClickListener {

        void onItemClick(int position);

    }
}
