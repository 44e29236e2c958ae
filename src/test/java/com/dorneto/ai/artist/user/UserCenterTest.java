/*
 * Checks UserCenterActivity for a logged-in user against Backend. setUp clears the static database
 * and the FileProviders paths, logs in through UserHelper, waits for the user to be saved, drains
 * the activity starts the login caused, stores one UserWork and only then builds the activity, so
 * the rows show that user and a works count of 1. Rows are read by RecyclerView position: 0
 * avatar, 1 id, 2 nickname, 3 gender, 4 works. dialog and pickMenuItem find the
 * CustomDialogFragment tagged CCB after idling the main looper.
 */
package com.dorneto.ai.artist.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.db.AppDatabase;

import java.io.File;

import app.dialog.CustomDialogFragment;
import app.user.UserHelper;
import app.userwork.UserWork;
import backend.Backend;
import prefs.PreferenceManager;
import testing.FileProviders;
import testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user centre of a logged-in user: its rows, their taps and logout. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private Application app;
    private SharedPreferences prefs;
    private UserCenterActivity activity;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getInstance().preferences;
        // INSTANCE is cleared before getInstance so this test does not reuse a database closed by
        // the previous test.
        AppDatabase.INSTANCE = null;
        FileProviders.forgetPaths();
        UserHelper.getInstance().login("dev_hcx_token");
        // Login finishes asynchronously; waiting for the "user" preference makes sure the user
        // info exists before the rows are bound.
        Waits.until(() -> !prefs.getString("user", "").isEmpty());
        while (shadowOf(app).getNextStartedActivity() != null) ; // the login's Home
        AppDatabase.Companion.getInstance(app).getWorkDao()
                .insert(new UserWork(null, "w1", "a cat", "u1", "me", "t", "m", "p", "Ink", "1:1", "512", 0));
        activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // There is no null check because setUp always opens the database before the activity is
        // built.
        AppDatabase.INSTANCE.close();
        AppDatabase.INSTANCE = null;
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.rv_user_center);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // every row used here must be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_text)).getText().toString();
    }

    private CustomDialogFragment dialog() {
        // The idle lets a pending fragment transaction add the dialog before it is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (CustomDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CCB");
    }

    private void pickMenuItem(int index) {
        ListView menu = dialog().view.findViewById(R.id.list_menu);
        // The index is a list position; for the gender menu, position 1 is compared with entry 1
        // of R.array.gender.
        shadowOf(menu).performItemClick(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsShowTheUserAndTheTitleGoesBack() {
        assertEquals("10001", rowText(1));
        assertEquals("Artist10001", rowText(2));
        assertEquals(app.getString(R.string.user_gender_unknown), rowText(3));
        // The count is 1 because setUp stored exactly one work.
        assertEquals(String.format(app.getString(R.string.user_works), 1), rowText(4));

        activity.findViewById(R.id.rl_title).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nicknameAndGenderChangesShow() {
        row(2).performClick();
        CustomDialogFragment nickname = dialog();
        EditText input = nickname.view.findViewById(R.id.txt_input);
        assertEquals("Artist10001", input.getText().toString());
        // Confirming the edited text must update both the nickname row and the user_nickname
        // preference.
        input.setText("Painter");
        nickname.view.findViewById(R.id.btn_selectPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Painter", rowText(2));
        assertEquals("Painter", prefs.getString("user_nickname", null));

        row(3).performClick();
        pickMenuItem(1);
        String female = app.getResources().getStringArray(R.array.gender)[1];
        assertEquals(female, rowText(3));
        assertEquals(female, prefs.getString("user_gender", null));
    }

    @Test
    public void avatarFromCameraOrGalleryIsSavedAndShown() {
        // Both permissions are granted first, and the camera item is then expected to start
        // ACTION_IMAGE_CAPTURE at once.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(0).performClick();
        pickMenuItem(0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result has no data, so the avatar path comes from activity.photoFile and must
        // reach both user_avatar_url and the first adapter item.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(activity.photoFile.getAbsolutePath(), prefs.getString("user_avatar_url", null));
        assertEquals(activity.photoFile.getAbsolutePath(), activity.adapter.items.get(0).url);

        row(0).performClick();
        pickMenuItem(1);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        String picked = new File(app.getCacheDir(), "picked.png").getAbsolutePath();
        // The gallery result carries a file URI, and the saved avatar must be that file's absolute
        // path.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked))));
        assertEquals(picked, prefs.getString("user_avatar_url", null));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_avatar).getVisibility());
    }

    @Test
    public void idRowCopiesTheIdAndWorksRowOpensMyWorks() {
        row(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the id row must put the id text "10001" on the clipboard.
        assertEquals("10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(4).performClick();
        assertEquals(UserWorkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheLogin() {
        activity.findViewById(R.id.btn_logout).performClick();

        // Logout writes "" rather than removing the keys, which the null defaults prove: a removed
        // key would read back as null.
        assertFalse(prefs.getBoolean("login_status", true));
        assertEquals("", prefs.getString("user_id", null));
        assertEquals("", prefs.getString("sign_secret", null));
        assertEquals("", prefs.getString("token", null));
        assertEquals("", prefs.getString("refresh_token", null));
        assertEquals("", UserHelper.getInstance().getUserId());
        // The in-memory state is cleared as well: an empty user id and no cached user info.
        assertNull(UserHelper.getInstance().getCachedUserInfo());
        assertTrue(activity.isFinishing());
    }
}
