package com.dorneto.ai.artist.create;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.generate.GenerateActivity;
import com.dorneto.ai.artist.details.DetailsActivity;
import app.artist.ui.ModelFragment;
import app.create.*;
import app.user.UserHelper;

import backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.Waits;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1200dp")
public class CreateSmokeTest {
    static void frames() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }

    @Test
    public void smoke() {
        Backend.start();
        UserHelper.instance = null;
        UserHelper.getInstance().login("dev_token");
        Waits.until(() -> UserHelper.getInstance().userInfo != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        CreateActivity a = Robolectric.buildActivity(CreateActivity.class).setup().get();
        Waits.until(() -> a.optionsFragment != null && a.optionsFragment.currentFragment != null && a.optionsFragment.currentFragment.promptAdapter != null);
        frames();
        System.out.println("TABS " + a.optionsFragment.tabLayout.getTabCount());
        TextView points = a.findViewById(R.id.tv_points);
        System.out.println("POINTS " + points.getText());
        ModelFragment mf = a.optionsFragment.currentFragment;
        RecyclerView rv = mf.modelList;
        System.out.println("RV h=" + rv.getHeight() + " w=" + rv.getWidth() + " child0 h=" + rv.getChildAt(0).getHeight() + " vp h=" + a.optionsFragment.viewPager.getHeight() + " lm " + rv.getLayoutManager());
        rv.requestLayout(); frames();
        System.out.println("after relayout children " + rv.getChildCount());
        System.out.println("ROWS " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            System.out.println(" row " + i + " " + (h == null ? null : h.getClass().getSimpleName()));
        }
        CreateRatioAdapter.CreateRatioViewHolder rh = (CreateRatioAdapter.CreateRatioViewHolder) rv.findViewHolderForAdapterPosition(1);
        System.out.println("ratio children " + rh.ratioList.getChildCount() + " res " + rh.resolutionList.getChildCount());
        rh.ratioList.getChildAt(1).performClick();
        frames();
        System.out.println("after ratio: " + points.getText() + " res " + rh.resolutionList.getChildCount() + " sel " + mf.ratioAdapter.selectedRatioName + "/" + mf.ratioAdapter.selectedResolution);
        rh.resolutionList.getChildAt(1).performClick();
        frames();
        System.out.println("after res: " + points.getText() + " sel " + mf.ratioAdapter.selectedResolution);
        ThemeAdapter.ThemeViewHolder th = (ThemeAdapter.ThemeViewHolder) rv.findViewHolderForAdapterPosition(2);
        System.out.println("theme children " + th.themeList.getChildCount());
        th.themeList.getChildAt(1).performClick();
        frames();
        System.out.println("after theme: " + points.getText() + " theme " + mf.themeAdapter.themeName);
        th.themeList.getChildAt(0).performClick();
        frames();
        System.out.println("after theme back: " + points.getText() + " theme " + mf.themeAdapter.themeName);
        // prompt
        PromptAdapter.PromptViewHolder ph = (PromptAdapter.PromptViewHolder) rv.findViewHolderForAdapterPosition(0);
        ph.randomButton.performClick();
        frames();
        System.out.println("random prompt: " + ph.promptEdit.getText() + " / " + mf.promptAdapter.prompt + " / " + ph.promptNumView.getText());
        ph.promptEdit.setText("A red fox");
        frames();
        System.out.println("typed: " + mf.promptAdapter.prompt + " / " + ph.promptNumView.getText());
        a.findViewById(R.id.btn_create).performClick();
        Intent gen = shadowOf(a).getNextStartedActivity();
        System.out.println("started " + gen);
        GenerateActivity g = Robolectric.buildActivity(GenerateActivity.class, gen).setup().get();
        long end = System.currentTimeMillis() + 30000;
        Intent det = null;
        while (System.currentTimeMillis() < end && (det = shadowOf(g).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            System.out.println("progress " + g.progressText.getText() + " fin " + g.isFinishing());
            try { Thread.sleep(50); } catch (InterruptedException e) {}
        }
        System.out.println("details " + det + " finishing " + g.isFinishing());
        if (det != null) {
            DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, det).setup().get();
            System.out.println("details ok " + d.cardBean.url);
        }
        System.out.println("works " + com.dorneto.ai.artist.data.db.AppDatabase.Companion.getInstance((com.dorneto.ai.artist.App) RuntimeEnvironment.getApplication()).getWorkDao().getAll());
    }
}
