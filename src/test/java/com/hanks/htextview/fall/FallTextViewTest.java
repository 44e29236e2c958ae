package com.hanks.htextview.fall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.hanks.htextview.base.HTextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import textbase.CharPosition;
import textfall.FallTextState;

/** The splash title's view: a text change animates from the old text to the new one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FallTextViewTest {

    @Test
    public void animatesFromOldTextToNewText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FallTextView view = new FallTextView(activity, null);
        activity.setContentView(view);
        AtomicReference<HTextView> ended = new AtomicReference<>();
        view.setAnimationListener(ended::set);
        shadowOf(Looper.getMainLooper()).idle();

        view.animateText("Art");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ended.set(null);

        view.animateText("Artist");
        // The change is posted, not made inside the call.
        assertEquals("Art", view.getText().toString());
        FallTextState state = view.animState;
        List<Float> frames = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        state.animator.addUpdateListener(animation -> {
            frames.add(state.progress);
            // Every frame draws old and new characters at that progress.
            view.draw(canvas);
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Artist", view.getText().toString());
        assertEquals("Art", state.targetText.toString());
        assertEquals("Artist", state.sourceText.toString());
        // A, r and t stay and move; s, i and the second t grow in.
        assertEquals(3, state.charPositions.size());
        for (int i = 0; i < 3; i++) {
            CharPosition position = state.charPositions.get(i);
            assertEquals(i, position.charIndex);
            assertEquals(i, position.position);
        }
        assertEquals(400 + 20 * 5, state.duration);
        // Progress climbs from 0 through the frames to 1, then the listener hears of the end.
        assertEquals(0F, frames.get(0), 0F);
        assertTrue(frames.size() > 10);
        for (int i = 1; i < frames.size(); i++) {
            assertTrue(frames.get(i) >= frames.get(i - 1));
        }
        assertEquals(1F, frames.get(frames.size() - 1), 0F);
        assertSame(view, ended.get());
    }
}
