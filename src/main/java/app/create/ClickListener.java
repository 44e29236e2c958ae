/*
 * A shared click handler whose behaviour is chosen by type, with target and payload cast to the
 * classes that type expects. Type 0 toggles an artist row in ArtistAdapter and reports its name to
 * ArtistGroupAdapter. Type 1 toggles a third-group tag and updates the selected-tag list and
 * panels of a PrompterFragment. Type 2 toggles a VipProductAdapter row, and any other value
 * handles the negative button of a SelectDialogBuilder dialog. A type paired with the wrong target
 * or payload fails with a ClassCastException at the first cast.
 */
package app.create;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.prompter.PrompterBean;
import com.dorneto.ai.artist.data.bean.prompter.SelectedPrompterBean;

import java.util.Objects;

import adapter.VipProductAdapter;

import app.artist.ui.PermissionDialogListener;
import app.dialog.CustomDialogFragment;
import app.dialog.SelectDialogBuilder;
import app.prompter.SecondGroupAdapter;
import app.prompter.SecondGroupClickCallback;
import app.prompter.ThirdGroupAdapter;

import listeners.OnViewClickListener;

import prompter.ui.PrompterFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0, 1 and 2 each have their own branch, and every other value
     * falls to the dialog branch.
     */
    public final int type;
    public final Object target;
    public final Object payload;

    public ClickListener(Object target, Object payload, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                ArtistAdapter artistAdapter = (ArtistAdapter) target;
                ArtistAdapter.ArtistViewHolder artistHolder = (ArtistAdapter.ArtistViewHolder) payload;
                Objects.requireNonNull(artistAdapter);
                // The container's selected flag, set in onBindViewHolder, tells whether this row
                // is the current choice.
                if (artistHolder.container.isSelected()) {
                    artistHolder.container.setSelected(false);
                    // On the deselect path selectedPosition is left as it was, and only that row
                    // is rebound.
                    artistAdapter.notifyItemChanged(artistAdapter.selectedPosition);
                    artistAdapter.lastSelectedPosition = -1;
                } else {
                    artistHolder.container.setSelected(true);
                    // On the select path the old position is remembered, selection moves here, and
                    // the old row is rebound so its highlight clears; with selectedPosition 2,
                    // tapping row 5 gives lastSelectedPosition 2, selectedPosition 5 and a rebind
                    // of row 2.
                    artistAdapter.lastSelectedPosition = artistAdapter.selectedPosition;
                    artistAdapter.selectedPosition = artistHolder.getLayoutPosition();
                    artistAdapter.notifyItemChanged(artistAdapter.lastSelectedPosition);
                }
                ArtistAdapter.OnArtistSelectedListener selectedListener = artistAdapter.listener;
                if (selectedListener != null) {
                    // The name at selectedPosition goes into the group adapter so its
                    // findSelectedIndex restores the choice on the next bind; on the deselect path
                    // selectedPosition is unchanged, so the same name is stored again.
                    int position = artistAdapter.selectedPosition;
                    ArtistGroupAdapter groupAdapter = (ArtistGroupAdapter) ((PermissionDialogListener) selectedListener).target;
                    groupAdapter.selectedName = groupAdapter.artists.get(position).artist_name;
                }
                return;
            }
            case 1: {
                ThirdGroupAdapter thirdGroupAdapter = (ThirdGroupAdapter) target;
                RecyclerView.ViewHolder thirdGroupHolder = (ThirdGroupAdapter.ThirdGroupViewHolder) payload;
                // The click is passed up a chain of listeners. The third-group adapter's listener
                // must be a SecondGroupClickCallback, and that callback's adapter must hold a
                // PermissionDialogListener targeting the PrompterFragment. If either listener is
                // null nothing happens.
                ThirdGroupAdapter.ThirdGroupClickListener itemClickListener = thirdGroupAdapter.listener;
                if (itemClickListener != null) {
                    int adapterPosition = thirdGroupHolder.getAdapterPosition();
                    SecondGroupClickCallback clickCallback = (SecondGroupClickCallback) itemClickListener;
                    SecondGroupAdapter secondGroupAdapter = clickCallback.adapter;
                    PrompterBean.SecondGroup secondGroup = clickCallback.group;
                    SecondGroupAdapter.SecondGroupClickListener thirdGroupListener = secondGroupAdapter.listener;
                    if (thirdGroupListener != null) {
                        PrompterFragment fragment = (PrompterFragment) ((PermissionDialogListener) thirdGroupListener).target;
                        Objects.requireNonNull(fragment);
                        TextView thirdGroupText = view.findViewById(R.id.third_group_tv);
                        // The tag on the text view holds the check state: null means unchecked and
                        // the string checked means checked.
                        if (thirdGroupText.getTag() == null) {
                            thirdGroupText.setSelected(true);
                            thirdGroupText.setTag("checked");
                            SelectedPrompterBean bean = new SelectedPrompterBean();
                            bean.first_group_id = secondGroup.first_group_id;
                            // adapterPosition indexes the second group's third_groups list, so the
                            // tag name comes from the tapped row.
                            bean.third_group_name = secondGroup.third_groups.get(adapterPosition);
                            fragment.selectedTags.add(bean);
                            // Both group adapters get the same list object, so they see later
                            // additions and removals.
                            fragment.firstGroupAdapter.selectedPrompters = fragment.selectedTags;
                            fragment.secondGroupAdapter.selectedPrompters = fragment.selectedTags;
                            // The compact tag bar is shown only when neither it nor the expanded
                            // list is showing, and the random-create panel is hidden once any tag
                            // exists.
                            if (fragment.selectedTagLayout.getVisibility() == View.GONE && fragment.showSelectedLayout.getVisibility() == View.GONE) {
                                fragment.selectedTagLayout.setVisibility(View.VISIBLE);
                            }
                            fragment.randomCreateLayout.setVisibility(View.GONE);
                            // Only the visible panel's count is refreshed; the expanded panel also
                            // needs its joined tag text rebuilt.
                            if (fragment.selectedTagLayout.getVisibility() == View.VISIBLE) {
                                fragment.updateSelectedCountText(fragment.selectedTagCount);
                            } else if (fragment.showSelectedLayout.getVisibility() == View.VISIBLE) {
                                fragment.updateSelectedCountText(fragment.showSelectedTagCount);
                                fragment.showSelectedList.setText(fragment.joinSelectedTags());
                            }
                            fragment.updateGroupBadge(bean);
                        } else {
                            thirdGroupText.setSelected(false);
                            thirdGroupText.setTag(null);
                            String name = secondGroup.third_groups.get(adapterPosition);
                            if (!fragment.selectedTags.isEmpty()) {
                                for (int i = 0; i < fragment.selectedTags.size(); i++) {
                                    // Matches the whole name and removes only the first match; break
                                    // stops the loop before it runs over the shifted indices.
                                    if (fragment.selectedTags.get(i).third_group_name.equals(name)) {
                                        fragment.selectedTags.remove(i);
                                        fragment.firstGroupAdapter.selectedPrompters = fragment.selectedTags;
                                        fragment.secondGroupAdapter.selectedPrompters = fragment.selectedTags;
                                        break;
                                    }
                                }
                            }
                            // Removing the last tag hides the tag bar and brings back the
                            // random-create panel; otherwise the visible panel's count is
                            // refreshed.
                            if (fragment.selectedTags.isEmpty()) {
                                fragment.selectedTagLayout.setVisibility(View.GONE);
                                fragment.randomCreateLayout.setVisibility(View.VISIBLE);
                            } else if (fragment.selectedTagLayout.getVisibility() == View.VISIBLE) {
                                fragment.updateSelectedCountText(fragment.selectedTagCount);
                            } else if (fragment.showSelectedLayout.getVisibility() == View.VISIBLE) {
                                fragment.updateSelectedCountText(fragment.showSelectedTagCount);
                                fragment.showSelectedList.setText(fragment.joinSelectedTags());
                            }
                            // A new bean with the same group id and name is built only to tell
                            // updateGroupBadge which group changed.
                            SelectedPrompterBean bean = new SelectedPrompterBean();
                            bean.first_group_id = secondGroup.first_group_id;
                            bean.third_group_name = secondGroup.third_groups.get(adapterPosition);
                            fragment.updateGroupBadge(bean);
                        }
                    }
                }
                return;
            }
            case 2: {
                VipProductAdapter vipAdapter = (VipProductAdapter) target;
                VipProductAdapter.VipViewHolder vipHolder = (VipProductAdapter.VipViewHolder) payload;
                Objects.requireNonNull(vipAdapter);
                // The same toggle as the artist branch, but here the row's own selected flag holds
                // the state, the check view is kept in step with it, and no listener is told.
                if (vipHolder.itemView.isSelected()) {
                    vipHolder.checkView.setSelected(false);
                    vipHolder.itemView.setSelected(false);
                    vipAdapter.notifyItemChanged(vipAdapter.selectedPosition);
                    vipAdapter.lastSelectedPosition = -1;
                } else {
                    vipHolder.checkView.setSelected(true);
                    vipHolder.itemView.setSelected(true);
                    vipAdapter.lastSelectedPosition = vipAdapter.selectedPosition;
                    vipAdapter.selectedPosition = vipHolder.getLayoutPosition();
                    vipAdapter.notifyItemChanged(vipAdapter.lastSelectedPosition);
                }
                return;
            }
            default: {
                SelectDialogBuilder builder = (SelectDialogBuilder) target;
                View rootView = (View) payload;
                // Throws if rootView is null.
                Intrinsics.checkNotNullParameter(rootView, "$rootView");
                OnViewClickListener clickListener = builder.negativeCallback;
                if (clickListener != null) {
                    CustomDialogFragment dialog = builder.fragment;
                    Intrinsics.checkNotNull(dialog);
                    // When a negative callback is set, the dialog closes only if the callback
                    // returns true, so the callback can keep it open; without a callback the
                    // button always dismisses.
                    if (clickListener.onViewClick(dialog, rootView)) {
                        builder.fragment.dismiss();
                    }
                } else {
                    builder.fragment.dismiss();
                }
                return;
            }
        }
    }
}
