/*
 * Screen for composing a prompt from tags: a left list of first groups and a right list of second
 * groups, each holding third-group names that become tags. initView binds views and creates empty
 * adapters, initListeners wires the buttons and the scroll sync, and initData fills the adapters
 * from prompter, which must be set before initData runs. selectedTags is the one selection list
 * shared by both adapters and all click listeners, which redraw counts and text from it. The
 * create buttons end in returnResultAndFinish, which hands the joined tags back to the calling
 * activity.
 */
package prompter.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import app.artist.ui.PermissionDialogListener;
import base.BaseFragment;
import app.home.BannerClickListener;
import log.Logger;
import app.prompter.FirstGroupAdapter;
import app.prompter.SecondGroupAdapter;
import app.ui.GridSpacingDecoration;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.prompter.PrompterBean;
import com.dorneto.ai.artist.data.bean.prompter.SelectedPrompterBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class PrompterFragment extends BaseFragment {

   /**
    * Source data for both lists; initData does nothing while this is null.
    */
   public PrompterBean prompter;

   public RecyclerView firstGroupList;
   public FirstGroupAdapter firstGroupAdapter;
   public LinearLayoutManager firstLayoutManager;
   public RecyclerView secondGroupList;
   public SecondGroupAdapter secondGroupAdapter;
   public LinearLayoutManager secondLayoutManager;
   /**
    * The first-group label last highlighted by the scroll sync, kept so it can be deselected
    * before the next one is highlighted.
    */
   public TextView selectedFirstGroupView;
   public RelativeLayout selectedTagLayout, randomCreateLayout;
   public TextView selectedTagCount;
   public TextView createButton;
   public LinearLayout showSelectedLayout;
   public TextView showSelectedTagCount;
   public TextView showSelectedList;
   public TextView randomCreateButton;
   public TextView showRandomCreateButton;
   public TextView showCreateButton;
   public TextView showClearButton;
   public TextView showCopyButton;
   /**
    * The current selection; both adapters are given this same list instance, so they see changes
    * once notified.
    */
   public final List<SelectedPrompterBean> selectedTags = new ArrayList<SelectedPrompterBean>();

   @Override
   @SuppressLint("NotifyDataSetChanged")
   public void initListeners() {
      firstGroupAdapter.listener = new BannerClickListener(this, 1);
      secondGroupList.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

         }

         @Override
         public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The left list is synced once, when the right list comes to rest, rather than on
            // every scrolled frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
               //滑动已经停止
               int firstVisibleItemPosition = secondLayoutManager.findFirstVisibleItemPosition();

               Logger.log("firstVisibleItemPosition:" + firstVisibleItemPosition);
               TopSnapScroller scroller = new TopSnapScroller(getActivity());//智能滚动
               // The earlier highlight is cleared first, so the toggle below turns the newly found
               // label on even when it is the same view.
               if (selectedFirstGroupView != null) {
                  selectedFirstGroupView.setSelected(false);
               }
               try {
                  // With no visible item the position is -1 and get throws, which lands in the
                  // catch below; the same catch covers a target left row that has no view holder
                  // laid out yet.
                  String firstGroupId = secondGroupAdapter.secondGroups.get(firstVisibleItemPosition).first_group_id;
                  List<PrompterBean.FirstGroup> data = firstGroupAdapter.firstGroups;
                  if (data == null || data.isEmpty()) {
                     return;
                  }

                  Iterator<PrompterBean.FirstGroup> iterator = data.iterator();
                  // Starts at -1 and is incremented before the comparison, so it equals the
                  // position of the current first group.
                  int index = -1;
                  while (iterator.hasNext()) {
                     PrompterBean.FirstGroup firstGroup = iterator.next();
                     index++;
                     if (firstGroup.first_group_id.equals(firstGroupId)) {
                        // The left list scrolls to the first group the top second group belongs to.
                        scroller.setTargetPosition(index);
                        // TopSnapScroller brings the matching first group to the top of the left
                        // list instead of the nearest edge.
                        firstLayoutManager.startSmoothScroll(scroller);
                        View view = firstGroupList.findViewHolderForAdapterPosition(index).itemView;
                        TextView firstGroupView = view.findViewById(R.id.first_group_tv);
                        firstGroupView.setSelected(!firstGroupView.isSelected());
                        selectedFirstGroupView = firstGroupView;
                        break;
                     }
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  return;
               }
            }
         }
      });

      secondGroupAdapter.listener = new PermissionDialogListener(this, 3);
      // The buttons share four listener classes told apart by mode: random create and copy use
      // PromptClickListener, and the count label and panel create button use
      // SelectedTagClickListener. The panel count and bottom create button use
      // ToggleSelectedPanelListener, and clear and panel random create use
      // ClearSelectionClickListener.
      randomCreateButton.setOnClickListener(new PromptClickListener(this, 0));
      selectedTagCount.setOnClickListener(new SelectedTagClickListener(this, 0));
      showSelectedTagCount.setOnClickListener(new ToggleSelectedPanelListener(this, 0));
      showClearButton.setOnClickListener(new ClearSelectionClickListener(this, 0));
      showCopyButton.setOnClickListener(new PromptClickListener(this, 1));
      showCreateButton.setOnClickListener(new SelectedTagClickListener(this, 1));
      createButton.setOnClickListener(new ToggleSelectedPanelListener(this, 1));
      showRandomCreateButton.setOnClickListener(new ClearSelectionClickListener(this, 1));
   }

   @Override
   public void initView(View v) {
      selectedTagLayout = v.findViewById(R.id.selected_tag_layout);
      selectedTagCount = v.findViewById(R.id.selected_tag_count);
      createButton = v.findViewById(R.id.create_bt);
      randomCreateLayout = v.findViewById(R.id.random_create_view);
      randomCreateButton = v.findViewById(R.id.random_create_bt);
      firstGroupList = v.findViewById(R.id.first_group_list);
      secondGroupList = v.findViewById(R.id.second_group_list);
      showSelectedLayout = v.findViewById(R.id.show_selected_tag_layout);
      showSelectedTagCount = v.findViewById(R.id.show_selected_tag_count);
      showSelectedList = v.findViewById(R.id.show_selected_list);
      showSelectedList.setMovementMethod(new ScrollingMovementMethod());
      showRandomCreateButton = v.findViewById(R.id.show_random_create_bt);
      showCreateButton = v.findViewById(R.id.show_create_bt);
      showClearButton = v.findViewById(R.id.show_clear);
      showCopyButton = v.findViewById(R.id.show_copy);
      firstLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
      secondLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
      firstGroupList.setLayoutManager(firstLayoutManager);
      firstGroupList.addItemDecoration(new GridSpacingDecoration(1, (int) (getResources().getDimension(R.dimen.item_decoration_18))));
      secondGroupList.setLayoutManager(secondLayoutManager);
      secondGroupList.addItemDecoration(new GridSpacingDecoration(1, (int) (getResources().getDimension(R.dimen.item_decoration_18))));
      // The adapters are created empty here, and initData fills and attaches them.
      firstGroupAdapter = new FirstGroupAdapter();
      secondGroupAdapter = new SecondGroupAdapter(getActivity());
   }

   @Override
   public void initData() {
      if (prompter == null) {
         return;
      }
      firstGroupAdapter.firstGroups = prompter.data;
      firstGroupAdapter.notifyDataSetChanged();
      firstGroupList.setAdapter(firstGroupAdapter);
      ArrayList<PrompterBean.SecondGroup> secondGroups = new ArrayList<PrompterBean.SecondGroup>();
      // Second groups of every first group are flattened in order into one list, so a right-hand
      // position maps back to its first group only through first_group_id.
      for (PrompterBean.FirstGroup firstGroup : prompter.data) {
         if (firstGroup.second_groups != null && !firstGroup.second_groups.isEmpty()) {
            secondGroups.addAll(firstGroup.second_groups);
         }
      }
      // With no second groups, the right list gets no adapter, and the cache sizing and posted
      // runnable are skipped.
      if (secondGroups.isEmpty()) {
         Logger.debug("#prompter-page#", "initData, onSuccess, secondGroups.isEmpty()");
         return;
      }
      secondGroupAdapter.secondGroups = secondGroups;
      secondGroupAdapter.notifyDataSetChanged();
      secondGroupList.setAdapter(secondGroupAdapter);
      // Sized so the left list's cache can hold a view for every first group.
      firstGroupList.setItemViewCacheSize(prompter.data.size());
      firstGroupList.post(new androidx.appcompat.widget.PostedRunnable(this, 8));
   }

   /**
    * Replaces the selection with one randomly chosen third-group name from each second group that
    * has any, tagged with that group's first_group_id. For example, second groups with 4, 0 and 2
    * names yield two tags: one of the four and one of the two. An empty right list returns before
    * the clear, so the old selection is kept.
    */
   public final void randomlyPickTags() {
      List<PrompterBean.SecondGroup> allGroups = secondGroupAdapter.secondGroups;
      if (allGroups.isEmpty()) {
         return;
      }
      selectedTags.clear();
      Random random = new Random();
      for (PrompterBean.SecondGroup secondGroup : allGroups) {
         if (secondGroup.third_groups != null && !secondGroup.third_groups.isEmpty()) {
            List<String> thirdGroups = secondGroup.third_groups;
            int randomIndex = random.nextInt(thirdGroups.size());
            String name = thirdGroups.get(randomIndex);
            SelectedPrompterBean selectedPrompterBean = new SelectedPrompterBean();
            selectedPrompterBean.first_group_id = secondGroup.first_group_id;
            selectedPrompterBean.third_group_name = name;
            selectedTags.add(selectedPrompterBean);
         }
      }
   }

   /**
    * Joins the selected names with a full-width comma, so names a, b and c give "a，b，c"; the
    * separator is left off after the last item, found through indexOf. An empty selection gives
    * "".
    */
   public final String joinSelectedTags() {
      if (selectedTags != null && !selectedTags.isEmpty()) {
         StringBuilder selectedTextBuilder = new StringBuilder();
         for (SelectedPrompterBean selectedPrompter : selectedTags) {
            selectedTextBuilder.append(selectedPrompter.third_group_name);
            if (selectedTags.indexOf(selectedPrompter) < selectedTags.size() - 1) {
               selectedTextBuilder.append("，");
            }
         }
         return selectedTextBuilder.toString();
      }
      return "";
   }

   /**
    * Returns the joined tags as the "prompt" extra with RESULT_OK and closes the host activity;
    * when there is no activity, nothing happens.
    */
   public final void returnResultAndFinish() {
      if (getActivity() == null) {
         return;
      }
      Intent result = new Intent();
      String prompts = joinSelectedTags();
      result.putExtra("prompt", prompts);
      getActivity().setResult(Activity.RESULT_OK, result);
      getActivity().finish();
      Analytics.getInstance().onEvent("return_prompt");
   }

   /**
    * Writes the count label into whichever view is passed, so the bottom-bar and panel labels
    * share this code. Only the count is coloured: start is one past "择" in the prefix and end is
    * the "个" of the suffix, so the span covers just the appended number, e.g. "3" for three tags.
    */
   public final void updateSelectedCountText(TextView selectedCountView) {
      if (selectedTags == null) {
         return;
      }
      String prefix = "已选择";
      StringBuilder builder = androidx.appcompat.app.ViewAndTextHelper.builderOf(prefix);
      builder.append(selectedTags.size());
      builder.append("个Tag");
      String text = builder.toString();
      SpannableStringBuilder spannable = new SpannableStringBuilder(text);
      int start = text.indexOf("择") + 1;
      int end = text.indexOf("个");
      spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_light_primary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      selectedCountView.setText(spannable);
   }

   /**
    * Recounts how many selected tags share the given tag's first group and shows that number on
    * the matching left row's badge. For example, two selected tags in group g put "2" on g's row,
    * while a count of zero hides and empties the badge. The count is also stored as the badge's
    * tag, and nothing changes if no first group matches.
    */
   public final void updateGroupBadge(SelectedPrompterBean selectedPrompter) {
      String firstGroupId = selectedPrompter.first_group_id;
      int count = 0;
      for (int i = 0; i < selectedTags.size(); i++) {
         if (selectedTags.get(i).first_group_id.equals(firstGroupId)) {
            count++;
         }
      }
      List<PrompterBean.FirstGroup> firstGroups = firstGroupAdapter.firstGroups;
      int position = -1;
      for (int i = 0; i < firstGroups.size(); i++) {
         if (firstGroups.get(i).first_group_id.equals(firstGroupId)) {
            position = i;
            break;
         }
      }
      if (position >= 0) {
         View itemView = firstLayoutManager.findViewByPosition(position);
         // A row out of view is marked changed, so it is bound with its count when shown again.
         if (itemView == null) {
            firstGroupAdapter.notifyItemChanged(position);
            return;
         }
         TextView badgeView = itemView.findViewById(R.id.first_group_num);
         if (count <= 0) {
            badgeView.setVisibility(View.GONE);
            badgeView.setText("");
         } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(count));
         }
         badgeView.setTag(count);
      }
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_prompter;
   }
}
