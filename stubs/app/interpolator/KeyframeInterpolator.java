package app.interpolator;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

/**
 * Stand-in for SpinKit's keyframe interpolator (not served): applies the base curve inside each
 * span between two neighbouring control points, so every keyframe step eases on its own.
 */
public class KeyframeInterpolator implements Interpolator {
    public final TimeInterpolator base;
    public float[] controlPoints = new float[0];

    public KeyframeInterpolator(TimeInterpolator base) {
        this.base = base;
    }

    @Override
    public float getInterpolation(float input) {
        for (int i = 0; i + 1 < controlPoints.length; i++) {
            float start = controlPoints[i];
            float end = controlPoints[i + 1];
            if (input >= start && input <= end && end > start) {
                return start + base.getInterpolation((input - start) / (end - start)) * (end - start);
            }
        }
        return base.getInterpolation(input);
    }
}
