/*
 * Fetches the prompt options from the network and shows them in a PrompterFragment, or shows a
 * ReloadFragment when the request fails or returns nothing. initData shows the loading indicator
 * and subscribes to getPromptOptions. Each callback hides the indicator first and then swaps the
 * content of fragment_container. promptFragment and errorFragment are created on first need and
 * kept, so a repeated load puts the same instances back into the container.
 */
package com.dorneto.ai.artist.prompter;

import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import callback.ApiCallback;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.prompter.PrompterBean;
import com.dorneto.ai.common.base.BaseActivity;

import log.Logger;

import app.network.ApiFactory;

import prompter.ui.PrompterFragment;

import io.reactivex.schedulers.Schedulers;

import app.scheduler.MainThreadSchedulers;

import app.ui.ReloadFragment;

import util.CommonUtils;

public class PrompterActivity extends BaseActivity {

    public RelativeLayout titlePrompter;
    public PrompterFragment promptFragment;
    public ReloadFragment errorFragment;


    @Override
    public int getLayoutId() {
        return R.layout.activity_prompter;
    }

    @Override
    public void initView() {
        titlePrompter = findViewById(R.id.rl_title);
    }

    @Override
    public void initListener() {
        titlePrompter.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Static and given the activity explicitly, so both callbacks can call it with
     * PrompterActivity.this; the cached ReloadFragment is reused but gets a new reload listener on
     * each call before it replaces the container content.
     */
    public static void showErrorFragment(PrompterActivity activity) {
        if (activity.errorFragment == null) {
            activity.errorFragment = new ReloadFragment();
        }
        activity.errorFragment.reloadListener = new androidx.core.view.inputmethod.SharedListener(activity, 0);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        CommonUtils.replaceFragment(fragmentManager, R.id.fragment_container, activity.errorFragment);
    }

    @Override
    public void initData() {
        // 显示加载动画
        showLoading();
        // The request runs on the io scheduler and its callbacks are delivered on the main thread,
        // where the fragment transactions below must happen.
        ApiFactory.getService().getPromptOptions().subscribeOn(Schedulers.io()
        ).observeOn(MainThreadSchedulers.getMainThread()).subscribe(new ApiCallback<PrompterBean>() {
            @Override
            public void onFailure(String errMsg, boolean isResponseNull) {
                // 隐藏加载动画
                dismissLoading();
                showErrorFragment(PrompterActivity.this);
                Logger.error("PrompterActivity", "initData, onFailure, errMsg:" + errMsg);
            }

            @Override
            public void onSuccess(PrompterBean prompterBean) {
                // 隐藏加载动画
                dismissLoading();
                Logger.info("PrompterActivity", "initData, onSuccess");
                // Three outcomes: a null bean shows the error fragment, non-empty data shows the
                // prompts, and data that is null or empty falls to the last branch and also shows
                // the error fragment.
                if (prompterBean == null) {
                    showErrorFragment(PrompterActivity.this);
                    Logger.error("PrompterActivity", "initData, onSuccess, prompterBean is null");
                } else if (prompterBean.data != null && !prompterBean.data.isEmpty()) {
                    if (promptFragment == null) {
                        promptFragment = new PrompterFragment();
                    }
                    // The bean is handed over through a public field before the replace, so the
                    // fragment already holds its data when it is attached.
                    promptFragment.prompter = prompterBean;
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    CommonUtils.replaceFragment(fragmentManager, R.id.fragment_container, promptFragment);

                } else {
                    showErrorFragment(PrompterActivity.this);
                    Logger.error("PrompterActivity", "initData, onSuccess, prompterBean.data.isEmpty()");
                }
            }
        });
    }
}
