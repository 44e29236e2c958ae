/*
 * Screen that loads creation options from the network and shows them in a fragment, prefilled with
 * generation parameters from the launching intent. parseIntent builds the parameter bean from a
 * URI's query string, or else from a serialized extra. initData requests the options on an IO
 * thread and handles the reply on the main thread. On success the options fragment gets both the
 * parameters and the response; on failure or a non-zero status a reload fragment takes the
 * container and the generate button is hidden. A prompt returned from another activity is written
 * into the current child fragment's prompt adapter.
 */
package com.dorneto.ai.artist.create;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.create.CreateBean;
import com.dorneto.ai.artist.data.bean.generate.GenerateBean;
import com.dorneto.ai.common.base.BaseActivity;

import callback.ApiCallback;
import app.artist.ui.ActionClickListener;
import app.artist.ui.CreateFragment;
import app.artist.ui.NavClickListener;
import app.artist.ui.PermissionDialogListener;
import log.Logger;
import app.network.ApiFactory;
import io.reactivex.schedulers.Schedulers;
import app.scheduler.MainThreadSchedulers;
import app.ui.ReloadFragment;
import util.CommonUtils;

public class CreateActivity extends BaseActivity {

    /**
     * Handed to the options fragment on every successful load; stays null when the intent has
     * neither a URI nor a params extra.
     */
    public GenerateBean generateBean;

    public RelativeLayout titleLayout;
    /**
     * Visible only after options load with status 0; showEmptyFragment hides it.
     */
    public TextView generateButton;

    /**
     * Both fragments are created lazily and reused, so a later load swaps the same instances back
     * into the container.
     */
    public CreateFragment optionsFragment;
    public ReloadFragment emptyFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create;
    }

    @Override
    public void parseIntent(Intent intent) {
        // A URI takes precedence: when present the bean is built from it and the params extra
        // below is never read.
        Uri uri = intent.getData();
        if (uri != null) {
            Logger.debug("#create#", "getIntent, uri:" + uri.toString());
            generateBean = new GenerateBean();
            // getQueryParameter returns null for absent keys, so missing string fields stay null.
            generateBean.model = uri.getQueryParameter("model");
            generateBean.prompt = uri.getQueryParameter("prompt");
            generateBean.theme_name = uri.getQueryParameter("theme_name");
            String theme_id = uri.getQueryParameter("theme_id");
            // Parsed only when non-empty; theme_id=12 gives 12, while theme_id=abc throws, is
            // caught, and leaves theme_id at 0. vendor follows the same rule.
            if (!TextUtils.isEmpty(theme_id)) {
                try {
                    generateBean.theme_id = Integer.parseInt(theme_id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            String vendor = uri.getQueryParameter("vendor");
            if (!TextUtils.isEmpty(vendor)) {
                try {
                    generateBean.vendor = Integer.parseInt(vendor);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            generateBean.ratio = uri.getQueryParameter("ratio");
            generateBean.resolution = uri.getQueryParameter("resolution");
        }
        // Null here only when there was no URI; a missing extra leaves generateBean null.
        if (generateBean == null) {
            generateBean = (GenerateBean) intent.getSerializableExtra("params");
        }
    }

    @Override
    public void initData() {
        // Both callbacks run on the main thread, which the view and fragment changes below need.
        showLoading();
        ApiFactory.getService()
                .getCreateOptions(0)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadSchedulers.getMainThread())
                .subscribe(new ApiCallback<CreateBean>() {
                    @Override
                    public void onFailure(String msg, boolean isNetError) {
                        Logger.debug("#create#", "request create options errMsg: " + msg
                                + ", isNetError: " + isNetError);
                        dismissLoading();
                        // Network and server errors both fall back to the reload screen.
                        showEmptyFragment(CreateActivity.this);
                    }

                    @Override
                    public void onSuccess(CreateBean bean) {
                        Logger.info("#create#", "getCreateOptions, onSuccess");
                        dismissLoading();
                        // Only a non-null bean with status 0 counts as success. generateButton
                        // must already be assigned by initView when the reply arrives.
                        if (bean != null && bean.status == 0) {
                            generateButton.setVisibility(View.VISIBLE);
                            if (optionsFragment == null) {
                                optionsFragment = new CreateFragment();
                            }
                            // Reassigned on every success, so a repeated load hands the reused
                            // fragment the latest parameters and response.
                            optionsFragment.generateBean = generateBean;
                            optionsFragment.createBean = bean;
                            CommonUtils.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, optionsFragment);
                        } else {
                            showEmptyFragment(CreateActivity.this);
                            Logger.info("#create#", "getCreateOptions, result is null");
                        }
                    }
                });
    }

    /**
     * Needs generateButton already assigned, and attaches a fresh listener to the reload fragment
     * on each call.
     */
    public static void showEmptyFragment(CreateActivity activity) {
        activity.generateButton.setVisibility(View.GONE);
        if (activity.emptyFragment == null) {
            activity.emptyFragment = new ReloadFragment();
        }
        activity.emptyFragment.reloadListener = new PermissionDialogListener(activity, 0);
        CommonUtils.replaceFragment(activity.getSupportFragmentManager(), R.id.fragment_container, activity.emptyFragment);
    }

    @Override
    public void initListener() {
        titleLayout.setOnClickListener(new NavClickListener(this, 0));
        generateButton.setOnClickListener(new ActionClickListener(this, 0));
    }

    @Override
    public void initView() {
        titleLayout = findViewById(R.id.rl_title);
        generateButton = findViewById(R.id.btn_prompt_generate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 1000 with RESULT_OK and non-null data; anything else goes to super
        // only.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            String promptContent = data.getStringExtra("prompt");
            // If options never loaded or the child fragment or its adapter is not created yet, the
            // returned prompt is dropped.
            if (optionsFragment != null &&
                    optionsFragment.currentFragment != null &&
                    optionsFragment.currentFragment.promptAdapter != null) {
                // A missing prompt extra yields null, which is written as is; only adapter
                // position 0 is rebound.
                optionsFragment.currentFragment.promptAdapter.prompt = promptContent;
                optionsFragment.currentFragment.promptAdapter.notifyItemChanged(0);
            }
        }
    }
}
