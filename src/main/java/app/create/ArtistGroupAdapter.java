/*
 * Presents the whole artist list as one item in a DelegateAdapter page, and that item holds a
 * horizontal RecyclerView driven by an ArtistAdapter. The chosen artist is kept by name in
 * selectedName rather than by position. On each bind the name is turned back into an index with
 * findSelectedIndex, and the nested adapter's listener lets ClickListener write the newly tapped
 * name back here.
 */
package app.create;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.create.CreateBean;

import java.util.List;

import app.artist.ui.PermissionDialogListener;
import app.ui.GridSpacingDecoration;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class ArtistGroupAdapter extends DelegateAdapter.Adapter {
    public List<CreateBean.ArtistBean> artists;
    public Context context;
    public String selectedName;
    public String prompt;

    public ArtistGroupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the first index whose artist_name equals selectedName, or 0 when the name is empty
     * or absent; for artists A, B, C the name B gives 1 and Z gives 0. artists must be non-null,
     * which onBindViewHolder checks before calling this.
     */
    public final int findSelectedIndex() {
        if (TextUtils.isEmpty(this.selectedName)) {
            return 0;
        }
        int i = 0;
        while (i < this.artists.size()) {
            if (this.artists.get(i).artist_name.equals(this.selectedName)) {
                return i;
            }
            i++;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Always a single item, because the strip of artists scrolls inside it.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        // With no data the whole section is hidden instead of showing an empty strip.
        if (this.artists == null) {
            groupViewHolder.root.setVisibility(View.GONE);
            return;
        }
        groupViewHolder.root.setVisibility(View.VISIBLE);
        // A grid with span count 1 in horizontal orientation lays the artists out in one row.
        GridLayoutManager layoutManager = new GridLayoutManager(this.context, 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        groupViewHolder.recycler.setLayoutManager(layoutManager);
        // The same holder can be bound again, so the spacing decoration is added only the first
        // time; adding it on every bind would stack the spacing.
        if (groupViewHolder.recycler.getItemDecorationCount() <= 0) {
            groupViewHolder.recycler.addItemDecoration(new GridSpacingDecoration(0, 1, (int) this.context.getResources().getDimension(R.dimen.item_decoration_11)));
        }
        // A fresh ArtistAdapter per bind starts at the index recovered from selectedName and
        // scrolls to it, so the highlight survives rebinding.
        groupViewHolder.adapter = new ArtistAdapter(this.context);
        groupViewHolder.recycler.setAdapter(groupViewHolder.adapter);
        ArtistAdapter adapter = groupViewHolder.adapter;
        int selectedIndex = this.findSelectedIndex();
        adapter.artists = this.artists;
        adapter.selectedPosition = selectedIndex;
        adapter.notifyDataSetChanged();
        groupViewHolder.recycler.scrollToPosition(this.findSelectedIndex());
        // ClickListener reads this listener's target as this group adapter in order to store the
        // tapped artist's name.
        groupViewHolder.adapter.listener = new PermissionDialogListener(this, 2);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(androidx.appcompat.app.ViewAndTextHelper.inflate(parent, R.layout.item_create_artist, parent, false));
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public ArtistAdapter adapter;
        public RelativeLayout root;
        public RecyclerView recycler;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView.findViewById(R.id.rl_artist);
            this.recycler = itemView.findViewById(R.id.rv_artist);
        }
    }
}
