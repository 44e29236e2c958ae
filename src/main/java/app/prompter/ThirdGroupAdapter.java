/*
 * Lists third-level prompter names in a grid. A name is marked selected when any entry in
 * selectedPrompters has the same third_group_name, and the row's click goes to a ClickListener
 * built from this adapter and the holder.
 */
package app.prompter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.prompter.SelectedPrompterBean;

import java.util.List;

import app.create.ClickListener;

public class ThirdGroupAdapter extends RecyclerView.Adapter {
    public List<String> thirdGroupNames;
    public ThirdGroupClickListener listener;
    public List<SelectedPrompterBean> selectedPrompters;


    public interface ThirdGroupClickListener {
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows.
        if (thirdGroupNames == null || thirdGroupNames.size() == 0) {
            return 0;
        } else {
            return thirdGroupNames.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThirdGroupViewHolder viewHolder = (ThirdGroupViewHolder) holder;
        String thirdGroupName = thirdGroupNames.get(position);
        viewHolder.nameView.setText(thirdGroupName);
        boolean isSelected = false;
        // Matching uses the name alone, so the same name under a different group also shows as
        // selected. Each selected entry needs a non-null third_group_name, or this call throws.
        if (selectedPrompters != null && !selectedPrompters.isEmpty()) {
            for (SelectedPrompterBean selectedPrompterBean : selectedPrompters) {
                if (selectedPrompterBean.third_group_name.equals(thirdGroupName)) {
                    isSelected = true;
                    break;
                }
            }
        }
        // Selected state and the "checked" tag are both set or both cleared, because a reused
        // holder may carry them over from another name.
        if (isSelected) {
            viewHolder.nameView.setSelected(true);
            viewHolder.nameView.setTag("checked");
        } else {
            viewHolder.nameView.setSelected(false);
            viewHolder.nameView.setTag(null);
        }
        viewHolder.itemView.setOnClickListener(new ClickListener(this, viewHolder, 1));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.appcompat.app.ViewAndTextHelper.inflate(parent, R.layout.item_prompter_third_group, parent, false);
        return new ThirdGroupViewHolder(view);
    }

    public static class ThirdGroupViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public ThirdGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.third_group_tv);
        }
    }

}
