/*
 * Opens the user center when the login state captured at bind time is true, and the login screen
 * otherwise, both through MineAdapter.startActivity.
 */
package app.home;

import android.view.View;

import com.dorneto.ai.artist.login.LoginActivity;
import com.dorneto.ai.artist.user.UserCenterActivity;

public final class LoginClickListener implements View.OnClickListener {

    public final MineAdapter adapter;
    /**
     * Fixed when the listener is built, so a later login or logout only takes effect after
     * MineAdapter rebinds.
     */
    public final boolean loggedIn;

    public LoginClickListener(MineAdapter adapter, boolean loggedIn) {
        this.adapter = adapter;
        this.loggedIn = loggedIn;
    }

    @Override
    public final void onClick(View v) {
        if (loggedIn) {
            adapter.startActivity(UserCenterActivity.class);
        } else {
            adapter.startActivity(LoginActivity.class);
        }
    }
}
