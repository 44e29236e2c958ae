/*
 * Acts as one click listener whose behavior is chosen by kind at construction, with target and
 * extra cast to the types that kind expects. Kind 0 navigates up. Kind 1 fills a prompt field with
 * a random prompt. Kind 2 toggles a theme row and reports the position to a theme adapter. Kind 3
 * highlights a first-level group and scrolls the second-level list to its first child. Any other
 * kind records acceptance of the statement, starts app services and lets the splash screen
 * continue.
 */
package ui.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.App;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.prompter.PrompterBean;
import com.dorneto.ai.artist.splash.SplashActivity;

import app.create.PromptAdapter;
import app.create.ThemeAdapter;
import app.create.ThemeSelectAdapter;

import app.dialog.CustomDialogFragment;

import app.prompter.FirstGroupAdapter;

import app.home.BannerClickListener;
import prompter.ui.PrompterFragment;

import core.AppContextHolder;

import kotlin.jvm.internal.Intrinsics;

import analytics.Analytics;

import prefs.PreferenceManager;

import java.util.List;
import java.util.Random;

public final class MultiClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch and fixes what target and extra must be; a mismatched pair fails
     * with a ClassCastException only when clicked.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    public MultiClickListener(Object target,Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // Used only by kind 3, where it counts scanned second-level groups and becomes the scroll
        // position of the first match.
        int index = 0;
        switch (kind) {
            case 0: {
                NavController navController = (NavController)target;
                AppBarConfiguration configuration = (AppBarConfiguration)extra;
                Intrinsics.checkNotNullParameter(navController, "$navController");
                Intrinsics.checkNotNullParameter(configuration, "$configuration");
                NavigationUI.navigateUp(navController, configuration);
                return;
            }
            case 1: {
                PromptAdapter adapter = (PromptAdapter) target;
                PromptAdapter.PromptViewHolder holder = (PromptAdapter.PromptViewHolder) extra;
                List<String> prompts = adapter.prompts;
                // A null or empty prompt list leaves the field untouched. With three prompts,
                // nextInt(3) yields 0 to 2.
                if (prompts != null && prompts.size() != 0) {
                    int random = (new Random()).nextInt(adapter.prompts.size());
                    holder.promptEdit.setText(adapter.prompts.get(random));
                    // Places the cursor after the last character of the chosen prompt.
                    holder.promptEdit.setSelection(adapter.prompts.get(random).length());
                }
                return;
            }
            case 2: {
                ThemeSelectAdapter adapter = (ThemeSelectAdapter) target;
                ThemeSelectAdapter.ThemeViewHolder holder = (ThemeSelectAdapter.ThemeViewHolder) extra;
                // Clicking an already selected row clears it and redraws the row at
                // selectedPosition, but selectedPosition itself is kept, so the listener below
                // still receives that index.
                if (holder.selectedView.isSelected()) {
                    holder.selectedView.setSelected(false);
                    adapter.notifyItemChanged(adapter.selectedPosition);
                    adapter.lastSelected = -1;
                } else {
                    holder.selectedView.setSelected(true);
                    // The old position is saved before it is overwritten. Moving from row 2 to row
                    // 5 sets lastSelected to 2 and selectedPosition to 5, then redraws row 2 so
                    // its highlight clears.
                    adapter.lastSelected = adapter.selectedPosition;
                    adapter.selectedPosition = holder.getLayoutPosition();
                    adapter.notifyItemChanged(adapter.lastSelected);
                }

                ThemeSelectAdapter.ThemeSelectListener listener = adapter.listener;
                if (listener != null) {
                    // The listener is cast to a wrapper whose target must be a ThemeAdapter; that
                    // adapter receives the current selectedPosition and true.
                    int position = adapter.selectedPosition;
                    ((ThemeAdapter) ((androidx.constraintlayout.core.state.SharedActionListener) listener).target).selectItem(position, true);
                }
                return;
            }
            case 3: {
                FirstGroupAdapter adapter = (FirstGroupAdapter) target;
                RecyclerView.ViewHolder holder = (FirstGroupAdapter.FirstGroupViewHolder) extra;
                FirstGroupAdapter.FirstGroupClickListener listener = adapter.listener;
                if (listener != null) {
                    // Adapter position of the clicked row indexes firstGroups to find the group id
                    // to match.
                    int position  = holder.getAdapterPosition();

                    PrompterFragment fragment = (PrompterFragment) ((BannerClickListener) listener).target;
                    // Keeps at most one first-level label highlighted by clearing the previous
                    // one. Clicking the same label again clears it and then toggles it back on, so
                    // it stays selected.
                    TextView previousView = fragment.selectedFirstGroupView;
                    if (previousView != null) {
                        previousView.setSelected(false);
                    }

                    TextView firstGroupView = view.findViewById(R.id.first_group_tv);
                    firstGroupView.setSelected(!firstGroupView.isSelected());
                    fragment.selectedFirstGroupView = firstGroupView;
                    String firstGroupId = fragment.firstGroupAdapter.firstGroups.get(position).first_group_id;
                    // 滚动到第一个属于该一级分组的二级分组
                    for (PrompterBean.SecondGroup group : fragment.secondGroupAdapter.secondGroups) {
                        if (group.first_group_id.equals(firstGroupId)) {
                            // If no group matches, the list does not scroll. For groups whose
                            // first ids are A, A, B, clicking B scrolls to position 2.
                            fragment.secondGroupList.scrollToPosition(index);
                            return;
                        }
                        index++;
                    }
                    return;
                }
                return;
            }
            default: {
                // Any kind other than 0 to 3 lands here, so this branch requires target to be the
                // splash activity.
                SplashActivity activity = (SplashActivity) target;
                DialogFragment fragment = (CustomDialogFragment) extra;
                if (fragment != null) {
                    fragment.dismiss();
                }
                // commit writes synchronously, so status 1 is stored before services are
                // initialized and the splash flow resumes.
                PreferenceManager.getInstance().edit().putInt("statement_status", 1).commit();
                Analytics.getInstance().onEvent("statement_status", "agree");
                ((App) AppContextHolder.application).initServices();
                activity.onStatementAgreed();
                return;
            }
        }
    }


}
