/*
 * Click handler where mode 0 closes the selected-tags panel, shows the bottom bar again and
 * refreshes its count. Any other mode returns the selection to the calling activity and closes it.
 */
package prompter.ui;

import android.view.View;

public final class ToggleSelectedPanelListener implements View.OnClickListener {

   public final int mode;
   public final PrompterFragment fragment;

   public ToggleSelectedPanelListener(PrompterFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      switch (mode) {
         case 0: {
            fragment.showSelectedLayout.setVisibility(View.GONE);
            fragment.selectedTagLayout.setVisibility(View.VISIBLE);
            fragment.updateSelectedCountText(fragment.selectedTagCount);
            return;
         }
         default: {
            fragment.returnResultAndFinish();
         }
      }
   }
}
