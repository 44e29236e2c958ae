package app.target;

import android.graphics.drawable.Drawable;

import app.animation.TypedProperty;

/**
 * Stand-in for SpinKit's animated sprite (not served): a drawable whose scale an animator drives
 * through {@link #SCALE}; every change redraws it.
 */
public abstract class AnimationTarget extends Drawable {
    public float scale = 1F;

    public static final TypedProperty SCALE = new TypedProperty("scale", TypedProperty.TYPE_FLOAT) {
        @Override
        public void setFloatValue(Object object, float value) {
            AnimationTarget target = (AnimationTarget) object;
            target.scale = value;
            target.invalidateSelf();
        }

        @Override
        public void setIntValue(Object object, int value) {
            setFloatValue(object, value);
        }

        @Override
        public Object get(Object object) {
            return ((AnimationTarget) object).scale;
        }
    };
}
