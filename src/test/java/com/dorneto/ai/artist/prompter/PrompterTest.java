/*
 * Robolectric tests of PrompterActivity's tag picker, whose groups load from the local Backend.
 * One list holds the first groups; the other holds second groups, each with its own grid of tags.
 * open waits until the fragment is resumed and the second-group list has children, because the
 * load is asynchronous. tag reaches a tag view through the two nested RecyclerViews, and selected
 * reads the names of the ticked tags. In the loaded data, Nature and People sit under Subject,
 * Painting and Light sit under Style, and ticked tags are joined with a full-width comma.
 */
package com.dorneto.ai.artist.prompter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.prompter.PrompterBean;
import com.dorneto.ai.artist.data.bean.prompter.SelectedPrompterBean;
import com.umeng.analytics.MobclickAgent;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import app.net.HttpClientHolder;
import app.network.ApiFactory;
import app.ui.ReloadFragment;
import backend.Backend;
import prompter.ui.PrompterFragment;
import testing.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tag picker against the backend stand-in's prompt_options. */
@RunWith(RobolectricTestRunner.class)
public class PrompterTest {
    private PrompterActivity activity;
    private PrompterFragment fragment;

    @Before
    public void setUp() {
        Backend.start();
        // Events are cleared so a test can treat the last recorded event id as the one its own
        // action sent.
        MobclickAgent.events.clear();
    }

    private void open() {
        activity = Robolectric.buildActivity(PrompterActivity.class).setup().get();
        Waits.until(() -> activity.promptFragment != null && activity.promptFragment.isResumed()
                && activity.promptFragment.secondGroupList.getChildCount() > 0);
        fragment = activity.promptFragment;
    }

    /** The row of a tag in the grid of a second group; its click toggles the tag. */
    private View tag(int secondGroup, int position) {
        // Both lookups return null for positions that are not laid out, so callers scroll the
        // second-group list first when a group is out of view.
        RecyclerView tags = fragment.secondGroupList.findViewHolderForAdapterPosition(secondGroup)
                .itemView.findViewById(R.id.third_group_list);
        return tags.findViewHolderForAdapterPosition(position).itemView;
    }

