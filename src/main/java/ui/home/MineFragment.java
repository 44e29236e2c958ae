/*
 * Shows the user's own page: a header section followed by the latest stored works, stacked in one
 * RecyclerView through a vlayout delegate adapter. initView finds the views and registers a
 * preference listener that refreshes the header. initData must run after initView because it sets
 * the layout manager and adapters on the RecyclerView found there and starts observing the
 * database. MineDataObserver adds and removes the works section as data arrives, and onDestroy
 * unregisters the preference listener.
 */
package ui.home;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dorneto.ai.artist.App;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.db.AppDatabase;

import java.util.ArrayList;

import app.home.CardListAdapter;
import app.home.MineAdapter;
import app.ui.GlideScrollListener;
import base.BaseFragment;
import core.AppContextHolder;
import prefs.PreferenceManager;

@SuppressWarnings("ALL")
public class MineFragment extends BaseFragment {
    public static final int DEFAULT_TYPE = 0;
    /**
     * Null until MineDataObserver creates it on the first non-empty result, then kept and reused
     * across later emissions.
     */
    public CardListAdapter worksAdapter;

    /**
     * Kept in a field so the same instance can be unregistered in onDestroy and stays strongly
     * reachable while registered.
     */
    @SuppressLint("NotifyDataSetChanged")
    public SharedPreferences.OnSharedPreferenceChangeListener prefListener = new UserPrefsListener(this);

    // 空白布局
    public RelativeLayout emptyView;
    /**
     * Assigned in initData, so UserPrefsListener checks it for null in case a preference changes
     * before then.
     */
    public MineAdapter headerAdapter;

    public RecyclerView recyclerView;
    public DelegateAdapter delegateAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_mine);
        recyclerView.addOnScrollListener(new GlideScrollListener(getActivity()));

        emptyView = view.findViewById(R.id.rl_empty);

        PreferenceManager.getInstance().preferences.registerOnSharedPreferenceChangeListener(prefListener);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        VirtualLayoutManager vlayoutManager = new VirtualLayoutManager(getActivity());


        recyclerView.setLayoutManager(vlayoutManager);

        headerAdapter = new MineAdapter(getActivity());
        //头部部局
        ArrayList<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        adapters.add(headerAdapter);

        // Each new view gets a delegate adapter tied to its own layout manager (the helpers are set
        // on that manager). setAdapters sets its list to the header alone, and the observer adds
        // the works adapter back on the next emission.
        delegateAdapter = new DelegateAdapter(vlayoutManager);

        delegateAdapter.setAdapters(adapters);

        recyclerView.setAdapter(delegateAdapter);


        AppDatabase db = AppDatabase.Companion.getInstance((App) AppContextHolder.application);
        // Passes 30 to getLatest, and observing with this fragment as owner ties delivery of
        // results to the fragment's lifecycle.
        db.getWorkDao().getLatest(30).observe(this, new MineDataObserver(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceManager.getInstance().preferences.unregisterOnSharedPreferenceChangeListener(prefListener);
    }
}
