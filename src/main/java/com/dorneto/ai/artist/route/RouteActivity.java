/*
 * Generic host that builds a fragment from a class name carried in the launching intent's extras
 * and shows it in R.id.container. onCreate reads the title, the back-arrow flag, "f_name" and
 * "f_args" from the extras. It instantiates the fragment through the FragmentManager's
 * FragmentFactory with this activity's class loader, gives it f_args as arguments and places it
 * with replaceFragment. The action bar's up item goes through onOptionsItemSelected to
 * onBackPressed, which does nothing once isActivityAlive reports false.
 */
package com.dorneto.ai.artist.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.common.base.BaseActivity;

import log.Logger;

import util.CommonUtils;

public class RouteActivity extends BaseActivity {

    public Fragment currentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_route;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onBackPressed() {
        if (!isActivityAlive()) return;
        super.onBackPressed();
    }


    @Override
    public void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) finish();

        String type = intent.getType();
        Logger.log("intent: " + intent.toUri(0) + ", type: " + type);

        // 解析内部路由请求参数
        Bundle bundle = intent.getExtras();
        // Without extras onCreate stops here, before setContentView, so no title, layout or
        // fragment is set.
        if (bundle == null) return;
        // 设置title
        setTitle(bundle.getString("title"));
        // 设置返回点击
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // "back_enable" defaults to true, so an intent without that key still shows the up
            // arrow.
            actionBar.setDisplayHomeAsUpEnabled(bundle.getBoolean(
                    "back_enable", true)
            );
        }
        // 设置视图
        setContentView(R.layout.activity_route);

        // 创建Fragment
        String fName = bundle.getString("f_name");
        Bundle args = bundle.getBundle("f_args");
        try {
            // Instantiation fails for a name that is not a loadable Fragment class; the exception
            // is caught, currentFragment stays null and the guard below returns without showing
            // anything.
            currentFragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fName);
        } catch (Exception e) {
            // 兜个底
            e.printStackTrace();
        }

        if (currentFragment == null) return;
        // args is null when "f_args" is absent, and the fragment then gets no arguments.
        currentFragment.setArguments(args);

        // 显示fragment，to Activity's R.id.container
        CommonUtils.replaceFragment(getSupportFragmentManager(), R.id.container, currentFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is turned into a back press, and super's result is still returned.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

}