    private TextView firstGroup(int position, int id) {
        return fragment.firstGroupList.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private List<String> selected() {
        // Names are taken in the order selectedTags holds them, which is the order the joined
        // prompt uses.
        return fragment.selectedTags.stream().map(t -> t.third_group_name).collect(Collectors.toList());
    }

    @Test
    public void groupsFromTheBackendFillBothListsAndTitleGoesBack() {
        open();
        // The backend gives two first groups and four second groups. First group 0 starts
        // highlighted, and its first tag is mountain.
        assertEquals(2, fragment.firstGroupList.getAdapter().getItemCount());
        assertEquals(4, fragment.secondGroupList.getAdapter().getItemCount());
        assertEquals("Subject", firstGroup(0, R.id.first_group_tv).getText().toString());
        assertTrue(firstGroup(0, R.id.first_group_tv).isSelected());
        assertEquals("Nature", ((TextView) fragment.secondGroupList.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.second_group_tv)).getText().toString());
        assertEquals("mountain", ((TextView) tag(0, 0).findViewById(R.id.third_group_tv)).getText().toString());

        activity.findViewById(R.id.rl_title).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoTickedTagsAreReturnedJoined() {
        open();
        // This ticks forest in Nature and child in People, both under Subject. The selected bar
        // replaces random create, the count shows 2, and Subject's row shows a badge of 2.
        tag(0, 1).performClick();
        tag(1, 0).performClick();
        assertEquals(View.VISIBLE, fragment.selectedTagLayout.getVisibility());
        assertEquals(View.GONE, fragment.randomCreateLayout.getVisibility());
        assertEquals("已选择2个Tag", text(R.id.selected_tag_count));
        assertEquals("2", firstGroup(0, R.id.first_group_num).getText().toString());

        // Create returns RESULT_OK with the joined tags under prompt, finishes the activity and
        // records return_prompt.
        fragment.createButton.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("forest，child", shadowOf(activity).getResultIntent().getStringExtra("prompt"));
        assertTrue(activity.isFinishing());
        assertEquals("return_prompt", MobclickAgent.events.get(MobclickAgent.events.size() - 1).id);
    }

    @Test
    public void untickingRemovesExactlyThatTag() {
        open();
        // The names deep sea and sea overlap as text. Unticking sea must remove only sea, so
        // removal matches the exact tag rather than a substring.
        tag(0, 2).performClick(); // "deep sea"
        tag(0, 3).performClick(); // "sea"
        tag(0, 3).performClick();
        assertEquals(List.of("deep sea"), selected());
        assertEquals("已选择1个Tag", text(R.id.selected_tag_count));

        // Removing the last tag hides the selected bar, brings back random create and hides
        // Subject's badge.
        tag(0, 2).performClick();
        assertTrue(fragment.selectedTags.isEmpty());
        assertEquals(View.GONE, fragment.selectedTagLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment.randomCreateLayout.getVisibility());
        assertEquals(View.GONE, firstGroup(0, R.id.first_group_num).getVisibility());
    }

    @Test
    public void thePanelShowsCopiesAndClearsTheSelection() {
        open();
        tag(0, 1).performClick();
        tag(1, 0).performClick();
        // Tapping the count opens the panel that lists the joined tags, and copy puts that same
        // string on the clipboard.
        fragment.selectedTagCount.performClick();
        assertEquals(View.VISIBLE, fragment.showSelectedLayout.getVisibility());
        assertEquals("forest，child", text(R.id.show_selected_list));

        fragment.showCopyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("forest，child", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // After clear and an idle, the panel list is blank and its count shows 0. The tag view is
        // no longer selected, which shows the grid was rebound as well.
        fragment.showClearButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.selectedTags.isEmpty());
        assertEquals("", text(R.id.show_selected_list));
        assertEquals("已选择0个Tag", text(R.id.show_selected_tag_count));
        assertFalse(tag(0, 1).findViewById(R.id.third_group_tv).isSelected());

        // Tapping the panel's count closes the panel, and the selected bar stays visible even
        // though nothing is ticked.
        fragment.showSelectedTagCount.performClick();
        assertEquals(View.GONE, fragment.showSelectedLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment.selectedTagLayout.getVisibility());
    }

    @Test
    public void randomPicksOneTagPerSecondGroup() {
        open();
        // Random picks exactly one tag from each second group, in group order, and gives each pick
        // that group's first_group_id. With four groups the count shows 4 and random_prompt_click
        // is recorded.
        fragment.randomCreateButton.performClick();

        List<PrompterBean.SecondGroup> groups = fragment.secondGroupAdapter.secondGroups;
        assertEquals(groups.size(), fragment.selectedTags.size());
        for (int i = 0; i < groups.size(); i++) {
            SelectedPrompterBean picked = fragment.selectedTags.get(i);
            assertTrue(groups.get(i).third_groups.contains(picked.third_group_name));
            assertEquals(groups.get(i).first_group_id, picked.first_group_id);
        }
        assertEquals(View.VISIBLE, fragment.selectedTagLayout.getVisibility());
        assertEquals("已选择4个Tag", text(R.id.selected_tag_count));
        assertEquals("random_prompt_click", MobclickAgent.events.get(MobclickAgent.events.size() - 1).id);

        fragment.selectedTagCount.performClick();
        // The panel's random replaces the selection with a fresh pick of four and refreshes the
        // panel list to the new joined text.
        fragment.showRandomCreateButton.performClick(); // the panel's random shows its new pick
        assertEquals(4, fragment.selectedTags.size());
        assertEquals(fragment.joinSelectedTags(), text(R.id.show_selected_list));
    }

    @Test
    public void firstGroupTapScrollsToItsTagsAndScrollingTheTagsMovesTheHighlight() {
        open();
        // Tapping first group 1 scrolls the tag list until Style's groups come into view and moves
        // the highlight to Style. Smooth-scrolling back to the top returns the highlight to
        // Subject, so the highlight follows the tag list's scroll.
        assertEquals(0, fragment.secondGroupList.computeVerticalScrollOffset());
        fragment.firstGroupList.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.secondGroupList.computeVerticalScrollOffset() > 0);
        assertTrue(fragment.secondLayoutManager.findLastCompletelyVisibleItemPosition() >= 2); // "Painting"
        assertTrue(firstGroup(1, R.id.first_group_tv).isSelected());
        assertFalse(firstGroup(0, R.id.first_group_tv).isSelected());

        fragment.secondGroupList.smoothScrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, fragment.secondGroupList.computeVerticalScrollOffset());
        assertTrue(firstGroup(0, R.id.first_group_tv).isSelected());
        assertFalse(firstGroup(1, R.id.first_group_tv).isSelected());
    }

    @Test
    @Config(qualifiers = "h200dp") // the first-group list shows one row
    public void scrolledTagsBringTheirGroupsRowAndATagOfARowOutOfViewCountsOnceBack() {
        // Only one first-group row fits here. Scrolling the tags to Light brings Style's row in
        // and pushes Subject's out, and scrolling back to People does the reverse.
        open();
        fragment.secondGroupList.smoothScrollToPosition(3); // "Light", of "Style"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(fragment.firstLayoutManager.findViewByPosition(0));
        fragment.secondGroupList.smoothScrollToPosition(1); // "People", of "Subject"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(fragment.firstLayoutManager.findViewByPosition(1));

        // A Painting tag is ticked while Style's first-group row is out of view, and that row is
        // then scrolled back in. When it returns, its badge must read exactly 1.
        fragment.secondGroupList.scrollToPosition(2); // "Painting", of "Style"
        shadowOf(Looper.getMainLooper()).idle();
        tag(2, 0).performClick();
        fragment.firstGroupList.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", firstGroup(1, R.id.first_group_num).getText().toString());
    }

    @Test
    public void aFailedLoadShowsReloadWhichLoadsAgain() {
        // The API base is pointed at an address the load cannot reach, and the cached clients are
        // cleared so the next load uses it and fails. Reload runs after the backend has been
        // started again.
        System.setProperty("artist.api.base", "http://127.0.0.1:1");
        HttpClientHolder.retrofit = null;
        HttpClientHolder.okHttpClient = null;
        ApiFactory.service = null;
        activity = Robolectric.buildActivity(PrompterActivity.class).setup().get();
        Waits.until(() -> activity.errorFragment != null && activity.errorFragment.isResumed());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ReloadFragment);

        Backend.start();
        activity.findViewById(R.id.btn_reload).performClick();
        Waits.until(() -> activity.promptFragment != null && activity.promptFragment.isResumed());
        assertEquals(2, activity.promptFragment.firstGroupAdapter.getItemCount());
    }
}
