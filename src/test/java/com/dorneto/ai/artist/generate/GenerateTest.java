/*
 * Robolectric tests follow a generation from the Create screen into GenerateActivity, which sends
 * /create_image, polls /generating_info while showing progress, stores the finished work and opens
 * DetailsActivity, or shows an error dialog and finishes. setUp starts the backend, empties both
 * the stored-work and pending-work tables, logs in, waits for the user info and clears earlier
 * started activities, so the first one seen comes from the flow. runUntil moves the looper clock
 * so that delayed polls fire, and pointAt redirects the API by clearing the cached service and
 * Retrofit instance. The network-error test leaves a pending GenerateWork that a later
 * initServices call completes.
 */
package com.dorneto.ai.artist.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorneto.ai.artist.App;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.create.CreateActivity;
import com.dorneto.ai.artist.data.bean.generate.GenerateBean;
import com.dorneto.ai.artist.data.bean.home.CardBean;
import com.dorneto.ai.artist.data.db.AppDatabase;
import com.dorneto.ai.artist.details.DetailsActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.create.PromptAdapter;
import app.net.HttpClientHolder;
import app.network.ApiFactory;
import app.user.UserHelper;
import app.userwork.GenerateWork;
import backend.Backend;
import prefs.PreferenceManager;
import testing.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** From the Create button through the polling of the task to the new work, or to the error. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class GenerateTest {
    private Application app;
    private String base;
    private AppDatabase db;

    @Before
    public void setUp() {
        base = Backend.start();
        app = RuntimeEnvironment.getApplication();
        db = AppDatabase.Companion.getInstance((App) app);
        db.getWorkDao().deleteAll(); // the stand-in numbers its tasks from 1 again
        db.getGenerateWorkDao().deleteAll();
        // Login loads the user info asynchronously; the wait makes sure generation starts as a
        // logged-in user.
        UserHelper.getInstance().login("dev_token");
        Waits.until(() -> UserHelper.getInstance().userInfo != null);
        shadowOf(app).clearNextStartedActivities();
    }

    /** Runs the main looper with its clock moving (the waits between polls), until done. */
    private static void runUntil(BooleanSupplier done) {
        // Wall-clock deadline of 20 s; each round advances 250 ms of looper time so scheduled
        // polls run, then sleeps 10 ms of real time so network threads can deliver replies.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached in 20 s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Points the app at another server, as Backend.start does, keeping the stand-in's tasks. */
    private static void pointAt(String url) {
        // Clearing ApiFactory.service and HttpClientHolder.retrofit after setting the property
        // lets the next API use pick up the new base URL, while the database keeps the task.
        System.setProperty("artist.api.base", url);
        ApiFactory.service = null;
        HttpClientHolder.retrofit = null;
    }

    /**
     * Launches GenerateActivity directly with a "params" bean, skipping the Create screen; the
     * prompt is the only part each test changes.
     */
    private GenerateActivity generate(String prompt) {
        GenerateBean bean = new GenerateBean();
        bean.model = "Painter";
        bean.prompt = prompt;
        bean.theme_name = "Oil painting";
        bean.theme_id = 1;
        bean.vendor = 1;
        bean.width = 512;
        bean.height = 512;
        return Robolectric.buildActivity(GenerateActivity.class,
                new Intent(app, GenerateActivity.class).putExtra("params", bean)).setup().get();
    }

    @Test
    public void createWithAPromptOpensGenerateWhichEndsOnDetailsOfTheStoredWork() {
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        // Both the options fragment and its prompt adapter are set asynchronously, and the 100 ms
        // idle lets the list lay out so position 0 has a view holder.
        Waits.until(() -> create.optionsFragment != null && create.optionsFragment.currentFragment.promptAdapter != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PromptAdapter.PromptViewHolder prompt = (PromptAdapter.PromptViewHolder)
                create.optionsFragment.currentFragment.modelList.findViewHolderForAdapterPosition(0);
        prompt.promptEdit.setText("A red fox");

        create.findViewById(R.id.btn_create).performClick();

        Intent started = shadowOf(create).getNextStartedActivity();
        assertEquals(GenerateActivity.class.getName(), started.getComponent().getClassName());
        GenerateActivity generate = Robolectric.buildActivity(GenerateActivity.class, started).setup().get();
        TextView progress = generate.findViewById(R.id.tv_generating_progress);
        List<String> shown = new ArrayList<>();
        Intent[] details = new Intent[1];
        // Records each progress text only when it differs from the last one seen, and stops once
        // any activity has been started on the application, keeping that intent.
        runUntil(() -> {
            String p = progress.getText().toString();
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(p)) shown.add(p);
            return (details[0] = shadowOf(app).getNextStartedActivity()) != null;
        });

        // The request body is the failure message, so a mismatch shows what was actually sent.
        assertTrue(Backend.lastRequest("/create_image").body, Backend.lastRequest("/create_image").body.contains("\"prompt\":\"A red fox\""));
        // Progress must pass through 80 and reach 100 before the details screen opens.
        assertTrue(shown.toString(), shown.contains("80") && shown.contains("100"));
        assertEquals(DetailsActivity.class.getName(), details[0].getComponent().getClassName());
        CardBean card = (CardBean) details[0].getSerializableExtra("details");
        // The work is task1 because both tables were emptied in setUp, and it is stored with the
        // prompt typed on the Create screen.
        assertEquals(base + "/generated/task1.png", card.url);
        assertEquals("A red fox", db.getWorkDao().getByUrl(card.url).prompt);
        assertTrue(db.getGenerateWorkDao().getAll().isEmpty());
        assertTrue(generate.isFinishing());
        // Points are updated asynchronously after the work is stored; the wait ends when the
        // balance reaches 97, which is 3 below 100.
        Waits.until(() -> PreferenceManager.getInstance().preferences.getInt("points", 0) == 100 - 3);
    }

    @Test
    public void aFailingGenerationShowsItsMessageAndGoesBack() {
        GenerateActivity generate = generate("A massacre at dawn");

        // The backend rejects this prompt, and its message appears word for word in the dialog's
        // txt_info before the screen finishes.
        runUntil(() -> ShadowDialog.getLatestDialog() != null);

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txt_info);
        assertEquals("The prompt contains a sensitive word: massacre", message.getText().toString());
        runUntil(generate::isFinishing);
    }

    @Test
    public void aNetworkErrorKeepsTheTaskWhichTheNextStartFinishes() {
        GenerateActivity generate = generate("A quiet harbour");
        // Waits until polling has begun, so the task exists on the server and is saved as pending
        // before the connection is cut.
        runUntil(() -> Backend.lastRequest("/generating_info") != null);
        pointAt("http://127.0.0.1:1"); // nothing listens there

        runUntil(() -> ShadowDialog.getLatestDialog() != null);

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txt_info);
        assertEquals(app.getString(R.string.generate_network_error), message.getText().toString());
        // After the network error the task stays in the pending table under task1 with its prompt.
        GenerateWork pending = db.getGenerateWorkDao().getByTaskId("task1");
        assertNotNull(pending);
        assertEquals("A quiet harbour", pending.prompt);
        runUntil(generate::isFinishing);

        // With the base URL restored and statement_status set to 1, initServices is expected to
        // finish the pending task, storing task1.png and emptying the pending table.
        pointAt(base);
        PreferenceManager.getInstance().edit().putInt("statement_status", 1).commit();
        ((App) app).initServices();
        runUntil(() -> db.getWorkDao().getByUrl(base + "/generated/task1.png") != null);

        assertTrue(db.getGenerateWorkDao().getAll().isEmpty());
    }
}
