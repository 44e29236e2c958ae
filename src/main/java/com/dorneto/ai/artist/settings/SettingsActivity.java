/*
 * Shows the settings menu as a vertical list of six rows. initView sets up the RecyclerView with a
 * linear layout and spacing. initData builds one SettingsBean per row from a SettingsAdapter type
 * constant, a label string and an icon, then binds them through a new adapter. initListener writes
 * the row-click listener into that adapter, so it depends on initData having created it.
 */
package com.dorneto.ai.artist.settings;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.setting.SettingsBean;
import com.dorneto.ai.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.core.view.inputmethod.SharedListener;

import app.ui.GridSpacingDecoration;
import generate.ClickHandler;

public class SettingsActivity extends BaseActivity {

    public RelativeLayout titleSettings;
    public RecyclerView recyclerView;

    public SettingsAdapter adapter;

    public static final int DEFAULT_INT = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initView() {
        titleSettings = findViewById(R.id.rl_title);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A single-column spacing decoration; getDimension returns pixels as a float, and the cast
        // drops the fraction.
        recyclerView.addItemDecoration(new GridSpacingDecoration(1,
                (int) getResources().getDimension(R.dimen.item_decoration_18)));
    }

    @Override
    public void initListener() {
        titleSettings.setOnClickListener(new ClickHandler(this, 3));
        adapter.itemClickListener = new SharedListener(this, 9);
    }


    @Override
    public void initData() {
        List<SettingsBean> items = new ArrayList<>();
        // add item
        items.add(new SettingsBean(SettingsAdapter.TYPE_FAQ, getString(R.string.faq), R.drawable.ic_settings_faq));
        items.add(new SettingsBean(SettingsAdapter.TYPE_FEEDBACK, getString(R.string.feedback), R.drawable.ic_settings_feedback));
        items.add(new SettingsBean(SettingsAdapter.TYPE_ABOUT, getString(R.string.about_us), R.drawable.ic_settings_about));
        items.add(new SettingsBean(SettingsAdapter.TYPE_GROUP, getString(R.string.beta_group), R.drawable.ic_settings_group));
        items.add(new SettingsBean(SettingsAdapter.TYPE_PRAISE, getString(R.string.user_praise), R.drawable.ic_settings_praise));
        items.add(new SettingsBean(SettingsAdapter.TYPE_SHARE, getString(R.string.share_app), R.drawable.ic_settings_share));

        // binding
        adapter = new SettingsAdapter();
        // The adapter is attached while its items are still null, which getItemCount reports as 0;
        // the notifyDataSetChanged after assigning items is what fills the list.
        recyclerView.setAdapter(adapter);
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }
}
