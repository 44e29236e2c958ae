/*
 * When the share dialog's view is created, finds the friends and circle buttons, stores them on
 * the shared ShareViews holder, and gives each one a click listener built from that holder.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.dialog.CustomDialogFragment;
import com.dorneto.ai.artist.R;
import generate.ClickHandler;
import kotlin.jvm.internal.Intrinsics;

public final class ShareClickBinder implements CustomDialogFragment.ViewCreatedListener {

    public final ShareViews holder;

    public ShareClickBinder(ShareViews holder) {
        this.holder = holder;
    }

    @Override
    public void onViewCreated(View view) {
        ShareViews holder = this.holder;
        holder.friendsButton = view.findViewById(R.id.ll_share_friends);
        holder.circleButton = view.findViewById(R.id.ll_share_circle);
        LinearLayout friendsButton = holder.friendsButton;
        // checkNotNull throws if the layout has no such view, so a missing id fails here and not
        // at click time.
        Intrinsics.checkNotNull(friendsButton);
        friendsButton.setOnClickListener(new ClickHandler(holder, 6));
        LinearLayout circleButton = holder.circleButton;
        Intrinsics.checkNotNull(circleButton);
        circleButton.setOnClickListener(new androidx.navigation.SharedClickListener(holder, 5));
    }
}
