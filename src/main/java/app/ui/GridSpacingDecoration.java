/*
 * Spaces the cells of a RecyclerView grid evenly by setting each item's offsets from its adapter
 * position, spanCount and spacing, with no gap on the outer edges.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spanCount, spacing, orientation = RecyclerView.VERTICAL;

    public GridSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    public GridSpacingDecoration(int orientation, int spanCount, int spacing) {
        this.orientation = orientation;
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int adapterPos = parent.getChildAdapterPosition(view);//第几项
        // The column comes from the position alone, so every item is assumed to take exactly one
        // span.
        int column = adapterPos % spanCount;//0-(spanCount-1)

        if (orientation == RecyclerView.VERTICAL) {
            // With spanCount 3 and spacing 30, the columns get left/right offsets of 0/20, 10/10
            // and 20/0, so each inner gap adds up to 30 and both outer edges are 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only items after the first row get a top gap, so the first row sits flush with the
            // edge.
            if (adapterPos >= spanCount) {
                outRect.top = spacing;
            }
        } else {
            // Horizontal mode applies the same split to top and bottom, and gives a left gap to
            // every column after the first.
            outRect.top = column * spacing / spanCount;
            outRect.bottom = spacing - (column + 1) * spacing / spanCount;
            if (adapterPos >= spanCount) {
                outRect.left = spacing;
            }
        }
    }

}
