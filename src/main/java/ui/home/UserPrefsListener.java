package ui.home;

import android.content.SharedPreferences;

public final class UserPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final MineFragment owner;

    public UserPrefsListener(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sp, String k) {
        MineFragment mineFragment = owner;
        // Only the keys shown in the header trigger a redraw. The header adapter stays null until
        // initData has run, so earlier changes are ignored.
        if (k.equals("user_avatar_url") || k.equals("user_nickname") || k.equals("login_status")  ||
                k.equals("expire_time") || k.equals("points")) {
            // 更新头部信息UI
            if (mineFragment.headerAdapter != null) {
                mineFragment.headerAdapter.notifyDataSetChanged();
            }
        }
    }
}
