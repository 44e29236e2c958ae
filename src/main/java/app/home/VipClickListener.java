/*
 * Logs a mine_vip_click analytics event on every tap, then opens the VIP center when the login
 * state captured at bind time is true, and the login screen otherwise.
 */
package app.home;

import android.view.View;

import com.dorneto.ai.artist.login.LoginActivity;
import com.dorneto.ai.artist.vip.VipCenterActivity;

import analytics.Analytics;

public final class VipClickListener implements View.OnClickListener {
    public final MineAdapter adapter;
    /**
     * Login state from the bind that created this listener; it stays fixed until the next bind.
     */
    public final boolean loggedIn;

    public VipClickListener(MineAdapter adapter, boolean loggedIn) {
        this.adapter = adapter;
        this.loggedIn = loggedIn;
    }

    @Override
    public final void onClick(View view) {
        Analytics.getInstance().onEvent("mine_vip_click");
        if (loggedIn) {
            adapter.startActivity(VipCenterActivity.class);
        } else {
            adapter.startActivity(LoginActivity.class);
        }
    }
}
