/*
 * Lists first-level prompter groups in a RecyclerView and shows each group's name. Each row also
 * has a badge counting the entries in selectedPrompters whose first_group_id matches the group.
 * The caller sets firstGroups and selectedPrompters directly and must call a notify method to
 * refresh. Row clicks are handed to a MultiClickListener built from this adapter and the holder.
 */
package app.prompter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.prompter.PrompterBean;
import com.dorneto.ai.artist.data.bean.prompter.SelectedPrompterBean;

import java.util.List;

import log.Logger;
import ui.listeners.MultiClickListener;

public class FirstGroupAdapter extends RecyclerView.Adapter {
    public List<PrompterBean.FirstGroup> firstGroups;
    public FirstGroupClickListener listener;

    public List<SelectedPrompterBean> selectedPrompters;

    public interface FirstGroupClickListener {

    }


    @Override
    public int getItemCount() {
        // A null or empty list shows no rows.
        if (firstGroups == null || firstGroups.size() == 0) {
            return 0;
        } else {
            return firstGroups.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FirstGroupViewHolder viewHolder = (FirstGroupViewHolder) holder;
        PrompterBean.FirstGroup firstGroup = firstGroups.get(position);
        viewHolder.nameView.setText(firstGroup.first_group_name);
        viewHolder.nameView.setSelected(false);
        String firstGroupId = firstGroup.first_group_id;
        // 计算已选择多少个
        int selectedNum = -1;
        if (selectedPrompters != null && !selectedPrompters.isEmpty()) {
            selectedNum = 0;
            for (int i = 0; i < selectedPrompters.size(); i++) {
                SelectedPrompterBean selectedPrompterBean = selectedPrompters.get(i);
                // Each selected entry needs a non-null first_group_id, or this call throws.
                if (selectedPrompterBean.first_group_id.equals(firstGroupId)) {
                    selectedNum++;
                }
            }
        }
        if (selectedNum > 0) {
            viewHolder.countView.setVisibility(View.VISIBLE);
            viewHolder.countView.setText(String.valueOf(selectedNum));
        } else {
            // The badge is hidden explicitly because the holder may still show a count from an
            // earlier row.
            viewHolder.countView.setVisibility(View.GONE);
        }
        Logger.debug("PrompterFirstGroupAdapter", androidx.appcompat.app.ViewAndTextHelper.builderOf("first_group_name:").append(firstGroup.first_group_name).
                append(",first_group_id:").append(firstGroup.first_group_id).append(",count:").append(selectedNum).toString());
        // A new listener is attached on every bind, so it always refers to this holder's current
        // row.
        viewHolder.itemView.setOnClickListener(new MultiClickListener(this, viewHolder, 3));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.appcompat.app.ViewAndTextHelper.inflate(parent, R.layout.item_prompter_first_group, parent, false);
        return new FirstGroupViewHolder(view);
    }

    public static class FirstGroupViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView countView;

        public FirstGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.first_group_tv);
            countView = itemView.findViewById(R.id.first_group_num);
        }
    }

}
