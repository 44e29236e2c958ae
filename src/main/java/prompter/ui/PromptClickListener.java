/*
 * Click handler where mode 0 draws a random tag per second group and rebinds both group adapters
 * against the new selection. It then updates the bottom-bar count, swaps the random-create bar for
 * the selected-tags bar and logs an analytics event. Any other mode copies the panel's displayed
 * tag text.
 */
package prompter.ui;

import android.view.View;

import core.AppContextHolder;
import analytics.Analytics;
import app.prompter.FirstGroupAdapter;
import app.prompter.SecondGroupAdapter;

public final class PromptClickListener implements View.OnClickListener {

   public final int mode;
   public final PrompterFragment fragment;

   public PromptClickListener(PrompterFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      switch (mode) {
         case 0: {
            fragment.randomlyPickTags();
            FirstGroupAdapter firstGroupAdapter = fragment.firstGroupAdapter;
            firstGroupAdapter.selectedPrompters = fragment.selectedTags;
            firstGroupAdapter.notifyDataSetChanged();
            SecondGroupAdapter secondGroupAdapter = fragment.secondGroupAdapter;
            secondGroupAdapter.selectedPrompters = fragment.selectedTags;
            secondGroupAdapter.notifyDataSetChanged();
            fragment.updateSelectedCountText(fragment.selectedTagCount);
            fragment.randomCreateLayout.setVisibility(View.GONE);
            fragment.selectedTagLayout.setVisibility(View.VISIBLE);
            Analytics.getInstance().onEvent("random_prompt_click");
            return;
         }
         default: {
            // Copies what the panel currently shows rather than a fresh join of selectedTags, so
            // the copied text is whatever the panel last displayed.
            AppContextHolder.copyText(fragment.getActivity(), fragment.showSelectedList.getText().toString());
         }
      }
   }
}
