package textfall;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.text.TextPaint;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.hanks.htextview.base.HTextView;

import textbase.AnimationListener;
import textbase.CharPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the state of the HTextView library's fall effect (not served). targetText is the old
 * text, sourceText the new one; progress runs from 0 to 1.
 */
public class FallTextState {
    public HTextView view;
    public CharSequence targetText;
    public CharSequence sourceText;
    public float progress;
    public TextPaint sourcePaint;
    public TextPaint targetPaint;
    public ValueAnimator animator;
    public long duration;
    /** Time in ms one character takes to fall or grow. */
    public float fallDistance = 400;
    /** Each character starts fallDistance / charDelay ms after the one before. */
    public float charDelay = 20;
    /** Left edge of the old text's line. */
    public float targetStartX;
    public float textSize;
    /** How far a falling character sinks while it fades. */
    public float dropDistance;
    public List<CharPosition> charPositions = new ArrayList<>();
    public List<Float> sourceWidths = new ArrayList<>();
    public List<Float> targetWidths = new ArrayList<>();
    public TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    public AnimationListener animationListener;

    /**
     * Gives both paints the view's size, colour and typeface, and measures every character of both
     * texts at full size.
     */
    public void setup() {
        textSize = view.getTextSize();
        dropDistance = textSize;
        for (TextPaint paint : new TextPaint[] {sourcePaint, targetPaint}) {
            paint.setTextSize(textSize);
            paint.setColor(view.getCurrentTextColor());
            paint.setTypeface(view.getTypeface());
        }
        measure(sourceText, sourcePaint, sourceWidths);
        measure(targetText, targetPaint, targetWidths);
    }

    private static void measure(CharSequence text, TextPaint paint, List<Float> widths) {
        widths.clear();
        for (int i = 0; i < text.length(); i++) {
            widths.add(paint.measureText(text, i, i + 1));
        }
    }
}
