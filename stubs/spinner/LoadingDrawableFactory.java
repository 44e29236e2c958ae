package spinner;

import sprite.SpinnerDrawable;

/**
 * Stand-in for SpinKit's spinner factory (not served): builds the loading spinner the app asks
 * for, here a row of style dots.
 */
public final class LoadingDrawableFactory {

    private LoadingDrawableFactory() {
    }

    public static SpinnerDrawable create(int style) {
        return new SpinnerDrawable(style);
    }
}
