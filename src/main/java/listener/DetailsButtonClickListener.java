/*
 * One click listener class serves two details-screen buttons, chosen by kind: kind 0 hands the
 * current card's generate parameters to GenerateActivity, and any other kind hides the big
 * picture.
 */
package listener;

import android.content.Intent;
import android.view.View;

import com.dorneto.ai.artist.details.DetailsActivity;
import com.dorneto.ai.artist.generate.GenerateActivity;

/**
 * Details screen clicks; kind 0: recreate (btn_recreate), 1: hide the big picture (iv_big_detail).
 */
public final class DetailsButtonClickListener implements View.OnClickListener {
    public final DetailsActivity activity;
    public final int kind;

    public DetailsButtonClickListener(DetailsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // The same parameters go to a new generation.
                Intent intent = new Intent();
                intent.setClass(activity, GenerateActivity.class);
                // activity.cardBean must be non-null when this button is clicked, or this line
                // throws.
                intent.putExtra("params", activity.cardBean.generate);
                activity.startActivity(intent);
                // finish comes after startActivity, so pressing back on the generation screen
                // skips this details screen.
                activity.finish();
                return;
            default:
                activity.bigImageView.setVisibility(View.GONE);
                return;
        }
    }
}
