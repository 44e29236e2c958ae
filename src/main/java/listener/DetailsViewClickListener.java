/*
 * Click listener for two details-screen views, chosen by kind: kind 0 closes the screen, and any
 * other kind requests the picture with a DetailsAction of kind 1, which saves it and reports the
 * result.
 */
package listener;

import android.view.View;

import com.dorneto.ai.artist.details.DetailsActivity;

import detail.DetailsAction;

/**
 * Details screen clicks; kind 0: back (rl_title), 1: download (btn_download) saves the picture to
 * the gallery.
 */
public final class DetailsViewClickListener implements View.OnClickListener {
    public final DetailsActivity activity;
    public final int kind;

    public DetailsViewClickListener(DetailsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            default:
                activity.loadBitmap(new DetailsAction(activity, 1));
                return;
        }
    }
}
