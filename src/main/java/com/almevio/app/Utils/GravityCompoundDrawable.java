/*
 * Passes size, alpha, color filter and opacity straight through to the wrapped drawable and
 * changes only where it is drawn. Its intrinsic size is the wrapped one, so the text view lays it
 * out exactly as if it were unwrapped.
 */
package com.almevio.app.Utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Wraps a compound drawable so it sits at the top of a multi-line text field instead of its middle.
 */
public class GravityCompoundDrawable extends Drawable {

    private final Drawable drawable;

    public GravityCompoundDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The text view draws a compound drawable centred vertically, so shifting it up by half
        // the canvas height and back down by half its own height puts it at the top. For example,
        // a 200 px tall canvas and a 40 px drawable give a shift of -100 + 20 = -80.
        int halfCanvas = canvas.getHeight() / 2;
        int halfDrawable = drawable.getIntrinsicHeight() / 2;
        // Saving and restoring the canvas keeps the translation from spilling into the rest of the
        // view's drawing.
        canvas.save();
        canvas.translate(0, -halfCanvas + halfDrawable);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }
}
