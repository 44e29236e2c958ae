/*
 * Shows the recommendation page. A banner, a flow selector and a card list are stacked in one
 * vertical RecyclerView, and a horizontal tab strip replaces the title once the user scrolls far
 * enough. initView builds both lists and their vlayout delegate adapters, initListeners connects
 * scrolling and flow selection, and initData copies the RecommendBean into the adapters. The
 * scroll listener compares the first fully visible position with a threshold to choose between the
 * title and the tab strip. It also copies currentPosition into whichever selector is shown, so
 * both show the same flow.
 */
package ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.inputmethod.SharedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.home.RecommendBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import app.home.BannerLayoutAdapter;
import app.home.CardListAdapter;
import app.home.FlowAdapter;
import app.home.FlowTabAdapter;
import app.ui.GlideScrollListener;
import base.BaseFragment;

public class RecommendFragment extends BaseFragment {
    public FlowTabAdapter tabAdapter;
    public RecyclerView tabRecycler;

    public SmartRefreshLayout refreshLayout;

    public static final int DEFAULT_TYPE = 0;
    public RecyclerView recommendRecycler;
    public BannerLayoutAdapter bannerAdapter;
    public FlowAdapter flowAdapter;
    public CardListAdapter cardsAdapter;

    public TextView titleView;


    public RecommendBean recommend;

    @Override
    public void initListeners() {
        refreshLayout.setOnLoadMoreListener(v -> {
        });
        recommendRecycler.addOnScrollListener(new GlideScrollListener(getActivity()));
        // Needs initView to have run first, because it uses recommendRecycler, tabAdapter and
        // flowAdapter; scrollListener is a field, so it already exists when this runs.
        recommendRecycler.addOnScrollListener(scrollListener);

        // Both flow tab lists report a tap to the same handler, which shows that flow's cards.
        FlowTabAdapter.FlowSelectionListener flowSelected = new SharedListener(this, 6);
        tabAdapter.selectionListener = flowSelected;

        flowAdapter.setListener(flowSelected);
    }

    /**
     * Index of the selected flow; the scroll listener reads it and copies it into the tab strip or
     * the in-list flow selector.
     */
    public int currentPosition;
    /**
     * When run, adds scrollListener to the recommend list again.
     */
    public Runnable scrollAttach = new Runnable() {
        @Override
        public void run() {
            recommendRecycler.addOnScrollListener(scrollListener);
        }
    };

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Once the first fully visible item is past position 2, the tab strip replaces the
            // title and takes the current selection; otherwise the title returns and the in-list
            // selector gets the selection.
            if (isScrolledPastThreshold()) {
                titleView.setVisibility(View.INVISIBLE);
                tabRecycler.setVisibility(View.VISIBLE);

                // selectedPosition is static, so every FlowTabAdapter shares it, and no notify
                // call follows, so the strip shows the new value only when it next binds.
                FlowTabAdapter.selectedPosition = currentPosition;
            } else {
                titleView.setVisibility(View.VISIBLE);
                // GONE takes the strip out of the layout, while the state-change branch below
                // hides it with INVISIBLE, which keeps its space.
                tabRecycler.setVisibility(View.GONE);

                flowAdapter.updateSelection(currentPosition);
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The idle and dragging cases fall through into settling, so all three scroll states
            // run the same visibility check, and any other value does nothing.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    //未滚动
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    //滚动中
                case RecyclerView.SCROLL_STATE_SETTLING:
                    //惯性滑动
                    if (isScrolledPastThreshold()) {
                        titleView.setVisibility(View.INVISIBLE);
                        tabRecycler.setVisibility(View.VISIBLE);

                        FlowTabAdapter.selectedPosition = currentPosition;
                    } else {
                        titleView.setVisibility(View.VISIBLE);
                        tabRecycler.setVisibility(View.INVISIBLE);

                        flowAdapter.updateSelection(currentPosition);
                    }
                    break;
            }
        }
    };

    /**
     * Returns true only when the first completely visible item is past position 2: 3 gives true, 2
     * gives false, and -1 (no item fully visible) gives false; any other layout manager also gives
     * false.
     */
    private boolean isScrolledPastThreshold() {
        int threshold = 2;
        if (recommendRecycler.getLayoutManager() instanceof VirtualLayoutManager) {
            return ((VirtualLayoutManager) recommendRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPosition() > threshold;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void initView(View view) {
        titleView = view.findViewById(R.id.tv_title);

        tabRecycler = view.findViewById(R.id.rv_tab);
        VirtualLayoutManager tabLayoutManager = new VirtualLayoutManager(getActivity());
        // The horizontal orientation makes the tab strip scroll sideways, and the strip has its
        // own delegate adapter bound to this manager.
        tabLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tabRecycler.setLayoutManager(tabLayoutManager);

        tabAdapter = new FlowTabAdapter(getActivity());
        DelegateAdapter tabDelegateAdapter = new DelegateAdapter(tabLayoutManager);
        tabDelegateAdapter.addAdapter(tabAdapter);
        tabRecycler.setAdapter(tabDelegateAdapter);


        refreshLayout = view.findViewById(R.id.srl_refresh);
        refreshLayout.setEnableRefresh(false);   //关闭下拉刷新
        refreshLayout.setEnableLoadMore(false);   //关闭上拉加载
        recommendRecycler = view.findViewById(R.id.rv_recommend);
        VirtualLayoutManager vlayoutManager = new VirtualLayoutManager(getActivity());

        recommendRecycler.setLayoutManager(vlayoutManager);

        bannerAdapter = new BannerLayoutAdapter(getActivity());
        bannerAdapter.lifecycleOwner = getActivity();
        flowAdapter = new FlowAdapter(getActivity());
        cardsAdapter = new CardListAdapter(getActivity());

        // The order added here sets the section order of banner, then flows, then cards, and the
        // threshold in isScrolledPastThreshold counts positions across this combined list.
        ArrayList<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        adapters.add(bannerAdapter);
        adapters.add(flowAdapter);
        adapters.add(cardsAdapter);

        DelegateAdapter delegateAdapter = new DelegateAdapter(vlayoutManager);
        delegateAdapter.setAdapters(adapters);

        recommendRecycler.setAdapter(delegateAdapter);
    }

    @Override
    public void initData() {
        // recommend must be assigned before this runs, or nothing is filled in.
        if (recommend == null) return;
        titleView.setText(recommend.data.title);
        bannerAdapter.cards = recommend.data.banners;
        bannerAdapter.notifyDataSetChanged();
        flowAdapter.setFlows(recommend.data.flows);
        // notifyItemChanged(0) rebinds only the first item of the flow section.
        flowAdapter.notifyItemChanged(0);
        tabAdapter.flows = recommend.data.flows;
        tabAdapter.notifyDataSetChanged();
        // The card list starts with the first flow's cards, so flows must not be empty or get(0)
        // throws IndexOutOfBoundsException.
        cardsAdapter.cards = recommend.data.flows.get(0).cards;
        cardsAdapter.notifyDataSetChanged();
    }
}
