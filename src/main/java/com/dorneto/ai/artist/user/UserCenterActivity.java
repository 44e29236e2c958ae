/*
 * Profile screen that lists avatar, user id, nickname, gender and works rows and lets the avatar
 * be replaced with a photo. initData builds five UserCenterBean rows from cached preferences,
 * UserHelper and the R.array.user titles, observes the works table and binds the adapter. Photo
 * results arrive in onActivityResult, which resolves an image path and passes it to saveAvatar.
 * saveAvatar stores the path and replaces row 0. openCamera must run before a CODE_CAMERA result,
 * because that result reads the file that openCamera recorded in photoFile.
 */
package com.dorneto.ai.artist.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.user.UserCenterClickHandler;

import app.user.UserHelper;

import app.user.WorksCountObserver;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.user.UserCenterBean;
import com.dorneto.ai.artist.data.db.AppDatabase;
import com.dorneto.ai.common.base.BaseActivity;

import core.AppContextHolder;

import helper.CameraUtils;

import prefs.PreferenceManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import log.Logger;

import app.ui.GridSpacingDecoration;
import generate.ClickHandler;

public class UserCenterActivity extends BaseActivity {

    /**
     * Request codes that tell the two photo sources apart in onActivityResult.
     */
    private static final int CODE_CAMERA = 1;
    private static final int CODE_PICTURE = 2;
    public static final int DEFAULT_INT = 0;

    public RelativeLayout titleUserCenter;
    public RecyclerView recyclerView;
    public TextView logoutButton;

    public UserCenterAdapter adapter;
    /**
     * initData and saveAvatar read indexes 0 to 4, so R.array.user needs at least five entries or
     * get throws IndexOutOfBoundsException.
     */
    public List<String> titles;


    /**
     * Set by openCamera and read back when the CODE_CAMERA result arrives; it is the only link
     * between launching the capture and handling its result.
     */
    public File photoFile;
    public boolean pendingCapture;
    public boolean permissionGranted;
    // 用户昵称
    public String nickname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    public void initView() {
        titleUserCenter = findViewById(R.id.rl_title);
        recyclerView = findViewById(R.id.rv_user_center);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new GridSpacingDecoration(
                1,
                (int) getResources().getDimension(R.dimen.item_decoration_18))
        );
        logoutButton = findViewById(R.id.btn_logout);
        logoutButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        titleUserCenter.setOnClickListener(v -> onBackPressed());
        adapter.listener = new UserCenterClickHandler(this);
        // 登出
        logoutButton.setOnClickListener(new ClickHandler(this, 4));
    }


    @Override
    public void initData() {
        // 标题数组
        titles = Arrays.asList(getResources().getStringArray(R.array.user));
        List<UserCenterBean> items = new ArrayList<>();
        // 从本地缓存中读取用户头像url，有可能是空
        String avatarUrl = PreferenceManager.getInstance().preferences.getString("user_avatar_url", null);
        // Row 0 has no text; its url may be null, and the adapter then shows the default avatar
        // for type 0.
        items.add(new UserCenterBean(0, titles.get(0), null, avatarUrl));
        String userId = UserHelper.getInstance().getUserId();
        items.add(new UserCenterBean(1, titles.get(1), userId, false));
        // 优先读取本地昵称
        nickname = PreferenceManager.getInstance().preferences.getString("user_nickname", null);
        // isEmpty covers both a missing and an empty stored nickname; either falls back to the
        // create_artist string.
        if (TextUtils.isEmpty(nickname)) {
            nickname = getString(R.string.create_artist);
        }
        items.add(new UserCenterBean(2, titles.get(2), nickname, null));
        // 优先读取本地缓存性别，如果没有对应字段UNKNOWN
        String gender = PreferenceManager.getInstance().preferences.getString("user_gender", null);
        if (TextUtils.isEmpty(gender)) {
            gender = getString(R.string.user_gender_unknown);
        }
        items.add(new UserCenterBean(3, titles.get(3), gender, null));

        // Row 4 carries neither text nor url.
        items.add(new UserCenterBean(4, titles.get(4), null, null));
        // 从数据库中监听作品个数
        AppDatabase.Companion.getInstance(AppContextHolder.application).getWorkDao().getAllLiveData().observe(this, new WorksCountObserver(this));

        // As in the settings list, the adapter is attached before items is set and is refreshed
        // with notifyDataSetChanged.
        adapter = new UserCenterAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results return without changes, and request codes other than these
        // two fall through the switch.
        switch (requestCode) {
            case CODE_PICTURE:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // The gallery path is resolved from the returned intent and may be empty;
                // saveAvatar handles that case.
                saveAvatar(CameraUtils.getImagePath(intent, this));
                break;
            case CODE_CAMERA:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // 从缓存的摄影图片路径中识别图片
                saveAvatar(photoFile.getAbsolutePath());
                break;
        }
    }

    public final void saveAvatar(String picPath) {
        // An empty path is logged and ignored, so the preferences and row 0 keep their previous
        // avatar.
        if (TextUtils.isEmpty(picPath)) {
            Logger.info("#user-center#", "generate avatar failed.");
            return;
        }
        // 保存头像到本地,url
        PreferenceManager.getInstance().edit().putBoolean("change_avatar_url", true).commit();
        PreferenceManager.getInstance().edit().putString("user_avatar_url", picPath).commit();

        // 刷新UI
        UserCenterBean bean = new UserCenterBean(0, titles.get(0), null, picPath);
        adapter.updateItem(0, bean);
    }

    public final void openCamera() {
        // Names have the form yyyy_MM_dd_HH_mm_ss.jpg, so two captures within the same second map
        // to the same file name.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String photoName = format.format(new Date()) + ".jpg";
        photoFile = new File(getExternalCacheDir(), photoName);
        Intent captureIntent = CameraUtils.createCaptureIntent(this, photoFile);
        startActivityForResult(captureIntent, CODE_CAMERA);
    }
}
