/*
 * Click handler for the selected-tags panel, where mode 0 clears the selection and any other mode
 * draws a fresh random one. Both paths work on the fragment's shared selectedTags list and hand
 * that same list to both group adapters. They call notifyDataSetChanged so every row rebinds
 * against the new selection, then refresh the panel's count and text.
 */
package prompter.ui;

import android.view.View;

import app.prompter.FirstGroupAdapter;
import app.prompter.SecondGroupAdapter;

public final class ClearSelectionClickListener implements View.OnClickListener {

   public final int mode;
   public final PrompterFragment fragment;

   public ClearSelectionClickListener(PrompterFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      switch (mode) {
         case 0: {
            fragment.showSelectedList.setText("");
            // Emptying the list first makes updateSelectedCountText on the next line render a
            // count of 0.
            fragment.selectedTags.clear();
            fragment.updateSelectedCountText(fragment.showSelectedTagCount);
            FirstGroupAdapter firstGroupAdapter = fragment.firstGroupAdapter;
            firstGroupAdapter.selectedPrompters = fragment.selectedTags;
            firstGroupAdapter.notifyDataSetChanged();
            SecondGroupAdapter secondGroupAdapter = fragment.secondGroupAdapter;
            secondGroupAdapter.selectedPrompters = fragment.selectedTags;
            secondGroupAdapter.notifyDataSetChanged();
            return;
         }
         default: {
            // If there are no second groups, randomlyPickTags returns early and the previous
            // selection stays, so the rest of this block just redraws it unchanged.
            fragment.randomlyPickTags();
            FirstGroupAdapter firstGroupAdapter = fragment.firstGroupAdapter;
            firstGroupAdapter.selectedPrompters = fragment.selectedTags;
            firstGroupAdapter.notifyDataSetChanged();
            SecondGroupAdapter secondGroupAdapter = fragment.secondGroupAdapter;
            secondGroupAdapter.selectedPrompters = fragment.selectedTags;
            secondGroupAdapter.notifyDataSetChanged();
            fragment.updateSelectedCountText(fragment.showSelectedTagCount);
            fragment.showSelectedList.setText(fragment.joinSelectedTags());
         }
      }
   }
}
