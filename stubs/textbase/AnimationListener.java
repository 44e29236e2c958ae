package textbase;

import com.hanks.htextview.base.HTextView;

/**
 * Stand-in for the HTextView library's animation listener (not served): told when a text change
 * animation has finished.
 */
public interface AnimationListener {
    void onAnimationEnd(HTextView view);
}
