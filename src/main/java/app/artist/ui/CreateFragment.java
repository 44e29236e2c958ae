/*
 * Builds the create screen as a tab strip over a ViewPager, with one ModelFragment for each model
 * in createBean.data. initData creates the pages and picks the starting one by matching the model
 * named in generateBean. It also gives each tab a custom view whose underline marks the current
 * page. When the page changes, the listener set in initListeners copies the prompt from the old
 * page into the new one and refreshes its points. onCreateView takes generateBean from the hosting
 * activity's "params" intent extra, and selectedIndex and currentFragment are the state shared by
 * the page listener and initData.
 */
package app.artist.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.create.CreateBean;
import com.dorneto.ai.artist.data.bean.generate.GenerateBean;

import analytics.Analytics;
import base.BaseFragment;
import log.Logger;
import app.ui.FragmentsPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment class used in create page
 */
public class CreateFragment extends BaseFragment {

    public TabLayout tabLayout;

    public ViewPager viewPager;

    public LinearLayout createButton;

    public TextView pointsText;

    /**
     * The page shown now; on the next page change, its prompt is copied to the new page.
     */
    public ModelFragment currentFragment;

    public List<Fragment> fragments;

    /**
     * Options holding one ModelBean per tab; initData does nothing while this is null.
     */
    public CreateBean createBean;

    /**
     * Parameters from the launching screen; its model name picks the starting tab, and the same
     * object is handed to every page.
     */
    public GenerateBean generateBean;

    public int selectedIndex;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create;
    }

    @Override
    public void initListeners() {
        // These listeners use views looked up in initView, so initView must run first or these
        // calls hit null.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Logger.debug("#create-page#", "onPageSelected, position:" + position);

                Analytics.getInstance().onEvent("create_tab_click", String.valueOf(position));

                // update current fragment
                selectedIndex = position;
                // This stays empty on the first selection, when no page was current yet, so the
                // new page then gets an empty prompt.
                String oldPrompt = "";
                if (currentFragment != null) {
                    // The prompt is read before currentFragment moves, so it comes from the page
                    // being left.
                    oldPrompt = currentFragment.buildGenerateBean().prompt;
                }
                currentFragment = (ModelFragment) fragments.get(position);
                // When the new page has no promptAdapter, the carried prompt is dropped.
                if (currentFragment.promptAdapter != null) {
                    currentFragment.promptAdapter.prompt = oldPrompt;
                    // update prompt
                    currentFragment.promptAdapter.notifyItemChanged(0);
                }
                currentFragment.updatePoints();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    // The label's selected state and the underline's visibility switch together;
                    // onTabUnselected undoes both.
                    view.findViewById(R.id.tv_tab).setSelected(true);
                    view.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    view.findViewById(R.id.tv_tab).setSelected(false);
                    view.findViewById(R.id.v_line).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // do nothing
            }
        });

        createButton.setOnClickListener(new androidx.navigation.SharedClickListener(this, 1));
    }

    @Override
    public void initView(View rootView) {
        tabLayout = rootView.findViewById(R.id.tl_create);
        viewPager = rootView.findViewById(R.id.vp_create);
        createButton = rootView.findViewById(R.id.btn_create);
        pointsText = rootView.findViewById(R.id.tv_points);
    }

    @Override
    public void initData() {
        // Without options, no page or tab is built and the pager is left without an adapter.
        if (createBean == null) {
            Logger.warn("#create-page#", "getCreateOptions, result is null");
            return;
        }

        // load models info
        int cnt = createBean.data.size();
        // An existing list is kept and the new pages are appended to it.
        if (fragments == null) {
            fragments = new ArrayList<>(cnt);
        }
        for (int i = 0; i < cnt; ++i) {
            ModelFragment page = new ModelFragment();
            CreateBean.ModelBean modelBean = createBean.data.get(i);
            fragments.add(page);

            // select the model matching the passed parameters
            if (generateBean != null && modelBean.name.equals(generateBean.model)) {
                selectedIndex = i;
                currentFragment = page;
                page.model = modelBean;
                page.generateBean = generateBean;
            } else {
                page.model = modelBean;
                page.generateBean = generateBean;
            }
        }
        // set initial fragment
        if (currentFragment == null) {
            selectedIndex = 0;
            currentFragment = (ModelFragment) fragments.get(0);
        }
        Logger.info("#create-page#", "current page: " + selectedIndex);
        FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // setupWithViewPager makes one tab per pager page, and the loop below replaces each tab's
        // view with a custom one, matched by index.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < cnt; ++i) {
            View customView = getLayoutInflater().inflate(R.layout.item_create_tab, null);
            ((TextView) customView.findViewById(R.id.tv_tab)).setText(createBean.data.get(i).name);
            View lineView = customView.findViewById(R.id.v_line);
            // Only the starting tab shows its underline at first; later changes go through the tab
            // listener.
            if (i == selectedIndex) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.INVISIBLE);
            }
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(customView);
            }
        }
        // currentFragment already points at the chosen page, so a page-change callback from this
        // call would copy that page's prompt onto itself.
        viewPager.setCurrentItem(selectedIndex);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The intent extra is read only when no generateBean was set beforehand, and it is read
        // before the super call builds the view.
        if (getActivity() != null && generateBean == null) {
            generateBean = (GenerateBean) getActivity().getIntent().getSerializableExtra("params");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
