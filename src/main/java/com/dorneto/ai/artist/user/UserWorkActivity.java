package com.dorneto.ai.artist.user;

import android.widget.RelativeLayout;
import android.widget.TextView;

import app.user.UserWorksFragment;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.common.base.BaseActivity;

import util.ThrowableFormatter;

/**
 * Hosts the user's works fragment below a title bar with a select button.
 */
public class UserWorkActivity extends BaseActivity {

    public UserWorksFragment workFragment;
    public RelativeLayout titleUserWork;
    public TextView selectButton;
    public boolean selectMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_work;
    }

    @Override
    public void initView() {
        titleUserWork = findViewById(R.id.rl_title);
        selectButton = findViewById(R.id.btn_select);
    }

    @Override
    public void initListener() {
        titleUserWork.setOnClickListener(v -> onBackPressed());
        selectButton.setOnClickListener(v -> {
            // The button only flips this flag.
            selectMode = !selectMode;
        });
    }


    @Override
    public void initData() {
        // The fragment is created once and reused when initData runs again.
        if (workFragment == null) {
            workFragment = new UserWorksFragment();
        }
        ThrowableFormatter.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, workFragment);
    }

}
