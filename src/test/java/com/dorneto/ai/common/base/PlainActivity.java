package com.dorneto.ai.common.base;

/** Test-only screen: BaseActivity with a framework layout and no own setup. */
public class PlainActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
