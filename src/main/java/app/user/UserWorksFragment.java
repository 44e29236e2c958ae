/*
 * Shows the user's stored works as a card list and lets them be selected and deleted. initView
 * builds the RecyclerView with a vlayout DelegateAdapter wrapping one CardListAdapter.
 * initListeners wires the delete buttons and ClearAllListener to that adapter, so initView must
 * run first. initData turns the DAO rows into cards plus a parallel list of false flags. The flags
 * are handed to the adapter as checkedStates only in edit mode, while updateSelectCount and
 * updateEmptyState keep the counter and the visible layout in step.
 */
package app.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.generate.GenerateBean;
import com.dorneto.ai.artist.data.bean.home.CardBean;
import com.dorneto.ai.artist.data.db.AppDatabase;
import com.dorneto.ai.artist.user.UserWorkActivity;

import java.util.ArrayList;
import java.util.List;

import app.artist.ui.ActionClickListener;
import generate.ClickHandler;
import app.home.CardListAdapter;
import app.ui.GlideScrollListener;
import app.userwork.UserWork;
import base.BaseFragment;
import core.AppContextHolder;

public class UserWorksFragment extends BaseFragment {
    public static final int DEFAULT_SELECTED = 0;

    /**
     * Cards built from the database rows; null when there are none.
     */
    public List<CardBean> cards;
    /**
     * One flag per card, at the same index as cards; this is also the list handed to the adapter
     * as checkedStates.
     */
    public List<Boolean> selected;

    public RecyclerView worksList;
    public CardListAdapter worksAdapter;
    public DelegateAdapter delegateAdapter;
    public RelativeLayout deleteLayout;
    public RelativeLayout emptyLayout;
    public TextView deleteButton;
    public TextView deleteAllButton;
    public TextView selectNumText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_work;
    }

    @Override
    public void initListeners() {
        deleteButton.setOnClickListener(new ActionClickListener(this, 4)); // delete
        deleteAllButton.setOnClickListener(new ClickHandler(this, 5)); // delete all
        // worksAdapter must already exist from initView when this runs.
        worksAdapter.selectionListener = new ClearAllListener(this);
    }

    @Override
    public void initView(View view) {
        deleteLayout = view.findViewById(R.id.rl_delete);
        deleteButton = view.findViewById(R.id.btn_delete);
        deleteAllButton = view.findViewById(R.id.btn_delete_all);
        selectNumText = view.findViewById(R.id.tv_select_num);
        // Shows a count of zero before any data is loaded.
        updateSelectCount(0);

        worksList = view.findViewById(R.id.rv_works);
        worksList.addOnScrollListener(new GlideScrollListener(getActivity()));

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        worksList.setLayoutManager(layoutManager);
        worksAdapter = new CardListAdapter(getActivity());
        delegateAdapter = new DelegateAdapter(layoutManager);
        // The one CardListAdapter is the only child of the DelegateAdapter set on the list.
        delegateAdapter.addAdapter(worksAdapter);
        worksList.setAdapter(delegateAdapter);
        emptyLayout = view.findViewById(R.id.rl_empty);
    }

    @Override
    public void initData() {
        List<UserWork> list = AppDatabase.Companion.getInstance(AppContextHolder.context).getWorkDao().getAll();
        // With no works, the cards of an earlier load are dropped; null is what updateEmptyState
        // and the adapter treat as empty.
        if (list == null || list.size() == 0) {
            cards = null;
            worksAdapter.cards = null;
            worksAdapter.notifyDataSetChanged();
            updateEmptyState();
            return;
        }
        cards = new ArrayList<>();
        selected = new ArrayList<>();
        // Index i of cards and of selected refers to the same work.
        for (int i = 0; i < list.size(); i++) {
            UserWork work = list.get(i);
            // Stored works are shown as cards owned by the user.
            CardBean bean = new CardBean();
            bean.id = work.wid;
            bean.url = work.url;
            bean.desc = work.title;
            bean.author = work.author;
            bean.category = work.tag;
            // An involveYellow of 1 sets the art flag; any other value clears it.
            bean.art = work.involveYellow == 1;
            bean.mine = true;
            GenerateBean generate = new GenerateBean();
            bean.generate = generate;
            generate.model = work.model;
            generate.prompt = work.prompt;
            generate.theme_name = work.theme;
            generate.ratio = work.ratio;
            generate.resolution = work.resolution;
            cards.add(bean);
            selected.add(i, false);
        }
        updateEmptyState();
        worksAdapter.cards = cards;
        worksAdapter.notifyDataSetChanged();
    }

    /**
     * selected must already exist from initData. The adapter gets the same list object, so later
     * flag changes are visible to it.
     */
    public final void selectAll(boolean select) {
        // Sets every flag to the same value, then hands the list to the adapter and recounts; with
        // three cards, select true shows a count of 3.
        if (select) {
            for (int i = 0; i < selected.size(); i++) {
                selected.set(i, true);
            }
        } else {
            for (int i = 0; i < selected.size(); i++) {
                selected.set(i, false);
            }
        }
        worksAdapter.checkedStates = selected;
        worksAdapter.notifyDataSetChanged();
        updateSelectCount(getSelectedCount());
    }

    /**
     * Enters or leaves edit mode as the host's select button does; leaving also clears the
     * selection.
     */
    public final void setEditMode(boolean editing) {
        ((UserWorkActivity) getActivity()).editMode = editing;
        // Flags are cleared only when leaving edit mode, and only if initData has built them;
        // entering keeps the current flags.
        if (!editing && selected != null) {
            for (int i = 0; i < selected.size(); i++) {
                selected.set(i, false);
            }
            updateSelectCount(0);
        }
        deleteLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
        // checkedStates is null outside edit mode and the live selected list inside it.
        worksAdapter.checkedStates = editing ? selected : null;
        worksAdapter.notifyDataSetChanged();
    }

    /**
     * Counts the true flags with a full pass over selected on each call.
     */
    public final int getSelectedCount() {
        int count = 0;
        for (Boolean b : selected) {
            // Unboxing would throw on a null entry; initData only adds false.
            if (b)
                count++;
        }
        return count;
    }

    public final void updateSelectCount(int count) {
        // The count is formatted into the user_work_select_num string resource.
        selectNumText.setText(String.format(getString(R.string.user_work_select_num), count));
    }

    /**
     * A null or empty cards list hides the works list and the delete bar and shows the empty
     * layout; otherwise the list is shown and the delete bar is left as it is.
     */
    public final void updateEmptyState() {
        if (cards != null && cards.size() != 0) {
            worksList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            worksList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
        }
    }
}
