/*
 * Pairs a DetailsActivity with an int kind for DetailsAdapter.Callback; it declares no methods of
 * its own, so these two fields are all it carries.
 */
package listener;

import com.dorneto.ai.artist.details.DetailsActivity;

import ui.details.DetailsAdapter;

/**
 * The details adapter's way back to its screen: listeners holding the adapter reach the activity
 * through this callback.
 */
public final class DetailsAdapterCallback implements DetailsAdapter.Callback {
    public final DetailsActivity activity;
    public final int kind;

    public DetailsAdapterCallback(DetailsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
