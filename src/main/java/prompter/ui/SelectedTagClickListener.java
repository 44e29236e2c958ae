/*
 * Click handler where mode 0 opens the selected-tags panel in place of the bottom bar and fills
 * its count and joined tag text from the current selection. Any other mode returns the selection
 * to the calling activity and closes it.
 */
package prompter.ui;

import android.view.View;

public final class SelectedTagClickListener implements View.OnClickListener {

   public final int mode;
   public final PrompterFragment fragment;

   public SelectedTagClickListener(PrompterFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      switch (mode) {
         case 0: {
            fragment.selectedTagLayout.setVisibility(View.GONE);
            fragment.showSelectedLayout.setVisibility(View.VISIBLE);
            fragment.updateSelectedCountText(fragment.showSelectedTagCount);
            fragment.showSelectedList.setText(fragment.joinSelectedTags());
            return;
         }
         default: {
            fragment.returnResultAndFinish();
         }
      }
   }
}
