/*
 * Draws a row of dots, each in its own equal square slot across the middle of the bounds, as a
 * circle in the shared paint scaled by that dot's keyframe animator; each dot's animator starts
 * 160 ms after the one before. start and stop act on every animator, and the dots pass their
 * redraw and scheduling calls up through this drawable as their callback.
 */
package sprite;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import app.animation.KeyframeAnimatorBuilder;
import app.target.AnimationTarget;

/**
 * Stand-in for SpinKit's spinner drawables (not served): a row of dots that grow and shrink one
 * after another while it runs.
 */
public class SpinnerDrawable extends Drawable implements Animatable, Drawable.Callback {
    public final Dot[] dots;
    public final ObjectAnimator[] animators;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpinnerDrawable(int dotCount) {
        paint.setColor(0xFF7C4DFF); // the app's accent (create_chip_selected), as the progress text beside it
        dots = new Dot[dotCount];
        animators = new ObjectAnimator[dotCount];
        float[] fractions = {0F, 0.4F, 0.8F, 1F};
        for (int i = 0; i < dotCount; i++) {
            dots[i] = new Dot();
            dots[i].setCallback(this);
            KeyframeAnimatorBuilder builder = new KeyframeAnimatorBuilder(dots[i]);
            builder.addFloatKeyframes(fractions, AnimationTarget.SCALE, new Float[] {0F, 1F, 0F, 0F});
            builder.duration = 1400;
            builder.setBezierCurve(fractions);
            animators[i] = builder.build();
            animators[i].setStartDelay(i * 160L);
        }
    }

    @Override
    public void start() {
        for (ObjectAnimator animator : animators) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animators.length > 0 && animators[0].isStarted();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Each dot gets an equal square slot along the middle of the bounds.
        int size = dots.length == 0 ? 0 : Math.min(bounds.width() / dots.length, bounds.height());
        int left = bounds.centerX() - size * dots.length / 2;
        int top = bounds.centerY() - size / 2;
        for (int i = 0; i < dots.length; i++) {
            dots[i].setBounds(left + i * size, top, left + (i + 1) * size, top + size);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (Dot dot : dots) {
            dot.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    /** One dot, drawn with the spinner's paint at its animated scale. */
    public class Dot extends AnimationTarget {
        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), b.width() * 0.4F * scale, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
