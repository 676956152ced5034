/*
 * Draws up to four separate border lines along the edges of a canvas, each with its own width and
 * all in one shared color. The setters store widths and color, and render reads them on every call
 * to size its strokes from the canvas dimensions.
 */
package com.vellania.imc.skacore.widget.bordered;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class SkBorderRenderer {

    /**
     * A side whose width is zero or less is skipped by render.
     */
    private float mLeftBorderWidth = 0;
    private float mTopBorderWidth = 0;
    private float mRightBorderWidth = 0;
    private float mBottomBorderWidth = 0;
    private int mBorderColor = Color.DKGRAY;

    protected SkBorderRenderer() {
    }

    public void setBorderWidth(float borderWidth) {
        setBorderWidth(borderWidth, borderWidth, borderWidth, borderWidth);
    }

    public void setBorderWidth(float leftBorderWidth, float topBorderWidth, float rightBorderWidth,
            float bottomBorderWidth) {
        mLeftBorderWidth = leftBorderWidth;
        mTopBorderWidth = topBorderWidth;
        mRightBorderWidth = rightBorderWidth;
        mBottomBorderWidth = bottomBorderWidth;
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
    }

    public void render(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        Paint paint = new Paint();
        paint.setColor(mBorderColor);

        if (mLeftBorderWidth > 0) {
            // A stroke is centered on its line, so drawing at half the width keeps the whole
            // stroke inside the canvas; width 4 puts the line at x = 2, covering 0 to 4.
            float x = mLeftBorderWidth / 2;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mLeftBorderWidth);
            canvas.drawLine(x, 0, x, height, paint);
        }

        if (mTopBorderWidth > 0) {
            float y = mTopBorderWidth / 2;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mTopBorderWidth);
            canvas.drawLine(0, y, width, y, paint);
        }

        if (mRightBorderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mRightBorderWidth);
            // Mirrors the left edge from the far side: width 4 on a 100-pixel canvas puts the line
            // at x = 98.
            float x = width - (mRightBorderWidth / 2);
            canvas.drawLine(x, 0, x, height, paint);
        }

        if (mBottomBorderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mBottomBorderWidth);
            // Same half-width offset measured up from the bottom edge.
            float y = height - (mBottomBorderWidth / 2);
            canvas.drawLine(0, y, width, y, paint);
        }
    }
}
