/*
 * Shows second-level prompter groups, each with a name and a nested three-column grid of
 * third-level names. onBindViewHolder sets up the nested RecyclerView once per holder. It then
 * gives the grid a new ThirdGroupAdapter with the group's names and the shared selectedPrompters
 * list. Clicks in the grid go to a SecondGroupClickCallback that holds this adapter and the bound
 * group.
 */
package app.prompter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.prompter.PrompterBean;
import com.dorneto.ai.artist.data.bean.prompter.SelectedPrompterBean;

import java.util.List;

import app.ui.GridSpacingDecoration;

public class SecondGroupAdapter extends RecyclerView.Adapter {
    public List<PrompterBean.SecondGroup> secondGroups;
    /**
     * Used to build the grid layout manager and to read the spacing dimension.
     */
    public Context context;
    public SecondGroupClickListener listener;
    public List<SelectedPrompterBean> selectedPrompters;

    public interface SecondGroupClickListener {
    }

    public SecondGroupAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null or empty list shows no rows.
        if (secondGroups == null || secondGroups.size() == 0) {
            return 0;
        } else {
            return secondGroups.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SecondGroupViewHolder viewHolder = (SecondGroupViewHolder) holder;
        PrompterBean.SecondGroup group = secondGroups.get(position);
        // Marks the holder so RecyclerView does not put it back in its pool while it stays marked.
        viewHolder.setIsRecyclable(false);
        viewHolder.nameView.setText(group.second_group_name);
        RecyclerView.LayoutManager layoutManager = viewHolder.thirdGroupList.getLayoutManager();
        // The layout manager and the spacing decoration are added only when missing, so rebinding
        // the same holder does not stack decorations. The decoration's span of 3 matches the
        // grid's 3 columns.
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(context, 3);
            viewHolder.thirdGroupList.setLayoutManager(layoutManager);
        }
        int itemDecor = viewHolder.thirdGroupList.getItemDecorationCount();
        if (itemDecor == 0) {
            GridSpacingDecoration dividerItemDecoration = new GridSpacingDecoration(3, (int) context.getResources().getDimension(R.dimen.item_decoration_11));
            viewHolder.thirdGroupList.addItemDecoration(dividerItemDecoration);
        }
        // A new nested adapter is made on every bind, so no selection state carries over from an
        // earlier group.
        ThirdGroupAdapter thirdGroupAdapter = new ThirdGroupAdapter();
        viewHolder.thirdGroupList.setAdapter(thirdGroupAdapter);
        viewHolder.thirdGroupList.setHasFixedSize(true);
        thirdGroupAdapter.thirdGroupNames = group.third_groups;
        thirdGroupAdapter.notifyDataSetChanged();
        // The nested adapter reads these fields in its onBindViewHolder during the grid's later
        // layout pass, not inside notifyDataSetChanged, so setting them after the notify call
        // still takes effect.
        thirdGroupAdapter.selectedPrompters = selectedPrompters;
        thirdGroupAdapter.listener = new SecondGroupClickCallback(this, group);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.appcompat.app.ViewAndTextHelper.inflate(parent, R.layout.item_prompter_second_group, parent, false);
        return new SecondGroupViewHolder(view);
    }

    public static class SecondGroupViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public RecyclerView thirdGroupList;

        public SecondGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.second_group_tv);
            thirdGroupList = itemView.findViewById(R.id.third_group_list);
        }
    }
}
