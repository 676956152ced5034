/*
 * A RelativeLayout that draws a border on top of its own drawing by passing the canvas to an
 * SkBorderRenderer after super.onDraw. init reads the color and then either a single width for
 * every side or four separate widths from styled attributes, and the public setters allow the same
 * changes later. Because onDraw runs only while willNotDraw is cleared, the width setter turns
 * that flag off for a positive total and back on otherwise.
 */
package com.vellania.imc.skacore.widget.bordered;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vellania.imc.R;

public class SkBorderedRelativeLayout extends RelativeLayout {

    /**
     * Created by the first setBorderColor or positive width call; since init always sets the
     * color, it is present after construction.
     */
    private SkBorderRenderer mRenderer;


    public SkBorderedRelativeLayout(Context context) {
        this(context, null);
    }

    public SkBorderedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkBorderedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public SkBorderedRelativeLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Styled attributes have to be recycled after reading, which the finally block guarantees
        // even if a read throws.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.skac_SkBorderedLayout);

        try {
            float borderWidth = attributes.getDimension(R.styleable
                    .skac_SkBorderedLayout_skac_borderWidth, 0);

            int borderColor = attributes.getColor(R.styleable
                    .skac_SkBorderedLayout_skac_borderColor, Color.DKGRAY);

            // Setting the color first means the renderer exists with that color before any width
            // is applied.
            setBorderColor(borderColor);

            // A positive skac_borderWidth overrides the per-side attributes; each missing side
            // defaults to 0, and if all four are 0 nothing is drawn.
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
        // The border is painted after the layout's own drawing, so it lies on top of it.
        super.onDraw(canvas);
        if (mRenderer != null) {
            mRenderer.render(canvas);
        }
    }

    public void setBorderWidth(float borderWidth) {
        setBorderWidth(borderWidth, borderWidth, borderWidth, borderWidth);
    }

    /**
     * Any positive total keeps or creates the renderer and enables onDraw. A total of zero or less
     * sets all widths of an existing renderer to zero, keeping its color.
     */
    public void setBorderWidth(float leftBorderWidth, float topBorderWidth
            , float rightBorderWidth, float bottomBorderWidth) {
        // Example: widths (0, 3, 0, 3) sum to 6, so drawing is on and only the top and bottom
        // edges are painted.
        if (leftBorderWidth + topBorderWidth + rightBorderWidth + bottomBorderWidth > 0) {
            if (mRenderer == null) {
                mRenderer = new SkBorderRenderer();
            }
            mRenderer.setBorderWidth(leftBorderWidth, topBorderWidth
                    , rightBorderWidth, bottomBorderWidth);
            setWillNotDraw(false);
        } else {
            // Zero widths keep the renderer and its color but draw no border.
            if (mRenderer != null) {
                mRenderer.setBorderWidth(0, 0, 0, 0);
            }
            // Without onDraw there is no render call, so nothing is drawn even if the renderer
            // still holds a color.
            setWillNotDraw(true);
        }
    }

    public void setBorderColor(int borderColor) {
        if (mRenderer == null) {
            mRenderer = new SkBorderRenderer();
        }
        // Changing the color alone does not turn drawing on; a positive width is still needed.
        mRenderer.setBorderColor(borderColor);
    }
}
