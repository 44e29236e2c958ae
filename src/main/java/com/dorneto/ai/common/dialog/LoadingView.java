/*
 * Custom view that draws a spinner of 12 round-capped lines around its centre, each more opaque
 * than the one before, with the whole ring turned by the rotation step. A repeating ValueAnimator
 * over 0..11 every 600 ms sends its updates to a LoadingViewAnimatorListener built with this view.
 * The animation starts when the view is attached or becomes visible. It is torn down when the view
 * is detached or hidden. The size attribute sets both measured dimensions.
 */
package com.dorneto.ai.common.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import app.dialog.LoadingViewAnimatorListener;

import com.dorneto.ai.artist.R;

import util.CommonUtils;

import core.AppContextHolder;

public class LoadingView extends View {
    public static final int DEFAULT_ROTATION = 0;

    //旋转的角度
    public int rotation = 0;

    /**
     * Side length in pixels, used for both width and height; line length and width are derived
     * from it in onDraw.
     */
    public int size;
    public int color;

    public Paint paint;

    public ValueAnimator animator;
    public final ValueAnimator.AnimatorUpdateListener updateListener = new LoadingViewAnimatorListener(this);

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, CommonUtils.loadingViewAttrs, defStyleAttr, 0);
        // The size defaults to 32dp and the color to -1 (opaque white).
        size = a.getDimensionPixelSize(R.styleable.LoadingView_loadingSize, AppContextHolder.dp(context, 32.0F));
        color = a.getInt(R.styleable.LoadingView_loadingColor, -1);
        a.recycle();

        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * A colour change only needs a redraw, while a size change needs a new layout pass because
     * onMeasure reports size.
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        requestLayout();
    }

    public void startAnimation() {
        // The animator is built once and started again only if not already running. stopAnimation
        // sets it to null, so the next start builds a fresh one.
        if (null == animator) {
            // Integer values 0..11, linear over 600 ms and restarting forever, one value per
            // spinner position.
            animator = ValueAnimator.ofInt(0, 11);
            animator.addUpdateListener(updateListener);
            animator.setDuration(600);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopAnimation() {
        if (null != animator) {
            // Drops the listeners, cancels the animator and clears the reference, so a stopped
            // view keeps no animator.
            animator.removeUpdateListener(updateListener);
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view is always exactly size by size.
        setMeasuredDimension(size, size);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Everything drawn here goes into a saved layer, and restoreToCount at the end undoes the
        // rotations and translations.
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        int COUNT = 12;

        // rotation counts 30-degree steps, for example rotation 4 turns the ring by 120 degrees.
        int angle = rotation * (360 / COUNT);

        // For size 96 each line is 16 px long and 8 px wide.
        int lineLength = size / 6;
        int lineWidth = size / 12;
        paint.setStrokeWidth(lineWidth);

        // The first rotation turns about the centre; then the origin moves to the centre, so later
        // rotations turn about it.
        canvas.rotate(angle, (float) size / 2, (float) size / 2);
        canvas.translate((float) size / 2, (float) size / 2);
        for (int num = 0; num < COUNT; num++) {
            // Each line turns a further 30 degrees, and its alpha rises from (1·255/12)=21 to 255
            // for the twelfth.
            canvas.rotate(360 / COUNT);
            paint.setAlpha((int) ((num + 1) * 255f / COUNT));
            // Moves out to the edge, inset by half the line width so the round cap stays inside
            // the view. The line is drawn inward, then the origin moves back to the centre for the
            // next rotation.
            canvas.translate(0, ((-size / 2f) + (lineWidth / 2f)));
            canvas.drawLine(0, 0, 0, lineLength, paint);
            canvas.translate(0, (size / 2f) - (lineWidth / 2f));
        }
        canvas.restoreToCount(layerId);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Showing the view starts the spinner and any other visibility stops it, so a hidden view
        // does not keep animating.
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }
}
