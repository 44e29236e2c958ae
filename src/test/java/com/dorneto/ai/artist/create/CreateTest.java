/*
 * Drives CreateActivity under Robolectric against the local Backend. open builds the activity and
 * waits until the options have loaded and the current ModelFragment page has its prompt adapter.
 * The helpers then read that page's list by row: 0 is the prompt, 1 the ratio and resolution, 2
 * the theme, 3 the reference picture and 4 the artist groups. cost and points compare the shown
 * price with the create_points text, so tests check each choice by what it costs.
 */
package com.dorneto.ai.artist.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.generate.GenerateBean;
import com.dorneto.ai.artist.prompter.PrompterActivity;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.artist.ui.ModelFragment;
import app.create.ArtistGroupAdapter;
import app.create.CreateRatioAdapter;
import app.create.PromptAdapter;
import app.create.RatioAdapter;
import app.create.ReferenceAdapter;
import app.create.ThemeAdapter;
import app.net.HttpClientHolder;
import app.network.ApiFactory;
import backend.Backend;
import testing.FileProviders;
import testing.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The create screen on the options of the backend stand-in (models Painter and Anime). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // the whole option form of a page fits on the screen
public class CreateTest {
    /**
     * The base address Backend.start returns; uploaded reference URLs must start with it.
     */
    private String base;
    /**
     * Kept so tests can pause, stop or recreate the running activity.
     */
    private ActivityController<CreateActivity> controller;
    private CreateActivity activity;

    @Before
    public void setUp() {
        base = Backend.start();
        // Clears the recorded analytics events so each test sees only its own.
        MobclickAgent.events.clear();
        FileProviders.forgetPaths();
    }

    private CreateActivity open(Intent intent) {
        controller = Robolectric.buildActivity(CreateActivity.class, intent).setup();
        activity = controller.get();
        // Options load in the background; page() reads optionsFragment, so the null check on it
        // must come first in the chain.
        Waits.until(() -> activity.optionsFragment != null && page() != null && page().promptAdapter != null);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out yet, so rows
        // are read only after this.
        frames();
        return activity;
    }

