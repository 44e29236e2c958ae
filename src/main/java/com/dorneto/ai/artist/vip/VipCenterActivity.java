/*
 * Fetches the VIP product list off the main thread and handles the answer on it. initData shows a
 * loading view and subscribes a VipProductsCallback that is given this activity. onLoadFailed puts
 * a ReloadFragment into the fragment container with a listener that can start the load again. A
 * tap on the title area goes to ActionClickListener with the code 5.
 */
package com.dorneto.ai.artist.vip;

import android.widget.RelativeLayout;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.common.base.BaseActivity;

import app.artist.ui.ActionClickListener;
import app.artist.ui.PermissionDialogListener;
import app.network.ApiFactory;
import io.reactivex.schedulers.Schedulers;
import app.scheduler.MainThreadSchedulers;
import app.ui.ReloadFragment;
import app.vip.VipCenterFragment;
import app.vip.VipProductsCallback;
import util.CommonUtils;

/**
 * VIP centre: loads the VIP products and shows them in VipCenterFragment; an empty or failed
 * answer shows a reload screen that loads them again.
 */
public class VipCenterActivity extends BaseActivity {

    public RelativeLayout titleLayout;
    public VipCenterFragment vipFragment;
    public ReloadFragment emptyFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_center;
    }

    @Override
    public void initView() {
        titleLayout = findViewById(R.id.rl_title);
    }

    @Override
    public void initData() {
        // The loading view is shown before the request starts, so it covers the whole wait.
        showLoading();
        // Both callbacks touch the loading view and the fragment manager, so they run on the main
        // thread.
        ApiFactory.getService()
                .getVipProduct()
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadSchedulers.getMainThread())
                .subscribe(new VipProductsCallback(this));
    }

    @Override
    public void initListener() {
        titleLayout.setOnClickListener(new ActionClickListener(this, 5));
    }

    /**
     * The reload fragment is created once; its reload runs initData again.
     */
    public static void onLoadFailed(VipCenterActivity instance) {
        // The same ReloadFragment is reused across failures instead of a new one each time.
        if (instance.emptyFragment == null) {
            instance.emptyFragment = new ReloadFragment();
        }
        // The listener is set again on every failure, always with this instance and the code 1.
        instance.emptyFragment.reloadListener = new PermissionDialogListener(instance, 1);
        // replace swaps out whatever fragment fills fragment_container, such as vipFragment, for
        // the reload screen.
        CommonUtils.replaceFragment(instance.getSupportFragmentManager(), R.id.fragment_container, instance.emptyFragment);
    }
}
