/*
 * Refreshes the MineFragment header whenever one of five user-profile preference keys changes.
 * Other keys are ignored, and nothing happens while the header adapter is still null.
 */
package ui.home;

import android.content.SharedPreferences;

public final class UserPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final MineFragment owner;

    public UserPrefsListener(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("user_avatar_url") || key.equals("user_nickname") || key.equals("login_status")  ||
                key.equals("expire_time") || key.equals("points")) {
            // 更新头部信息UI
            if (owner.headerAdapter != null) {
                owner.headerAdapter.notifyDataSetChanged();
            }
        }
    }
}
