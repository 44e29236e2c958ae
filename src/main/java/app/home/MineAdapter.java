/*
 * Shows the single profile header of the mine screen, filled from values in preferences on every
 * bind. When the user is logged in it reads the avatar url, nickname, expire time and points; when
 * logged out it shows login prompts instead. The settings, profile and VIP listeners are created
 * on each bind and capture the login state of that moment. Every screen they open is started
 * through startActivity with this adapter's context.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.widget.ImageViewQuick;

import app.artist.ui.NavClickListener;
import app.user.UserHelper;
import image.ImageViewUtil;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import log.Logger;
import prefs.PreferenceManager;

public class MineAdapter extends DelegateAdapter.Adapter {

    public Context context;

    public MineAdapter(Context context) {
        this.context = context;
    }

    /**
     * Builds an explicit intent for cls and starts it from the stored context, adding no flags or
     * extras.
     */
    public final void startActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_desc, parent, false);
        return new MineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MineViewHolder mineHolder = (MineViewHolder) holder;
        UserHelper.getInstance();
        // A missing login_status key counts as logged out.
        boolean loggedIn = PreferenceManager.getInstance().preferences.getBoolean("login_status", false);
        Logger.debug("MineDescAdapter", "onBindViewHolder, loginStatus:" + loggedIn);

        // set settings button enable
        mineHolder.settings.setOnClickListener(new NavClickListener(this, 3));

        // set personal layout enable
        mineHolder.personalLayout.setOnClickListener(new LoginClickListener(this, loggedIn));

        // set vip payment
        mineHolder.vipLayout.setVisibility(View.GONE);
        // The listener is attached even though the layout was just hidden, and it uses the same
        // login state.
        mineHolder.vipLayout.setOnClickListener(new VipClickListener(this, loggedIn));

        // set personal information
        if (loggedIn) {
            String avatarUrl = PreferenceManager.getInstance()
                    .preferences.getString("user_avatar_url", null);
            // A null or empty avatar url falls back to the bundled default avatar.
            if (TextUtils.isEmpty(avatarUrl)) {
                mineHolder.avatar.setImageResource(R.drawable.ic_avatar);
            } else {
                ImageViewUtil.loadImage(
                        context, mineHolder.avatar, avatarUrl, R.drawable.ic_placeholder);
            }

            String nickname = PreferenceManager.getInstance()
                    .preferences.getString("user_nickname", null);
            // A null or empty nickname shows the create_artist string instead.
            if (TextUtils.isEmpty(nickname)) {
                mineHolder.nickname.setText(context.getString(R.string.create_artist));
            } else {
                mineHolder.nickname.setText(nickname);
            }

            // A missing expire_time goes into the format as "", never null.
            String expireTime = PreferenceManager.getInstance()
                    .preferences.getString("expire_time", "");
            mineHolder.prompt.setText(String.format(
                    context.getString(R.string.vip_valid_date), expireTime));

            // With points at 0, which is also the default, the button shows the unlock text; any
            // positive count shows the continue text.
            int points = PreferenceManager.getInstance()
                    .preferences.getInt("points", 0);
            mineHolder.points.setText(String.format(
                    context.getString(R.string.vip_remain_points), points));
            mineHolder.vipButton.setText(points > 0 ?
                    context.getString(R.string.vip_continue) :
                    context.getString(R.string.vip_unlock));
        } else {
            // Every profile text is reset so a rebind after logout keeps no user data; vipButton's
            // text is left as it was last set.
            mineHolder.avatar.setImageResource(R.drawable.ic_avatar);
            mineHolder.nickname.setText(context.getString(R.string.mine_goto_login));
            mineHolder.prompt.setText(context.getString(R.string.mine_login_prompt));
            mineHolder.points.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Always exactly one header row.
        return 1;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        MineViewHolder mineHolder = (MineViewHolder) holder;
        super.onViewRecycled(mineHolder);
        if (mineHolder.avatar != null) {
            // Clears the avatar image when the header is recycled.
            ImageViewUtil.clear(mineHolder.avatar);
        }
    }

    public static class MineViewHolder extends RecyclerView.ViewHolder {

        public TextView settings;
        public RelativeLayout personalLayout;
        public ImageViewQuick avatar;
        public TextView nickname;
        public TextView prompt;
        public TextView points;
        public RelativeLayout vipLayout;
        public TextView vipButton;

        public MineViewHolder(@NonNull View view) {
            super(view);
            settings = view.findViewById(R.id.btn_settings);
            personalLayout = view.findViewById(R.id.rl_personal);
            avatar = view.findViewById(R.id.iv_avatar);
            nickname = view.findViewById(R.id.tv_nickname);
            prompt = view.findViewById(R.id.tv_prompt);
            points = view.findViewById(R.id.tv_points);
            vipLayout = view.findViewById(R.id.rl_vip);
            vipButton = view.findViewById(R.id.btn_vip);
        }
    }
}
