/*
 * Robolectric tests drive the details screen of one work, built from a CardBean passed in the
 * "details" extra, against a backend started fresh for each test. setUp clears the database and
 * WXApiManager singletons, card builds the bean, open launches the screen and idles the main
 * looper, and dialog finds a shown CustomDialogFragment by its tag. The tests cover which buttons
 * show for one's own work versus another's, the parameter rows, delete with confirmation, the
 * create and recreate intents, WeChat sharing, saving to Pictures, and art-text loading with its
 * failure and cache cleanup. The share and download helpers block on Waits.until until
 * activity.shareDialog is non-null, which is where each outcome's text is read.
 */
package com.dorneto.ai.artist.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.create.CreateActivity;
import com.dorneto.ai.artist.data.bean.generate.GenerateBean;
import com.dorneto.ai.artist.data.bean.home.CardBean;
import com.dorneto.ai.artist.data.db.AppDatabase;
import com.dorneto.ai.artist.generate.GenerateActivity;
import com.dorneto.ai.artist.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.WeChatStandIn;

import java.io.File;

import app.dialog.CustomDialogFragment;
import app.userwork.UserWork;
import app.userwork.UserWorkDao;
import backend.Backend;
import cache.CacheManager;
import download.DownloadClient;
import prefs.PreferenceManager;
import testing.Waits;
import wechat.WXApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The details screen of one work: its rows and each of its buttons. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /**
     * URL returned by Backend.start; picture URLs are built on it so every image request goes to
     * this test's own server.
     */
    private String base;
    private UserWorkDao dao;

    @Before
    public void setUp() {
        base = Backend.start();
        // Clears the static instances so that no database or WeChat manager from an earlier test,
        // bound to an older backend, is reused here.
        AppDatabase.INSTANCE = null;
        WXApiManager.instance = null;
        dao = AppDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).getWorkDao();
    }

    /**
     * The five generate fields match the five rows asserted later in order, and the /picture/64x48
     * path is what lets later tests expect a width of 64 and a height of 48 from the served image.
     */
    private CardBean card(boolean mine) {
        CardBean card = new CardBean();
        card.id = "w1";
        card.desc = "a cat";
        card.author = "Ann";
        card.url = base + "/picture/64x48/cat.png";
        card.mine = mine;
        card.generate = new GenerateBean();
        card.generate.model = "m1";
        card.generate.prompt = "a cat on a roof";
        card.generate.theme_name = "Ink";
        card.generate.ratio = "4:3";
        card.generate.resolution = "1024x768";
        return card;
    }

    /**
     * setup() runs the activity to resumed, and the idle afterwards runs work posted to the main
     * looper, such as filling the rows, before any assertion looks at them.
     */
    private DetailsActivity open(CardBean card) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("details", card);
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Idles first because shown dialogs are added by fragment transactions that commit on the main
     * looper; the result is null if no fragment carries the tag.
     */
    private static CustomDialogFragment dialog(DetailsActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return (CustomDialogFragment) fragment;
    }

    @Test
    public void ownWorkShowsMineButtonsAndItsRows() {
        DetailsActivity activity = open(card(true));

        assertNotNull(activity.findViewById(R.id.btn_recreate));
        assertNotNull(activity.findViewById(R.id.btn_delete));
        assertNotNull(activity.findViewById(R.id.btn_download));
        // Own works get recreate, delete and download, while btn_create is absent from the layout
        // altogether, not just hidden.
        assertNull(activity.findViewById(R.id.btn_create));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_author).getVisibility());
        LinearLayout rows = activity.findViewById(R.id.ll_content);
        // Titles are looked up by resource name with getIdentifier, so the comparison is against
        // the localized strings rather than fixed text.
        String[] titles = {"detail_model", "detail_prompt", "detail_theme", "detail_ratio", "detail_resolution"};
        String[] values = {"m1", "a cat on a roof", "Ink", "4:3", "1024x768"};
        assertEquals(5, rows.getChildCount());
        for (int i = 0; i < 5; i++) {
            int res = activity.getResources().getIdentifier(titles[i], "string", activity.getPackageName());
            assertEquals(activity.getString(res), text(rows.getChildAt(i), R.id.tv_title));
            assertEquals(values[i], text(rows.getChildAt(i), R.id.tv_desc));
        }

        // A second bind must rebuild the five rows, not add to them; appending would leave ten
        // children and fail this check.
        activity.detailsAdapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ((LinearLayout) activity.findViewById(R.id.ll_content)).getChildCount());
    }

    @Test
    public void aMissingCardOpensAnEmptyScreen() {
        // No extra is given, so cardBean stays null, yet the screen still inflates its layout with
        // the download button.
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class).setup().get();

        assertNull(activity.cardBean);
        assertNotNull(activity.findViewById(R.id.btn_download));
    }

    @Test
    public void othersWorkShowsItsAuthorAndTappingThePromptCopiesIt() {
        DetailsActivity activity = open(card(false));
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.tv_author)).getText().toString());
        LinearLayout rows = activity.findViewById(R.id.ll_content);

        // Child 1 is the prompt row; tapping its value text puts that text on the clipboard as the
        // first clip item.
        rows.getChildAt(1).findViewById(R.id.tv_desc).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("a cat on a roof", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deleteRemovesTheWorkOnlyWhenConfirmed() {
        CardBean card = card(true);
        // Inserts a stored work whose URL equals the card's, so getByUrl can show whether delete
        // removed it.
        dao.insert(new UserWork(null, "w1", "a cat", card.url, "Ann", "t", "m1", "p", "Ink", "4:3", "1024x768", 0));

        DetailsActivity activity = open(card);
        activity.findViewById(R.id.btn_delete).performClick();
        // The negative button of the "CCB" confirm dialog must leave both the stored row and the
        // open screen untouched.
        dialog(activity, "CCB").view.findViewById(R.id.btn_selectNegative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dao.getByUrl(card.url));
        assertTrue(!activity.isFinishing());

        activity.findViewById(R.id.btn_delete).performClick();
        // Only the positive button deletes the row by URL and finishes the screen.
        dialog(activity, "CCB").view.findViewById(R.id.btn_selectPositive).performClick();
        assertNull(dao.getByUrl(card.url));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createSimilarAndRecreateCarryTheCardsParameters() {
        DetailsActivity other = open(card(false));
        // Another user's work has btn_create, which opens CreateActivity with the card's
        // GenerateBean under "params" and finishes the details screen.
        other.findViewById(R.id.btn_create).performClick();

        Intent create = shadowOf(other).getNextStartedActivity();
        assertEquals(CreateActivity.class.getName(), create.getComponent().getClassName());
        GenerateBean params = (GenerateBean) create.getSerializableExtra("params");
        assertEquals("a cat on a roof", params.prompt);
        assertEquals("m1", params.model);
        assertTrue(other.isFinishing());

        DetailsActivity mine = open(card(true));
        // An own work's recreate opens GenerateActivity instead, carrying the same parameters,
        // here checked by resolution.
        mine.findViewById(R.id.btn_recreate).performClick();

        Intent recreate = shadowOf(mine).getNextStartedActivity();
        assertEquals(GenerateActivity.class.getName(), recreate.getComponent().getClassName());
        assertEquals("1024x768", ((GenerateBean) recreate.getSerializableExtra("params")).resolution);
    }

    /**
     * Clears lastReq and shareDialog first so the wait ends only on this share's outcome and the
     * returned request is the one just sent, not a leftover.
     */
    private static SendMessageToWX.Req share(DetailsActivity activity, int item) {
        WeChatStandIn.lastReq = null;
        activity.shareDialog = null;
        activity.findViewById(R.id.btn_share).performClick();
        dialog(activity, "share").view.findViewById(item).performClick();
        Waits.until(() -> activity.shareDialog != null);
        return (SendMessageToWX.Req) WeChatStandIn.lastReq;
    }

    @Test
    public void shareSendsTheImageToWeChatFriendsOrMomentsAndShowsSuccess() {
        DetailsActivity activity = open(card(false));

        SendMessageToWX.Req friends = share(activity, R.id.ll_share_friends);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friends.scene);
        assertTrue(friends.message.mediaObject instanceof WXImageObject);
        assertEquals("a cat", friends.message.title);
        // The thumbnail sent with the image must stay within 30720 bytes.
        assertTrue(friends.message.thumbData.length <= 30720);
        assertEquals(activity.getString(R.string.share_success), activity.shareDialog.text);
        // The answer comes back as WXEntryActivity started on the application; building it shows
        // it finishes straight after handling, and the success toast follows.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());

        // The moments item sends the same kind of request but with the timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, share(activity, R.id.ll_share_circle).scene);
    }

    private static File[] download(DetailsActivity activity) {
        activity.findViewById(R.id.btn_download).performClick();
        Waits.until(() -> activity.shareDialog != null);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // listFiles returns null when the Pictures directory does not exist yet, which counts as
        // no files saved.
        return files == null ? new File[0] : files;
    }

    @Test
    public void downloadSavesAPictureFileOrTellsItFailed() {
        CardBean missing = card(false);
        // The backend has no file at this path, so nothing is saved and the failure text is shown.
        missing.url = base + "/generated/none.png";
        DetailsActivity failed = open(missing);
        assertEquals(0, download(failed).length);
        assertEquals(failed.getString(R.string.details_download_fail), failed.shareDialog.text);

        DetailsActivity activity = open(card(false));
        File[] files = download(activity);
        assertEquals(1, files.length);
        // Decoding the saved file and getting width 64 shows the real picture was written, not an
        // empty file.
        assertEquals(64, BitmapFactory.decodeFile(files[0].getPath()).getWidth());
        assertEquals(activity.getString(R.string.details_download_success), activity.shareDialog.text);
    }

    @Test
    public void artTextIsShownOnlyWithArtOnAndOpensTheBigView() {
        CardBean card = card(true);
        card.url = base + "/picture/64x48/cat.txt";
        // With the "art" preference not yet set, a .txt work is not loaded and the illegal-content
        // view is shown instead.
        DetailsActivity hidden = open(card);
        assertEquals(View.VISIBLE, hidden.findViewById(R.id.ll_detail_illegal_view).getVisibility());

        // commit() writes synchronously, so the screen opened next already reads art as on.
        PreferenceManager.getInstance().edit().putBoolean("art", true).commit();
        DetailsActivity activity = open(card);
        ImageView image = activity.findViewById(R.id.iv_detail);
        // The art image loads off the main thread, so the test waits for a BitmapDrawable before
        // checking its height of 48.
        Waits.until(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());

        // Tapping the image shows bigImageView with the same drawable; tapping that view hides it
        // again.
        image.performClick();
        assertEquals(View.VISIBLE, activity.bigImageView.getVisibility());
        assertEquals(image.getDrawable(), activity.bigImageView.getDrawable());
        activity.bigImageView.performClick();
        assertEquals(View.GONE, activity.bigImageView.getVisibility());
    }

    @Test
    public void anUnreadableCachedArtFileShowsThePlaceholderAndIsDropped() {
        PreferenceManager.getInstance().edit().putBoolean("art", true).commit();
        CardBean card = card(true);
        card.url = base + "/picture/64x48/cat.txt";
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cat.txt");
        assertTrue(cached.mkdirs()); // in the cache file's place, so reading it fails

        DetailsActivity activity = open(card);

        ImageView image = activity.findViewById(R.id.iv_detail);
        // Reading the cache entry fails, so the placeholder resource is shown and the entry is
        // deleted.
        assertEquals(R.drawable.ic_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertFalse(cached.exists());
        // The blocking directory is made again so the download path meets the same unreadable
        // cache entry, fails, and also drops it.
        assertTrue(cached.mkdirs());
        assertEquals(0, download(activity).length);
        assertEquals(activity.getString(R.string.details_download_fail), activity.shareDialog.text);
        assertFalse(cached.exists());
    }

    @Test
    public void aFailedArtTextDownloadTellsItFailedAndEndsItsProgressSubscription() {
        PreferenceManager.getInstance().edit().putBoolean("art", true).commit();
        // A fresh CacheManager is made so that its subject's observers come only from this
        // download.
        CacheManager.instance = null;
        CardBean card = card(false);
        card.url = base + "/generated/none.txt";
        DetailsActivity activity = open(card);

        assertEquals(0, download(activity).length);

        assertEquals(activity.getString(R.string.details_download_fail), activity.shareDialog.text);
        // No observers remain on the progress subject after the failure, so the download's
        // subscription was ended.
        assertFalse(CacheManager.getInstance().subject.hasObservers());
    }

    @Test
    public void othersArtTextIsDownloadedForSavingByTheScreenItself() {
        PreferenceManager.getInstance().edit().putBoolean("art", true).commit();
        // A fresh DownloadClient is used for this run; another user's .txt art is fetched by the
        // screen and saved as a decodable 48-pixel-high picture.
        DownloadClient.instance = null;
        CardBean card = card(false);
        card.url = base + "/picture/64x48/dog.txt";

        File[] files = download(open(card));

        assertEquals(1, files.length);
        assertEquals(48, BitmapFactory.decodeFile(files[0].getPath()).getHeight());
    }
}
