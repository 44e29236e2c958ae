/*
 * Builds a repeating ObjectAnimator that drives several properties of one AnimationTarget from
 * per-property keyframe tables. Callers register tables with addFloatKeyframes or addIntKeyframes,
 * may pick an interpolator with setBezierCurve and a rotation with startIndex, then call build.
 * build turns each stored ValueHolder into one PropertyValuesHolder, starting from startIndex.
 * Each table's keyframe times are shifted so that startIndex plays at time 0.
 */
package app.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.interpolator.KeyframeInterpolator;
import app.target.AnimationTarget;

public class KeyframeAnimatorBuilder {

    /**
     * Keyed by Property.getName(), so adding a second table for the same property replaces the
     * first.
     */
    public Map<String, ValueHolder> valueHolders = new HashMap<>();

    public AnimationTarget target;

    /**
     * Length of one cycle in milliseconds; build passes it to setDuration.
     */
    public long duration = 2000;

    /**
     * Stays null unless setBezierCurve is called; ValueAnimator treats a null interpolator as
     * linear.
     */
    public Interpolator interpolator;


    public KeyframeAnimatorBuilder(AnimationTarget target) {
        this.target = target;
    }


    /**
     * Table position that plays at fraction 0; it must be below every table's length, because
     * build reads fractions[startIndex] directly.
     */
    public int startIndex = 0;


    /**
     * Walks values.length positions from startIndex, wrapping with modulo, and subtracts the start
     * fraction from each. A negative result has the last fraction added to it. Example with
     * fractions {0, 0.5, 1} and startIndex 1: position 1 gives 0, position 2 gives 0.5, and
     * position 3 wraps to value 0 and gives -0.5 + 1 = 0.5. With an empty map the animator gets no
     * holders.
     */
    public ObjectAnimator build() {
        PropertyValuesHolder[] holders = new PropertyValuesHolder[valueHolders.size()];
        int i = 0;
        for (Map.Entry<String, ValueHolder> entry : valueHolders.entrySet()) {
            ValueHolder holder = entry.getValue();
            float[] fractions = holder.fractions;
            Keyframe[] keyframes = new Keyframe[fractions.length];
            int index = startIndex;
            float startFraction = fractions[index];
            // 从 startIndex 开始循环取值，分数相对起点偏移，小于 0 时加上最后一个分数
            while (index < holder.values.length + startIndex) {
                int keyframeIndex = index - startIndex;
                int valueIndex = index % holder.values.length;
                float fraction = fractions[valueIndex] - startFraction;
                if (fraction < 0.0F) {
                    fraction += fractions[fractions.length - 1];
                }
                // The holder's subclass picks the Keyframe factory, so Integer and Float values
                // are unboxed and any other ValueHolder is passed as an object.
                if (holder instanceof IntValues) {
                    keyframes[keyframeIndex] = Keyframe.ofInt(fraction, (Integer) holder.values[valueIndex]);
                } else if (holder instanceof FloatValues) {
                    keyframes[keyframeIndex] = Keyframe.ofFloat(fraction, (Float) holder.values[valueIndex]);
                } else {
                    keyframes[keyframeIndex] = Keyframe.ofObject(fraction, holder.values[valueIndex]);
                }
                index++;
            }
            holders[i] = PropertyValuesHolder.ofKeyframe(holder.property, keyframes);
            i++;
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, holders);
        animator.setDuration(duration);
        // The animator repeats without end, so the caller must cancel it.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(interpolator);
        return animator;
    }

    /**
     * Wraps a PathInterpolator with fixed control points in a KeyframeInterpolator and stores the
     * given points on it. Returns this so calls can be chained before build.
     */
    public KeyframeAnimatorBuilder setBezierCurve(float... points) {
        KeyframeInterpolator bezierInterpolator = new KeyframeInterpolator(new PathInterpolator(0.42f, 0, 0.58f, 1f));
        bezierInterpolator.controlPoints = points;
        this.interpolator = bezierInterpolator;
        return this;
    }



    /**
     * Keeps the invariant that build relies on: the keyframe array is sized by fractions and
     * filled by values, so equal lengths keep every slot filled.
     */
    public final void checkLengths(int fractionLength, int valuesLength) {
        if (fractionLength != valuesLength)
            throw new IllegalStateException(String.format(Locale.getDefault(),
                    "The fractions.length must equal values.length, fraction.length[%d], values.length[%d]", fractionLength, valuesLength));
    }

    public final void addFloatKeyframes(float[] fractions, Property property, Float[] values) {
        checkLengths(fractions.length, values.length);
        valueHolders.put(property.getName(), new KeyframeAnimatorBuilder.FloatValues(fractions, property, values));
    }

    public final void addIntKeyframes(float[] fractions, Property property, Integer[] values) {
        checkLengths(fractions.length, values.length);
        valueHolders.put(property.getName(), new KeyframeAnimatorBuilder.IntValues(fractions, property, values));
    }



    /**
     * Marker subclass that makes build create float keyframes.
     */
    public class FloatValues extends ValueHolder<Float> {

        public FloatValues(float[] fractions, Property property, Float[] values) {
            super(fractions, property, values);
        }
    }

    /**
     * Marker subclass that makes build create int keyframes.
     */
    public class IntValues extends ValueHolder<Integer> {

        public IntValues(float[] fractions, Property property, Integer[] values) {
            super(fractions, property, values);
        }
    }

    /**
     * One property's table: fractions[i] is the time at which values[i] applies, and the arrays
     * are stored without copying.
     */
    public class ValueHolder<T> {

        public Property property;
        public float[] fractions;
        public T[] values;

        public ValueHolder(float[] fractions, Property property, T[] values) {
            this.fractions = fractions;
            this.property = property;
            this.values = values;
        }
    }

}
