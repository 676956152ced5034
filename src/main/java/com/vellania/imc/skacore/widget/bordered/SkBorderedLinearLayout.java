/*
 * A LinearLayout that paints a border over its own drawing by passing the canvas to an
 * SkBorderRenderer after super.onDraw. init reads styled attributes to set the color and then
 * either one width for all sides or four separate widths. The same setters are public for changes
 * at run time. The width setter also toggles willNotDraw, because onDraw is not called while that
 * flag is set and no border would appear.
 */
package com.vellania.imc.skacore.widget.bordered;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.vellania.imc.R;

public class SkBorderedLinearLayout extends LinearLayout {

    /**
     * Created by the first setBorderColor or positive width call; init always sets the color, so
     * it exists once construction ends.
     */
    private SkBorderRenderer mRenderer;


    public SkBorderedLinearLayout(Context context) {
        this(context, null);
    }

    public SkBorderedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkBorderedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public SkBorderedLinearLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The TypedArray must be recycled after use, hence the finally block.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.skac_SkBorderedLayout);

        try {
            float borderWidth = attributes.getDimension(R.styleable
                    .skac_SkBorderedLayout_skac_borderWidth, 0);

            int borderColor = attributes.getColor(R.styleable
                    .skac_SkBorderedLayout_skac_borderColor, Color.DKGRAY);

            // The color is set before the widths so that the renderer already carries the chosen
            // color when the widths arrive.
            setBorderColor(borderColor);

            // A positive skac_borderWidth takes precedence; otherwise each side is read on its own
            // with a default of 0, so a layout with no width attributes draws no border.
            if (borderWidth > 0) {
                setBorderWidth(borderWidth);
            } else {
                float borderLeftWidth = attributes.getDimension(R.styleable
                        .skac_SkBorderedLayout_skac_borderLeftWidth, 0);

                float borderTopWidth = attributes.getDimension(R.styleable
                        .skac_SkBorderedLayout_skac_borderTopWidth, 0);

                float borderRightWidth = attributes.getDimension(R.styleable
                        .skac_SkBorderedLayout_skac_borderRightWidth, 0);

                float borderBottomWidth = attributes.getDimension(R.styleable
                        .skac_SkBorderedLayout_skac_borderBottomWidth, 0);

                setBorderWidth(borderLeftWidth, borderTopWidth, borderRightWidth, borderBottomWidth);
            }
        } finally {
            attributes.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing after super.onDraw puts the border on top of the view's own drawing.
        super.onDraw(canvas);
        if (mRenderer != null) {
            mRenderer.render(canvas);
        }
    }

    public void setBorderWidth(float borderWidth) {
        setBorderWidth(borderWidth, borderWidth, borderWidth, borderWidth);
    }

    /**
     * The renderer draws only while the four widths sum to more than zero. Otherwise its widths
     * are cleared, its color is kept, and drawing is turned off.
     */
    public void setBorderWidth(float leftBorderWidth, float topBorderWidth, float rightBorderWidth, float
            bottomBorderWidth) {
        // Example: (2, 0, 0, 0) sums to 2, so drawing is on and only the left edge is painted.
        if (leftBorderWidth + topBorderWidth + rightBorderWidth + bottomBorderWidth > 0) {
            if (mRenderer == null) {
                mRenderer = new SkBorderRenderer();
            }
            mRenderer.setBorderWidth(leftBorderWidth, topBorderWidth, rightBorderWidth, bottomBorderWidth);
            setWillNotDraw(false);
        } else {
            if (mRenderer != null) {
                mRenderer.setBorderWidth(0, 0, 0, 0);
            }
            // With this flag set, onDraw is skipped entirely.
            setWillNotDraw(true);
        }
    }

    public void setBorderColor(int borderColor) {
        if (mRenderer == null) {
            mRenderer = new SkBorderRenderer();
        }
        mRenderer.setBorderColor(borderColor);
    }
}
