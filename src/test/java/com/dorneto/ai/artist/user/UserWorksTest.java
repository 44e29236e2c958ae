/*
 * Exercises UserWorkActivity and its UserWorksFragment over works in the local AppDatabase only,
 * without Backend. open inserts n UserWork rows w1..wn, builds the activity and idles so the list
 * is bound. The card at position 0 is the last one inserted. Select mode is entered with
 * btn_select, selection events are captured by wrapping the adapter's listener, deletes are
 * confirmed through the CustomDialogFragment tagged CCB, and storedIds then shows what the DAO
 * still holds.
 */
package com.dorneto.ai.artist.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.home.CardBean;
import com.dorneto.ai.artist.data.db.AppDatabase;
import com.dorneto.ai.artist.details.DetailsActivity;

import java.util.ArrayList;
import java.util.List;

import app.dialog.CustomDialogFragment;
import app.user.UserWorksFragment;
import app.home.CardListAdapter;
import app.userwork.UserWork;
import app.userwork.UserWorkDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My works: the cards from the local database, select mode and the deletes. */
@RunWith(RobolectricTestRunner.class)
public class UserWorksTest {
    private Application app;
    private UserWorkDao dao;
    private UserWorkActivity activity;
    private UserWorksFragment fragment;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppDatabase.INSTANCE = null;
        // INSTANCE is cleared before getInstance so this test does not get the database the
        // previous tearDown closed.
        dao = AppDatabase.Companion.getInstance(app).getWorkDao();
    }

    @After
    public void tearDown() {
        AppDatabase.INSTANCE.close();
        AppDatabase.INSTANCE = null;
    }

    private void open(int works) {
        for (int i = 1; i <= works; i++) {
            // Each work's wid, title and p value come from its index, so the order of cards can be
            // traced back to the order of inserts.
            dao.insert(new UserWork(null, "w" + i, "work " + i, "http://127.0.0.1:1/picture/8x8/w" + i + ".png",
                    "me", "t", "m", "p" + i, "Ink", "1:1", "512", 0));
        }
        activity = Robolectric.buildActivity(UserWorkActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // worksFragment is read only after the idle, once the activity has attached it.
        fragment = activity.worksFragment;
    }

    private View card(int position) {
        RecyclerView list = activity.findViewById(R.id.rv_works);
        // The holder is null for a position that is not laid out, so the tests only touch the
        // first three cards.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answerDialog(int button) {
        CustomDialogFragment dialog = (CustomDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CCB");
        dialog.view.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> storedIds() {
        List<String> ids = new ArrayList<>();
        // The ids are collected in the order getAll returns them.
        for (UserWork work : dao.getAll()) ids.add(work.wid);
        return ids;
    }

    /** Records what the works list reports to the screen's selection listener. */
    private List<String> recordSelections() {
        List<String> events = new ArrayList<>();
        // The original listener is kept and called after each event is recorded, so the screen
        // still updates its selected count; each event is stored as "position:selected".
        CardListAdapter.CardSelectionListener listener = fragment.worksAdapter.selectionListener;
        fragment.worksAdapter.selectionListener = (position, selected) -> {
            events.add(position + ":" + selected);
            listener.onItemSelected(position, selected);
        };
        return events;
    }

    @Test
    public void worksShowAsCardsAndATapOpensDetails() {
        open(2);
        assertEquals(2, fragment.worksAdapter.getItemCount());
        assertEquals("work 2", ((TextView) card(0).findViewById(R.id.tv_title)).getText().toString());
        // Outside select mode the checkbox is hidden, and a tap opens details instead.
        assertEquals(View.GONE, card(0).findViewById(R.id.checkbox).getVisibility());

        card(0).performClick();

        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries a CardBean under "details" whose id is the work's wid.
        assertEquals("w2", ((CardBean) details.getSerializableExtra("details")).id);
    }

    @Test
    public void reloadingAfterTheWorksWereDeletedElsewhereShowsTheEmptyView() {
        open(2);
        // The rows are deleted behind the fragment's back, so only the explicit initData reload
        // can show the empty state.
        dao.deleteAll();

        fragment.initData();

        assertEquals(0, fragment.worksAdapter.getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_works).getVisibility());
    }

    @Test
    public void withoutWorksTheEmptyViewShowsAndTheTitleGoesBack() {
        open(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_empty).getVisibility());

        // With no works, select mode is refused with a toast, and the delete bar stays hidden.
        tap(R.id.btn_select);

        assertEquals(app.getString(R.string.user_work_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_delete).getVisibility());

        tap(R.id.rl_title);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectingTwoOfThreeAndDeletingLeavesOne() {
        open(3);
        tap(R.id.btn_select);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_delete).getVisibility());
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.checkbox).getVisibility());
        List<String> events = recordSelections();

        // In select mode, taps toggle selection instead of opening details, and each one reports
        // true for its position.
        card(0).performClick();
        card(2).performClick();
        assertEquals(List.of("0:true", "2:true"), events);
        assertEquals(true, ((CheckBox) card(2).findViewById(R.id.checkbox)).isChecked());
        assertEquals(String.format(app.getString(R.string.user_work_select_num), 2),
                ((TextView) activity.findViewById(R.id.tv_select_num)).getText().toString());

        tap(R.id.btn_delete);
        answerDialog(R.id.btn_selectPositive);

        // open(3) inserts w1, w2, w3 and position 0 shows the last one, so cards 0 and 2 are w3
        // and w1, which leaves only w2.
        assertEquals(List.of("w2"), storedIds());
        assertEquals(1, fragment.worksAdapter.getItemCount());
        assertEquals("w2", fragment.cards.get(0).id);
    }

    @Test
    public void deleteWithNoneSelectedOnlyShowsTheToast() {
        open(3);
        tap(R.id.btn_select);

        tap(R.id.btn_delete);

        // With nothing selected, delete shows a toast, no confirmation dialog is added, and all
        // three rows stay stored.
        assertEquals(app.getString(R.string.user_work_delete_empty), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CCB"));
        assertEquals(3, storedIds().size());
    }

    @Test
    public void deleteAllCancelKeepsAllAndConfirmClearsAll() {
        open(3);
        tap(R.id.btn_select);

        tap(R.id.btn_delete_all);
        answerDialog(R.id.btn_selectNegative);

        // Cancelling keeps every row, clears the selection and leaves select mode, which hides the
        // delete bar.
        assertEquals(3, storedIds().size());
        assertEquals(3, fragment.worksAdapter.getItemCount());
        assertEquals(0, fragment.getSelectedCount());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_delete).getVisibility());

        tap(R.id.btn_select);
        List<String> events = recordSelections();
        tap(R.id.btn_delete_all); // selects all itself: rebinding the checked rows reports nothing
        // The recorded list must be empty although every card is now selected.
        assertEquals(List.of(), events);
        answerDialog(R.id.btn_selectPositive);

        assertEquals(0, storedIds().size());
        // Confirming removes every row and the empty view takes the list's place.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_empty).getVisibility());
    }
}
