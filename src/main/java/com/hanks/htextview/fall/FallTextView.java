/*
 * Shows one line of text and animates from the old text (sourceText) to the new (targetText), with
 * all animation data in a FallTextState shared with the layout, animator and posted-text helpers.
 * Target characters that match a source character slide from the old slot to the new one. Other
 * target characters spin in along a rotating path and then drop and fade after 70% of the
 * progress. Unmatched source characters change alpha and size with progress, staggered by their
 * index. setProgress stores the progress and invalidates, and onDraw derives every frame from that
 * value.
 */
package com.hanks.htextview.fall;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.graphics.drawable.NumberHelper;

import com.hanks.htextview.base.HTextView;

import textbase.AnimationListener;
import textbase.CharPosition;
import textbase.LayoutListener;

import textfall.AnimatorEndListener;
import textfall.AnimatorUpdateListener;
import textfall.FallTextState;
import textfall.PostTextRunnable;

import java.util.Iterator;
import java.util.List;

public class FallTextView extends HTextView {

  public FallTextState animState;

  public FallTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FallTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    animState = new FallTextState();
    animState.view = this;
    // With an empty target and progress 1.0, the first draw shows only the source text at full
    // progress.
    animState.targetText = "";
    animState.sourceText = getText();
    animState.progress = 1.0F;
    animState.sourcePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    animState.targetPaint = new TextPaint(animState.sourcePaint);
    animState.view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(animState));
    animState.setup();
    animState.animator = new ValueAnimator();
    animState.animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animState.animator.addListener(new AnimatorEndListener(animState));
    animState.animator.addUpdateListener(new AnimatorUpdateListener(animState));
    // The count is floored to 1, so empty text gives a duration of exactly fallDistance. With
    // fallDistance 400 and charDelay 20, five characters give 400 + 20 * 4 = 480.
    int count = animState.sourceText.length();
    count = count <= 0 ? 1 : count;
    animState.duration =
        (long)
            (animState.fallDistance
                + animState.fallDistance / animState.charDelay * (count - 1));
    setMaxLines(1);
    setEllipsize(TextUtils.TruncateAt.END);
  }

  @Override
  public void animateText(CharSequence text) {
    FallTextState state = animState;
    // Posted to the view, so the text change runs on the UI thread after work already queued
    // there.
    state.view.post(new PostTextRunnable(state, text));
  }

  @Override
  public void onDraw(Canvas canvas) {
    FallTextState state = animState;
    Layout layout = state.view.getLayout();
    float startX = layout.getLineLeft(0);
    float startY = state.view.getBaseline();

    // sStartX advances through target widths from targetStartX, and sX advances through source
    // widths from the line's left edge.
    float sStartX = state.targetStartX;
    // The loop covers the longer text, and each branch checks its own length.
    int maxSize = Math.max(state.sourceText.length(), state.targetText.length());
    float sX = startX;
    for (int length = 0; length < maxSize; length++) {
      if (length < state.targetText.length()) {
        // When sourceText still has the length (at least 1) used to compute duration, p equals
        // progress.
        float p =
            state.progress
                * state.duration
                / (state.fallDistance
                    + state.fallDistance
                        / state.charDelay
                        * (state.sourceText.length() - 1));
        state.targetPaint.setTextSize(state.textSize);
        int index = -1;
        // charIndex is the index in the target text and position the index in the source text; -1
        // means the character has no match.
        Iterator<CharPosition> iterator = state.charPositions.iterator();
        while (iterator.hasNext()) {
          CharPosition charPosition = iterator.next();
          if (charPosition.charIndex == length) {
            index = charPosition.position;
            break;
          }
        }
        if (index != -1) {
          // A character found in both texts moves from its old position to its new one.
          state.targetPaint.setAlpha(255);
          // Doubling makes a moving character reach its new slot by p = 0.5 and hold there.
          float transXFraction = 2.0F * p;
          transXFraction = transXFraction > 1.0F ? 1.0F : transXFraction;
          float startXOffset = startX,
              targetStartXOffset = state.targetStartX;
          List<Float> sourceWidths = state.sourceWidths;
          List<Float> targetWidths = state.targetWidths;
          // Each slot's x is its text's start plus the widths of the characters before it.
          for (int i = 0, e = index; i < e; i++) {
            startXOffset += sourceWidths.get(i);
          }
          for (int i = 0, e = length; i < e; i++) {
            targetStartXOffset += targetWidths.get(i);
          }
          float trueOffset =
              NumberHelper.interpolate(startXOffset, targetStartXOffset, transXFraction, targetStartXOffset);
          canvas.drawText(
              "" + state.targetText.charAt(length),
              0,
              1,
              trueOffset,
              startY,
              state.targetPaint);
        } else {
          state.targetPaint.setAlpha(255);
          float centerX = state.targetWidths.get(length) / 2.0F + sStartX;
          float textWidth = state.targetPaint.measureText("" + state.targetText.charAt(length));
          // The spin completes when p reaches 1/1.4, about 0.714.
          float rotateFraction = p * 1.4F > 1.0F ? 1.0F : p * 1.4F;
          rotateFraction = state.interpolator.getInterpolation(rotateFraction);
          double angle = (1.0F - rotateFraction) * Math.PI;
          // Even indices sweep the angle from π to 2π and odd ones from π to 0, so neighbours spin
          // in opposite directions.
          if (length % 2 == 0) {
            angle = Math.PI + (rotateFraction * Math.PI);
          }
          // The path is a diameter of a circle, with radius half the glyph width, centred on the
          // slot at the baseline; its second end mirrors the first through the centre.
          float ex = centerX + (float) (Math.cos(angle) * (textWidth / 2.0F));
          float ey = startY + (float) (Math.sin(angle) * (textWidth / 2.0F));
          // targetPaint keeps the STROKE style for its later draws.
          state.targetPaint.setStyle(Paint.Style.STROKE);
          Path transXPath = new Path();
          transXPath.moveTo(ex, ey);
          transXPath.lineTo(centerX * 2.0F - ex, startY * 2.0F - ey);
          // Past p = 0.7, dropFraction runs from 0 to 1. For example, p = 0.85 gives 0.5, an alpha
          // of 127, and a shift down of half of dropDistance.
          if (!(p <= 0.7)) {
            float dropFraction = (float) ((p - 0.7) / 0.3F);
            state.targetPaint.setAlpha((int) ((1.0F - dropFraction) * 255.0F));
            Path dyPath = new Path();
            float dy = dropFraction * state.dropDistance;
            dyPath.moveTo(ex, ey + dy);
            dyPath.lineTo(centerX * 2.0F - ex, startY * 2.0F - ey + dy);
            canvas.drawTextOnPath(
                "" + state.targetText.charAt(length),
                dyPath,
                0.0F,
                0.0F,
                state.targetPaint);
          } else {
            canvas.drawTextOnPath(
                "" + state.targetText.charAt(length),
                transXPath,
                0.0F,
                0.0F,
                state.targetPaint);
          }
        }
        sStartX += state.targetWidths.get(length).floatValue();
      }
      // Source characters matched to a target character are drawn by the target branch, but their
      // width still advances sX.
      if (length < state.sourceText.length()) {
        boolean replaced = false;
        Iterator<CharPosition> iterator = state.charPositions.iterator();
        while (iterator.hasNext()) {
          CharPosition charPosition = iterator.next();
          if (charPosition.position == length) {
            replaced = true;
            break;
          }
        }
        if (!replaced) {
          // Each source character starts later by index * fallDistance / charDelay; with 400 and
          // 20, index 3 starts 60 units in.
          float p =
              state.duration * state.progress
                  - length * state.fallDistance / state.charDelay;
          // Alpha and size grow linearly over fallDistance units and are clamped to 0–255 and
          // 0–textSize.
          int alpha = (int) ((255.0F / state.fallDistance) * p);
          alpha = alpha > 255 ? 255 : alpha;
          alpha = alpha < 0 ? 0 : alpha;
          float ts = state.textSize / state.fallDistance * p * 1.0F;
          ts = ts > state.textSize ? state.textSize : ts;
          ts = ts < 0.0F ? 0.0F : ts;
          state.sourcePaint.setAlpha(alpha);
          state.sourcePaint.setTextSize(ts);
          float textWidth = state.sourcePaint.measureText("" + state.sourceText.charAt(length));
          // The shrunken glyph is centred within its full-width source slot.
          canvas.drawText(
              "" + state.sourceText.charAt(length),
              0,
              1,
              sX + (state.sourceWidths.get(length) - textWidth) / 2.0F,
              startY,
              state.sourcePaint);
        }
        sX += state.sourceWidths.get(length).floatValue();
      }
    }
  }

  @Override
  public void setAnimationListener(AnimationListener listener) {
    animState.animationListener = listener;
  }

  @Override
  public void setProgress(float progress) {
    // The value is not clamped, and the onDraw formulas assume progress from 0 to 1.
    animState.progress = progress;
    animState.view.invalidate();
  }
}
