/*
 * Abstract base for screens. onCreate sets the layout from getLayoutId and passes a non-null
 * launch intent to parseIntent. It then calls initView, initData and initListener in that order,
 * before making the status bar transparent with dark icons and content laid out under it. It also
 * provides a helper to open another activity and a loading dialog that is built once and reused
 * across show and dismiss calls.
 */
package com.dorneto.ai.common.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.dialog.LoadingDialogBuilder;

import com.dorneto.ai.artist.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity {

    public LoadingDialogBuilder loadingDialog = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before the hooks run, so initView can find its views and initData can
        // fill them.
        setContentView(getLayoutId());

        //获取传过来的界面
        Intent intent = getIntent();
        if (intent != null) {
            parseIntent(intent);
        }
        initView();
        initData();
        initListener();

        // Window styling runs after the subclass hooks, so it overrides any window flags they set.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏背景色
        window.setStatusBarColor(Color.TRANSPARENT);
        // setSystemUiVisibility replaces the earlier flags rather than adding to them. The final
        // value is LIGHT_STATUS_BAR plus LAYOUT_FULLSCREEN, which drops LAYOUT_STABLE from the
        // earlier call.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //初始化 activity 的 view
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 跳转到另一个activity
     * @param cls 目标activity
     */
    public void navigateTo(Class<?> cls) {
        // Explicit intent to the given class, with no extras or flags.
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    //解析请求参数的页面
    public void parseIntent(Intent intent) {
    }

    /**初始化  试图层  */
    public abstract void initView();

    public abstract void initData();
    //初始化 事件
    public abstract void initListener();

    /**
     * 显示一个全局的 loading
     */
    public void showLoading() {
        // The builder is created on first use and kept, so repeated calls show the same dialog.
        // Its fragment is made non-cancelable when present, so back or an outside tap cannot close
        // it.
        if (null == loadingDialog) {
            LoadingDialogBuilder builder = new LoadingDialogBuilder();
            builder.init(this);
            DialogFragment dialogFragment = builder.fragment;
            if (dialogFragment != null) {
                dialogFragment.setCancelable(false);
            }
            builder.indicatorColorRes = R.color.white;
            builder.backgroundRes = R.drawable.dialog_ios_bg_dark;
            loadingDialog = builder;
        }
        loadingDialog.show();
    }

    /**
     * 隐藏 一个全局的loadding
     */
    public void dismissLoading() {
        // Dismissal is skipped once the activity is finishing or destroyed.
        if (!isActivityAlive()) {
            return;
        }
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 当前 页面是否存活
     */
    public boolean isActivityAlive() {
        // Finishing counts as not alive even before onDestroy has run.
        if (isFinishing()) {
            return false;
        }
        return !isDestroyed();
    }
}
