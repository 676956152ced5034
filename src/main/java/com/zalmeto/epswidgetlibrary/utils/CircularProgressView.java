/*
 * Draws a ring track and a progress arc over it with one shared Paint, redrawn through invalidate
 * whenever a setter changes state. onDraw fits the largest square inside the padding, centres it,
 * and draws the full track before the arc so the arc covers it.
 */
package com.zalmeto.epswidgetlibrary.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows a progress from 0 to 100 percent over a background track, starting at the top
 * and running clockwise.
 */
public class CircularProgressView extends View {

    /**
     * Reused for both arcs on every frame, so onDraw sets width, cap and colour before each draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private float progress = 0f;
    private int progressColor = Color.BLACK;
    private int progressBackgroundColor = Color.LTGRAY;
    private float progressWidth = 8f;
    private boolean rounded = false;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both arcs are outlines, so the style is set once here and onDraw never changes it.
        paint.setStyle(Paint.Style.STROKE);
    }

    public float getProgress() {
        return progress;
    }

    /** Progress in percent, kept within 0..100; also the "progress" property ObjectAnimator drives. */
    public void setProgress(float progress) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public int getProgressBackgroundColor() {
        return progressBackgroundColor;
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        invalidate();
    }

    public float getProgressWidth() {
        return progressWidth;
    }

    /** Stroke width of the ring, in pixels. */
    public void setProgressWidth(float progressWidth) {
        this.progressWidth = progressWidth;
        invalidate();
    }

    public boolean getRounded() {
        return rounded;
    }

    /** Rounded ends on the progress arc. */
    public void setRounded(boolean rounded) {
        this.rounded = rounded;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half the width keeps it inside
        // the square; width 8 gives inset 4.
        float inset = progressWidth / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // For a 200 by 100 view without padding, size is 100, left is 50 and top is 0, giving the
        // oval 54,4,146,96 at width 8.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        paint.setStrokeWidth(progressWidth);

        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(progressBackgroundColor);
        canvas.drawArc(oval, 0f, 360f, false, paint);

        paint.setStrokeCap(rounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        paint.setColor(progressColor);
        // Starting at -90 degrees puts zero at the top; progress 25 sweeps 90 degrees, ending at
        // the right.
        canvas.drawArc(oval, -90f, 360f * progress / 100f, false, paint);
    }
}
