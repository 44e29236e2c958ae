/*
 * Hosts the user's works list. initData places a UserWorksFragment in fragment_container. The
 * title bar acts as back, and the select button is wired to a NavClickListener with this activity.
 */
package com.dorneto.ai.artist.user;

import android.widget.RelativeLayout;
import android.widget.TextView;

import app.user.UserWorksFragment;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.common.base.BaseActivity;

import util.CommonUtils;
import app.artist.ui.NavClickListener;

public class UserWorkActivity extends BaseActivity {

    public UserWorksFragment worksFragment;
    public RelativeLayout titleUserWork;
    public TextView selectButton;
    public boolean editMode;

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
        // Toggles edit mode: the delete bar and the works' checkboxes.
        selectButton.setOnClickListener(new NavClickListener(this, 5));
    }


    @Override
    public void initData() {
        // The fragment is created only once, so a later initData puts the same instance back into
        // the container.
        if (worksFragment == null) {
            worksFragment = new UserWorksFragment();
        }
        CommonUtils.replaceFragment(getSupportFragmentManager(), R.id.fragment_container, worksFragment);
    }

}