    private CreateActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), CreateActivity.class));
    }

    /** Lets layout passes and posted work run. */
    private static void frames() {
        // Runs everything posted to the main looper, delayed work included, up to 100 ms ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private ModelFragment page() {
        return activity.optionsFragment.currentFragment;
    }

    @SuppressWarnings("unchecked")
    private <T extends RecyclerView.ViewHolder> T row(int position) {
        // The cast is unchecked: a row of another holder type fails with ClassCastException where
        // the result is assigned.
        return (T) page().modelList.findViewHolderForAdapterPosition(position);
    }

    private String cost() {
        return ((TextView) activity.findViewById(R.id.tv_points)).getText().toString();
    }

    private String points(int n) {
        // For example, points(3) is the create_points text formatted with 3, the same form
        // tv_points shows.
        return String.format(activity.getString(R.string.create_points), n);
    }

    private void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        frames();
    }

    private int chipIcon(CreateRatioAdapter.CreateRatioViewHolder ratio, int position) {
        RatioAdapter.RatioViewHolder chip = (RatioAdapter.RatioViewHolder) ratio.ratioList.findViewHolderForAdapterPosition(position);
        // The resource id the chip's icon was loaded from, which ties each ratio to its selector
        // drawable.
        return shadowOf(chip.iconView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void optionsFromTheStandInBuildOneTabPerModel() {
        open();

        // The default screen asks for options of type 0.
        assertEquals("0", Backend.lastRequest("/create_options").query.get("create_options_type"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_prompt_generate).getVisibility());
        TabLayout tabs = activity.optionsFragment.tabLayout;
        assertEquals(2, tabs.getTabCount());
        assertEquals("Painter", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab)).getText().toString());
        assertEquals("Anime", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab)).getText().toString());
        // Only the selected tab shows its underline; the other tab keeps it INVISIBLE.
        assertEquals(View.INVISIBLE, tabs.getTabAt(1).getCustomView().findViewById(R.id.v_line).getVisibility());
        assertEquals(points(2 + 1), cost()); // Oil painting + SD

        ((PromptAdapter.PromptViewHolder) row(0)).promptEdit.setText("A lighthouse");
        tabs.getTabAt(1).select();
        frames();

        assertEquals("Anime", page().model.name);
        assertEquals(View.VISIBLE, tabs.getTabAt(1).getCustomView().findViewById(R.id.v_line).getVisibility());
        assertEquals(View.INVISIBLE, tabs.getTabAt(0).getCustomView().findViewById(R.id.v_line).getVisibility());
        assertEquals("A lighthouse", ((PromptAdapter.PromptViewHolder) row(0)).promptEdit.getText().toString());
        assertEquals(points(1 + 1), cost()); // Cel shading + SD
        // Switching tabs also logs the create_tab_click event.
        assertTrue(MobclickAgent.events.stream().anyMatch(e -> e.id.equals("create_tab_click")));
    }

    @Test
    public void paramsAndLinkRestoreTheirChoices() {
        GenerateBean again = new GenerateBean();
        again.model = "Anime";
        again.prompt = "A fox";
        // A GenerateBean in the "params" extra picks the page of its model, Anime at index 1, and
        // fills that page's prompt.
        open(new Intent(RuntimeEnvironment.getApplication(), CreateActivity.class).putExtra("params", again));
        assertEquals(1, activity.optionsFragment.viewPager.getCurrentItem());
        assertEquals("A fox", ((PromptAdapter.PromptViewHolder) row(0)).promptEdit.getText().toString());

        // A second open builds a new activity from a link; the earlier activity is not finished.
        // The link's query names the model, prompt, ratio, resolution, theme and vendor.
        open(new Intent(RuntimeEnvironment.getApplication(), CreateActivity.class)
                .setData(Uri.parse("artist://create?model=Painter&prompt=Sea&ratio=" + Uri.encode("竖图") + "&resolution=HD&theme_name=Oil%20painting&theme_id=1&vendor=1")));
        assertEquals(0, activity.optionsFragment.viewPager.getCurrentItem());
        CreateRatioAdapter.CreateRatioViewHolder ratio = row(1);
        assertEquals(1, ratio.ratioAdapter.selectedPosition);
        assertEquals(1, ratio.resolutionAdapter.selectedPosition);
        // The linked ratio and resolution select position 1 in both lists, so the cost is 2 for
        // the theme plus 3 for the resolution.
        assertEquals(points(2 + 3), cost());
        GenerateBean bean = page().buildGenerateBean();
        assertEquals("Sea", bean.prompt);
        assertEquals(1024, bean.width);
        assertEquals(1536, bean.height);
    }

    @Test
    public void aRatioTapChangesTheResolutionsAndTheCost() {
        open();
        CreateRatioAdapter.CreateRatioViewHolder ratio = row(1);
        assertEquals(R.drawable.selector_ratio_11_bg, chipIcon(ratio, 0)); // "方图"
        assertEquals(R.drawable.selector_ratio_34_bg, chipIcon(ratio, 1)); // "竖图"

        // Tapping the second ratio swaps in its resolutions, the first one now 768 high; the cost
        // stays 2 + 1, the theme plus the selected resolution.
        tap(ratio.ratioList, 1);
        assertEquals(768, ratio.resolutionAdapter.resolutions.get(0).height);
        assertTrue(ratio.ratioList.findViewHolderForAdapterPosition(1).itemView.isSelected());
        assertEquals(points(2 + 1), cost());
        // The second resolution costs 3, giving 2 + 3 = 5, which buildGenerateBean also reports as
        // points.
        tap(ratio.resolutionList, 1);

        assertEquals(points(2 + 3), cost());
        GenerateBean bean = page().buildGenerateBean();
        assertEquals("竖图", bean.ratio);
        assertEquals("HD", bean.resolution);
        assertEquals(1536, bean.height);
        assertEquals(5, bean.points);
    }

    @Test
    public void aThemeTapChangesTheCost() {
        open();
        ThemeAdapter.ThemeViewHolder theme = row(2);
        // The Painter page offers two themes.
        assertEquals(2, theme.themeAdapter.getItemCount());

        tap(theme.themeList, 1);

        assertEquals(points(1 + 1), cost()); // Watercolor + SD
        assertTrue(theme.themeList.findViewHolderForAdapterPosition(1).itemView.isSelected());
        GenerateBean bean = page().buildGenerateBean();
        assertEquals("Watercolor", bean.theme_name);
        assertEquals(2, bean.theme_id);
        // Vendor follows the chosen theme: Watercolor gives theme id 2 and vendor 2.
        assertEquals(2, bean.vendor);
    }

    @Test
    public void promptRandomClearAndTheTagPickerFillTheBox() {
        open();
        PromptAdapter.PromptViewHolder prompt = row(0);

        // Random fills the box with one of the model's own prompts; clear empties it and resets
        // the counter to 0.
        prompt.randomButton.performClick();
        assertTrue(page().model.prompts.contains(prompt.promptEdit.getText().toString()));
        prompt.clearButton.performClick();
        assertEquals("", prompt.promptEdit.getText().toString());
        assertEquals(String.format(activity.getString(R.string.prompt_num), 0), prompt.promptNumView.getText().toString());

        activity.findViewById(R.id.btn_prompt_generate).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PrompterActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker is started for a result with request code 1000, and its "prompt" extra
        // replaces the box's text once the result arrives.
        assertEquals(1000, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("prompt", "cat，sea"));
        frames();

        assertEquals("cat，sea", ((PromptAdapter.PromptViewHolder) row(0)).promptEdit.getText().toString());
    }

    @Test
    public void anArtistTapIsKeptAcrossRebinds() {
        open();
        // Selects the second artist of row 4, then rebinds the first artist three times. The
        // selection must survive, and the list must still hold a single item decoration rather
        // than one more per bind.
        tap(((ArtistGroupAdapter.GroupViewHolder) row(4)).recycler, 1);
        for (int i = 0; i < 3; i++) {
            page().artistAdapter.notifyItemChanged(0);
            frames();
        }

        ArtistGroupAdapter.GroupViewHolder artists = row(4);
        assertEquals("Hokusai", page().artistAdapter.selectedName);
        assertTrue(((app.create.ArtistAdapter.ArtistViewHolder) artists.recycler.findViewHolderForAdapterPosition(1)).container.isSelected());
        assertEquals(1, artists.recycler.getItemDecorationCount());
    }

    /** Taps the empty reference slot and picks item of the photo menu; returns what it starts. */
    private ShadowActivity.IntentForResult pickReference(int item) {
        ((ReferenceAdapter.ReferenceViewHolder) row(3)).imageView.performClick();
        frames();
        // The photo menu is the latest dialog; its item must read the same as the matching entry
        // of R.array.photo.
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.list_menu);
        assertEquals(activity.getResources().getStringArray(R.array.photo)[item], items.getAdapter().getItem(item));
        shadowOf(items).performItemClick(item);
        frames();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Answers the camera or album with the picture in file and waits for the upload's toast. */
    private String upload(ShadowActivity.IntentForResult started, File file, Intent data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes give the upload some content; they are not a real picture.
            out.write(new byte[]{1, 2, 3});
        }
        // Cleared so the wait below sees only the toast of this upload.
        page().toast = null;
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        Waits.until(() -> page().toast != null);
        frames();
        assertEquals(activity.getString(R.string.create_ref_upload), page().toast.text);
        String url = page().buildGenerateBean().reference_url;
        assertTrue(url, url.startsWith(base + "/cdn/"));
        // The uploaded file's name is the URL's last segment: a URL ending in /cdn/a.png means the
        // Backend received /upload/a.png.
        assertNotNull(Backend.lastRequest("/upload/" + url.substring(url.lastIndexOf('/') + 1)));
        assertEquals(View.VISIBLE, ((ReferenceAdapter.ReferenceViewHolder) row(3)).removeButton.getVisibility());
        return url;
    }

    @Test
    public void cameraAndAlbumUploadsSetTheReferenceUrlAndRemoveClearsIt() throws IOException {
        // Granted beforehand so the camera and album start without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();

        ShadowActivity.IntentForResult camera = pickReference(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera returns no data; the picture is read from the page's photoFile.
        upload(camera, page().photoFile, null);
        ((ReferenceAdapter.ReferenceViewHolder) row(3)).removeButton.performClick();
        frames();
        // Remove clears the reference URL and brings back the add button.
        assertNull(page().buildGenerateBean().reference_url);
        assertEquals(View.VISIBLE, ((ReferenceAdapter.ReferenceViewHolder) row(3)).addButton.getVisibility());

        ShadowActivity.IntentForResult album = pickReference(1);
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        File picture = new File(activity.getCacheDir(), "ref.png");
        upload(album, picture, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void failedTokenRefreshesAreToldAndTheirToastsCloseAfterTheScreenIsLeft() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        // Clearing both cached clients makes the next requests go to that address, so the upload
        // fails with the create_ref_fail toast.
        System.setProperty("artist.api.base", "http://127.0.0.1:1"); // nothing listens there
        ApiFactory.service = null;
        HttpClientHolder.retrofit = null;
        File picture = new File(activity.getCacheDir(), "ref.png");
        assertTrue(picture.createNewFile());
        List<Fragment> toasts = new ArrayList<>();
        for (int i = 0; i < 2; i++) { // the second shows before the first one closes
            shadowOf(activity).receiveResult(pickReference(1).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // Waits for a toast whose fragment is new, so the second round does not match the
            // first toast.
            Waits.until(() -> page().toast != null && !toasts.contains(page().toast.fragment));
            assertEquals(activity.getString(R.string.create_ref_fail), page().toast.text);
            toasts.add(page().toast.fragment);
        }

        // Leaving the screen must still let every toast close; the wait ends when no toast
        // fragment is still added.
        controller.pause().stop();
        Waits.until(() -> toasts.stream().noneMatch(Fragment::isAdded));
    }

    @Test
    public void aRecreatedScreenKeepsOnlyItsNewPages() {
        open();
        // After recreation no ModelFragment may be restored directly into the activity; the
        // options fragment's children are just the two model pages.
        activity = controller.recreate().get();
        Waits.until(() -> activity.optionsFragment != null && activity.optionsFragment.isResumed());

        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ModelFragment));
        assertEquals(2, activity.optionsFragment.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void withoutOptionsReloadTriesAgainAndTitleCloses() {
        System.setProperty("artist.api.base", "http://127.0.0.1:1"); // nothing listens there
        ApiFactory.service = null;
        HttpClientHolder.retrofit = null;
        activity = Robolectric.buildActivity(CreateActivity.class).setup().get();
        Waits.until(() -> activity.emptyFragment != null && activity.emptyFragment.isResumed());
        // Without options the empty page shows and the generate button is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_prompt_generate).getVisibility());

        Backend.start();
        // Backend.start runs again before this reload, which then brings up the options.
        activity.emptyFragment.reloadButton.performClick();
        Waits.until(() -> activity.optionsFragment != null && activity.optionsFragment.isResumed());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertSame(activity.optionsFragment, shown);

        // A tap on the title bar finishes the screen.
        activity.findViewById(R.id.rl_title).performClick();
        assertTrue(activity.isFinishing());
    }
}
