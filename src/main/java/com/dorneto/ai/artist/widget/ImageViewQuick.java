/*
 * Adds no behaviour to AppCompatImageView; its only constructor takes the Context and AttributeSet
 * pair that layout inflation passes.
 */
package com.dorneto.ai.artist.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The app's avatar and icon image view, inflated from layouts by its full name.
 */
public class ImageViewQuick extends AppCompatImageView {

    public ImageViewQuick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
