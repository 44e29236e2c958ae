/*
 * Robolectric tests of the home screen's recommend feed, run against a local Backend that is
 * started before each test. startHome builds HomeActivity, waits for its fragments list and idles
 * the main looper so list rows are laid out. row fetches the item view at an adapter position of
 * the feed's recycler, and texts flattens that view into its visible strings. The tests read feed
 * rows by position: 0 holds the banner, 1 the flow tabs, and 2 onward the cards of the selected
 * flow.
 */
package com.dorneto.ai.artist.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.home.CardBean;
import com.dorneto.ai.artist.details.DetailsActivity;
import com.youth.banner.Banner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.home.CardBannerAdapter;
import app.home.CardListAdapter;
import app.home.FlowTabAdapter;
import app.network.ApiFactory;
import app.net.HttpClientHolder;
import app.ui.ReloadFragment;
import backend.Backend;
import testing.Waits;
import ui.home.RecommendFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recommend feed of the home screen, loaded from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Before
    public void setUp() {
        // The failure test calls Backend.start again itself, after it has broken the API base, so
        // that its reload can succeed.
        Backend.start();
    }

    /**
     * The feed loads asynchronously, so Waits.until polls until fragments is set. The 500 ms idle
     * then runs the posted adapter and layout work before any row is read.
     */
    static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Waits.until(() -> home.fragments != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return home;
    }

    /**
     * Depth-first walk in child order that keeps only TextViews which are shown, so GONE labels
     * and labels under a hidden parent are skipped. A card row whose title sits before its author
     * gives [title, author]; views that are neither TextView nor ViewGroup add nothing.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so this
     * throws unless the row has been bound and is on screen.
     */
    private static View row(RecommendFragment feed, int position) {
        return feed.recommendRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void feedShowsTitleBannersFlowsAndTheFirstFlowsCards() {
        HomeActivity home = startHome();
        RecommendFragment feed = (RecommendFragment) home.fragments.get(0);

        // Row 1 shows one label per flow, and rows 2 and 3 hold the first flow's two cards, each
        // giving title then author. The separate tabRecycler stays GONE.
        assertEquals("Discover", feed.titleView.getText().toString());
        assertEquals(List.of("Landscape", "Portrait"), texts(row(feed, 1)));
        assertEquals(List.of("Snowy mountains under a violet sky", "Mia"), texts(row(feed, 2)));
        assertEquals(List.of("A quiet lake with one red boat", "Leo"), texts(row(feed, 3)));
        assertEquals(View.GONE, feed.tabRecycler.getVisibility());

        // the list pauses Glide while it moves and resumes it when it stops
        feed.recommendRecycler.smoothScrollBy(0, 100);
        assertTrue(Glide.with(home).isPaused());
        // The pause is checked right after smoothScrollBy, with no idling, so it must take effect
        // as soon as scrolling starts. Two seconds is enough for a 100-pixel smooth scroll to
        // finish and return to idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(Glide.with(home).isPaused());
    }

    @Test
    public void choosingAFlowShowsItsCards() {
        HomeActivity home = startHome();
        RecommendFragment feed = (RecommendFragment) home.fragments.get(0);
        // Row 1's item view is itself the RecyclerView of flow tabs, so its child 1 is the second
        // flow's tab.
        RecyclerView flows = (RecyclerView) row(feed, 1);

        flows.getChildAt(1).performClick();
        // Idling lets the click's card reload run. Afterwards the static selectedPosition is 1 and
        // rows 2 and 3 hold the second flow's cards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(1, FlowTabAdapter.selectedPosition);
        assertEquals(List.of("An old sailor with a pipe", "Ana"), texts(row(feed, 2)));
        assertEquals(List.of("A girl reading under a lamp", "Kai"), texts(row(feed, 3)));
    }

    @Test
    public void cardAndBannerTapsOpenDetailsWithThatCard() {
        HomeActivity home = startHome();
        RecommendFragment feed = (RecommendFragment) home.fragments.get(0);

        // Row 3 is the first flow's second card, whose id is c2. Tapping it must start
        // DetailsActivity with that CardBean under the details extra.
        row(feed, 3).performClick();
        Intent card = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("c2", ((CardBean) card.getSerializableExtra("details")).id);

        // ViewPager2 keeps its pages in an internal RecyclerView at child 0, so the current page's
        // view is found through that list's layout manager at getCurrentItem.
        Banner<?, ?> banner = row(feed, 0).findViewById(R.id.banner);
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        View page = pages.getLayoutManager().findViewByPosition(banner.getViewPager2().getCurrentItem());
        assertEquals(List.of("A lighthouse on a cliff at dawn", "Studio"), texts(page));
        page.performClick();
        Intent bannerCard = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), bannerCard.getComponent().getClassName());
        assertEquals("b1", ((CardBean) bannerCard.getSerializableExtra("details")).id);
    }

    @Test
    public void aFailedLoadShowsReloadAndReloadRecovers() {
        // The API base is pointed at an address the load cannot reach, and the cached Retrofit,
        // OkHttp client and service are cleared. The next load then builds a fresh client from the
        // property and fails, so ReloadFragment takes the feed's place.
        System.setProperty("artist.api.base", "http://127.0.0.1:1");
        HttpClientHolder.retrofit = null;
        HttpClientHolder.okHttpClient = null;
        ApiFactory.service = null;
        HomeActivity home = startHome();
        assertTrue(home.fragments.get(0) instanceof ReloadFragment);
        View reload = home.findViewById(R.id.btn_reload);
        assertTrue(reload.isShown());

        // The backend is running again before the tap, and the wait ends once the first fragment
        // entry has been replaced by a RecommendFragment.
        Backend.start();
        reload.performClick();
        Waits.until(() -> home.fragments.get(0) instanceof RecommendFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals("Discover", home.recommendFragment.titleView.getText().toString());
        assertTrue(home.recommendFragment.titleView.isShown());
        // After recovery both tabs exist. Selecting tab 1 shows the Mine list, whose second
        // visible text is Log in when no user is stored.
        assertEquals(2, home.tabLayout.getTabCount());
        home.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(home.mineFragment.recyclerView.isShown());
        assertEquals("Log in", texts(home.mineFragment.recyclerView).get(1));
    }

    @Test
    public void aReusedCardOrBannerHolderShowsTheNewCardsAuthorAndNoNotice() {
        // One holder is bound twice, first to an own card and then to another author's card. This
        // checks that a rebind resets what the previous bind set: the notice shown for the own
        // card hides again, and the author label becomes visible. The banner adapter gets the same
        // check through onBindView, which takes the bean, its position and the page count.
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        CardBean own = new CardBean(), other = new CardBean();
        own.url = "own.txt";
        own.mine = true;
        other.author = "Mia";
        CardListAdapter cards = new CardListAdapter(parent.getContext());
        cards.cards = List.of(own, other);
        CardListAdapter.CardViewHolder card = (CardListAdapter.CardViewHolder) cards.onCreateViewHolder(parent, 0);
        cards.onBindViewHolder(card, 0);
        assertEquals(View.VISIBLE, card.illegalView.getVisibility());
        cards.onBindViewHolder(card, 1);
        assertEquals(View.GONE, card.illegalView.getVisibility());
        assertEquals(View.VISIBLE, card.author.getVisibility());

        CardBannerAdapter banners = new CardBannerAdapter(parent.getContext(), List.of(own, other));
        CardBannerAdapter.BannerViewHolder page = banners.onCreateHolder(parent, 0);
        banners.onBindView(page, own, 0, 2);
        banners.onBindView(page, other, 1, 2);
        assertEquals(View.VISIBLE, page.author.getVisibility());
    }
}
