/*
 * Robolectric tests of the Mine tab of HomeActivity, with works written to the Room database and
 * pictures served by the local Backend. store inserts a UserWork through the DAO before the tab
 * opens; openMine starts home, selects tab 1 and idles so the fragment binds. Row 0 of the Mine
 * list is the user header and rows 1 onward are works, so two stored works give three children.
 * tearDown closes the database singleton and clears it so one test's data does not carry into the
 * next.
 */
package com.dorneto.ai.artist.home;

import static com.dorneto.ai.artist.home.HomeFeedTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.home.CardBean;
import com.dorneto.ai.artist.data.db.AppDatabase;
import com.dorneto.ai.artist.login.LoginActivity;
import com.dorneto.ai.artist.settings.SettingsActivity;
import com.dorneto.ai.artist.user.UserCenterActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.home.CardListAdapter;
import app.userwork.UserWork;
import backend.Backend;
import prefs.PreferenceManager;
import testing.Waits;
import ui.home.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Mine tab: the header from the stored user, the latest works from Room. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Base URL returned by Backend.start, used to build picture URLs that the backend answers.
     */
    private String base;

    @Before
    public void setUp() {
        base = Backend.start();
    }

    @After
    public void tearDown() {
        // INSTANCE is cleared as well as closed, so the next test does not get a closed database.
        if (AppDatabase.INSTANCE != null) AppDatabase.INSTANCE.close();
        AppDatabase.INSTANCE = null;
    }

    /**
     * The last argument is the flagged value, 0 or 1 in these tests. The title fills two of the
     * fields.
     */
    private static void store(String wid, String title, String url, int flagged) {
        AppDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).getWorkDao()
                .insert(new UserWork(null, wid, title, url, "me", "tag", "Painter", title, "Oil", "1:1", "SD", flagged));
    }

    private static MineFragment openMine() {
        HomeActivity home = HomeFeedTest.startHome();
        home.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return home.mineFragment;
    }

    private static View row(MineFragment mine, int position) {
        return mine.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void mineListsTheStoredWorksAndHidesFlaggedOnesWithArtOff() {
        store("w1", "A red fox", base + "/picture/512x512/fox.png", 0);
        store("w2", "A flagged one", base + "/picture/512x512/flag.png", 1);
        MineFragment mine = openMine();
        // The three children are the header plus both works. The works' order is not fixed, so the
        // checks below look for each title in either row.
        Waits.until(() -> mine.worksAdapter != null && mine.recyclerView.getChildCount() == 3);

        assertEquals(View.GONE, mine.emptyView.getVisibility());
        List<String> first = texts(row(mine, 1)), second = texts(row(mine, 2));
        assertEquals(2, mine.worksAdapter.getItemCount());
        assertTrue(first.contains("A red fox") || second.contains("A red fox"));
        // The flagged work is found by its title because it may sit in row 1 or row 2. With art
        // unset it still shows its title as its second visible text, and its ll_illegal_view
        // notice is visible.
        View flagged = (first.contains("A flagged one") ? row(mine, 1) : row(mine, 2));
        assertEquals(View.VISIBLE, flagged.findViewById(R.id.ll_illegal_view).getVisibility());
        assertEquals(List.of("A flagged one"), texts(flagged).subList(1, 2));
    }

    @Test
    public void mineShowsTheEmptyViewWithoutWorks() {
        MineFragment mine = openMine();
        Waits.until(() -> mine.emptyView.getVisibility() == View.VISIBLE);

        // With no works, the delegate adapter holds a single adapter and only the empty view shows
        // below the header.
        assertEquals(1, mine.delegateAdapter.getAdaptersCount());
    }

    @Test
    public void ownTextArtIsDownloadedAndDecodedWithArtOn() {
        // With art on, an own flagged work whose URL ends in .txt is downloaded and decoded. The
        // test waits until the cover holds a BitmapDrawable, then checks three things: its width
        // is 64, matching the 64x64 path; art.txt exists in the cache dir; and the backend
        // recorded the request.
        PreferenceManager.getInstance().edit().putBoolean("art", true).commit();
        store("w1", "Text art", base + "/picture/64x64/art.txt", 1);
        MineFragment mine = openMine();
        Waits.until(() -> mine.recyclerView.getChildCount() == 2
                && ((ImageView) row(mine, 1).findViewById(R.id.iv_card)).getDrawable() instanceof BitmapDrawable);

        BitmapDrawable cover = (BitmapDrawable) ((ImageView) row(mine, 1).findViewById(R.id.iv_card)).getDrawable();
        assertEquals(64, cover.getBitmap().getWidth());
        assertTrue(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "art.txt").exists());
        assertNotNull(Backend.lastRequest("/picture/64x64/art.txt"));
    }

    @Test
    public void headerFollowsTheStoredUserAndOpensItsScreens() {
        // Before login, the header tap opens LoginActivity and the settings button opens
        // SettingsActivity.
        MineFragment mine = openMine();
        assertEquals("Log in", texts(row(mine, 0)).get(1));
        row(mine, 0).findViewById(R.id.rl_personal).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(mine.getActivity()).getNextStartedActivity().getComponent().getClassName());
        row(mine, 0).findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(mine.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // Once the nickname, points, expire time and login flag are committed and the looper
        // idles, the header redraws from those preferences. The same tap then opens
        // UserCenterActivity.
        PreferenceManager.getInstance().edit().putString("user_nickname", "Ann").putInt("points", 7)
                .putString("expire_time", "2027-01-01").putBoolean("login_status", true).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(texts(row(mine, 0)).containsAll(List.of("Ann", "VIP valid until 2027-01-01", "Points left: 7")));
        row(mine, 0).findViewById(R.id.rl_personal).performClick();
        assertEquals(UserCenterActivity.class.getName(), shadowOf(mine.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void worksStayInTwoColumnsWhenTheTabsViewIsRebuilt() {
        store("w1", "One", base + "/picture/64x64/one.png", 0);
        store("w2", "Two", base + "/picture/64x64/two.png", 0);
        MineFragment mine = openMine();
        // Detaching and reattaching the fragment destroys and rebuilds its view. Equal tops for
        // rows 1 and 2 show that the rebuilt list still places works side by side.
        mine.getParentFragmentManager().beginTransaction().detach(mine).commitNow();
        mine.getParentFragmentManager().beginTransaction().attach(mine).commitNow();
        Waits.until(() -> mine.recyclerView.getChildCount() == 3);

        assertEquals(row(mine, 1).getTop(), row(mine, 2).getTop());
    }

    @Test
    public void aTextArtDownloadLeavesAHolderReboundToAnotherCardAlone() throws Exception {
        PreferenceManager.getInstance().edit().putBoolean("art", true).commit();
        // Binding position 0 starts the download of late.txt. Binding the same holder to position
        // 1 at once makes it show another card before that download finishes.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        CardBean late = new CardBean(), other = new CardBean();
        late.url = base + "/picture/64x64/late.txt";
        late.mine = other.mine = true;
        CardListAdapter adapter = new CardListAdapter(parent.getContext());
        adapter.cards = List.of(late, other);
        CardListAdapter.CardViewHolder holder = (CardListAdapter.CardViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        Object shown = holder.cover.getDrawable();

        // the download is written to the cache, then handed to the main thread
        Waits.until(() -> new File(parent.getContext().getCacheDir(), "late.txt").length() > 0);
        // The sleep gives the download thread time to post its result after the file is written,
        // so the idle below actually runs it. The cover must still be what the second bind set.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, holder.cover.getDrawable());
    }
}
