/*
 * Lists FlowBean tabs in a one-column vlayout grid, marking the selected tab with a selected title
 * and a visible underline. The selection lives in the static selectedPosition, so every instance
 * shares it. Each bind attaches a CardClickListener of type 1, which changes the selection on a
 * tap, rebinds the tab affected and passes the tab's cards to selectionListener.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.home.CardBean;
import com.dorneto.ai.artist.data.bean.home.FlowBean;

import java.util.List;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class FlowTabAdapter extends DelegateAdapter.Adapter {

    public Context context;

    public FlowSelectionListener selectionListener;

    public List<FlowBean> flows;

    /**
     * Static, so it is shared by all instances and outlives any one adapter; it starts at 0, so
     * the first tab shows as selected before any tap.
     */
    public static int selectedPosition;
    /**
     * The tab that was selected before the latest tap, or -1 when there is none; CardClickListener
     * uses it to rebind that tab.
     */
    public int previousPosition = -1;

    public FlowTabAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper layoutHelper = new GridLayoutHelper(1);
        int itemMargin = (int) context.getResources().getDimension(R.dimen.item_decoration_18);
        // One value is used for both the row gap and the column gap.
        layoutHelper.setGap(itemMargin);
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow_tab, parent, false);
        return new FlowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FlowViewHolder flowHolder = (FlowViewHolder) holder;
        FlowBean flow = flows.get(position);
        flowHolder.title.setText(flow.title);
        // Compared with the layout position because that is the value CardClickListener stores.
        flowHolder.title.setSelected(selectedPosition == flowHolder.getLayoutPosition());
        flowHolder.line.setVisibility(selectedPosition == flowHolder.getLayoutPosition() ? View.VISIBLE : View.INVISIBLE);

        flowHolder.itemView.setOnClickListener(new CardClickListener(this, flowHolder, flow, 1));
    }

    @Override
    public int getItemCount() {
        // A null flows list counts as empty.
        return flows == null ? 0 : flows.size();
    }

    public interface FlowSelectionListener {
        void onFlowSelected(List<CardBean> cards, int index);
    }

    public static final class FlowViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View line;

        public FlowViewHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.tv_tab);
            line = view.findViewById(R.id.v_line);
        }
    }
}
