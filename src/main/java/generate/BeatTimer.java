/*
 * Counts down one polling interval for a GenerateTask and animates progress on its listener, then
 * asks the server again when the time runs out. It reads and writes the task's beatCount and
 * progress fields, which carry over from one timer to the next as a task starts them in turn.
 */
package generate;

import android.os.CountDownTimer;

import log.Logger;

public class BeatTimer extends CountDownTimer {
    public final GenerateTask owner;
    public final long totalMillis;

    public BeatTimer(GenerateTask owner, long millisInFuture, long countDownInterval, long totalMillis) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.totalMillis = totalMillis;
    }

    @Override
    public void onFinish() {
        // The next query goes out before any listener check, so polling goes on even after the
        // listener is gone. Its answer arrives later, asynchronously.
        owner.queryImage();
        if (owner.view == null) {
            return;
        }
        GenerateListener activity = owner.view.get();
        if (activity != null) {
            // Progress steps to 80, then 83, 86 and so on up to 95 at beatCount 5. From beatCount
            // 6 on, it no longer moves.
            if (owner.beatCount == 0) {
                owner.progress = 80;
            } else if (owner.beatCount < 6) {
                owner.progress = owner.beatCount * 3.0F + 80.0F;
            }
            activity.setProgress(owner.progress);
            owner.beatCount++;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.view == null) {
            return;
        }
        GenerateListener activity = owner.view.get();
        if (activity != null) {
            Logger.debug("#generate_monitor#", "beatCount: " + owner.beatCount);
            if (owner.beatCount == 0) {
                // With totalMillis 10000 and 4000 ms left, elapsed is 6000, which gives 48 in the
                // first round. Later rounds add 0 to 3 on top of the stored progress.
                float elapsed = (totalMillis - millisUntilFinished);
                float progress = elapsed / totalMillis * 80;
                activity.setProgress(progress);
            } else if (owner.beatCount < 6) {
                float elapsed = (totalMillis - millisUntilFinished);
                float base = owner.progress;
                float progress = base + (elapsed / totalMillis) * 3;
                activity.setProgress(progress);
            }
        }
    }
}
