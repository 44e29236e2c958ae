/*
 * Smooth scroller that lines the target item's top up with the list's top when scrolling
 * vertically.
 */
package prompter.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopSnapScroller extends LinearSmoothScroller {

   public TopSnapScroller(Context context) {
      super(context);
   }

   @Override
   public int getVerticalSnapPreference() {
      return SNAP_TO_START;
   }
}
