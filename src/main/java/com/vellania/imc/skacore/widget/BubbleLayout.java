/*
 * Paints a rounded speech-bubble background with a drop shadow and a downward arrow at the bottom
 * centre behind a FrameLayout's children. init reads the styled attributes once to set the shape,
 * colour and shadow. It also grows the padding so children sit clear of the shadow margin and
 * above the arrow. onDraw rebuilds a single reused path from the current size and these fields on
 * every draw and fills it with one shadowed paint.
 */
package com.vellania.imc.skacore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vellania.imc.R;
import com.vellania.imc.skacore.util.ViewUtils;

public class BubbleLayout extends FrameLayout {

    private static final String TAG = "BubbleLayout";

    /**
     * Width and height of the square each corner arc is drawn in, so the visible corner radius is
     * half of this value.
     */
    private float mCornerRadius;
    private float mArrowWidth;
    private float mArrowHeight;

    private float mShadowRadius;
    private float mShadowDx;
    private float mShadowDy;

    private Paint mDefaultPaint;
    private Path mBubblePath;

    /**
     * Inset of the drawn bubble from every view edge, which leaves room for the shadow.
     */
    private float mBubblePadding;

    /**
     * Corner ovals reused by every onDraw call, so drawing allocates no rectangles.
     */
    RectF topL = new RectF();
    RectF topR = new RectF();
    RectF botR = new RectF();
    RectF botL = new RectF();

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // FrameLayout skips onDraw by default, and without this the bubble would never be painted.
        setWillNotDraw(false);

        int bgColor;
        int shadowColor;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
        try {
            bgColor = array.getColor(R.styleable.BubbleLayout_bl_backgroundColor, Color.WHITE);
            mCornerRadius = array.getDimension(R.styleable.BubbleLayout_bl_cornerRadius, 0);
            // Unset dimensions fall back to dp values converted with the system density: at
            // density 2, the 12dp arrow is 24px and the 2dp shadow radius is 4px, which makes the
            // inset 4.4px.
            mArrowWidth = array.getDimension(R.styleable.BubbleLayout_bl_arrowWidth, ViewUtils.dpToPx(12));
            mArrowHeight = array.getDimension(R.styleable.BubbleLayout_bl_arrowHeight, ViewUtils.dpToPx(12));
            mShadowRadius = array.getDimension(R.styleable.BubbleLayout_bl_shadowRadius, ViewUtils.dpToPx(2));
            mShadowDx = array.getDimension(R.styleable.BubbleLayout_bl_shadowDx, ViewUtils.dpToPx(0));
            mShadowDy = array.getDimension(R.styleable.BubbleLayout_bl_shadowDy, ViewUtils.dpToPx(1));
            shadowColor = array.getColor(R.styleable.BubbleLayout_bl_shadowColor, 0x55000000);
        } finally {
            array.recycle();

            // Have padding for the shadow. Make it not perfectly equal to the shadow radius,
            // as there's such a thing as "too much padding", giving the shadow a squirrelly edge.
            mBubblePadding = mShadowRadius * 1.1f;
        }

        mDefaultPaint = new Paint();
        mDefaultPaint.setAntiAlias(true);
        mDefaultPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mDefaultPaint.setColor(bgColor);
        mDefaultPaint.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, shadowColor);

        // A software layer is needed for the paint's shadow layer to render on a filled path under
        // hardware acceleration before API 28.
        setLayerType(LAYER_TYPE_SOFTWARE, mDefaultPaint);

        mBubblePath = new Path();

        // Adds the inset to the existing padding on every side, plus the arrow height at the
        // bottom, truncated to int: with zero padding, a 4.4px inset and a 24px arrow, the padding
        // becomes 4, 4, 4, 28.
        setPadding(
                (int) (getPaddingLeft()     + mBubblePadding),
                (int) (getPaddingTop()      + mBubblePadding),
                (int) (getPaddingRight()    + mBubblePadding),
                (int) (getPaddingBottom()   + mBubblePadding + mArrowHeight));
        // Lets children draw beyond their own bounds into the padding.
        setClipChildren(false);
    }

    /**
     * The body spans the view inset by mBubblePadding, with its bottom raised by the arrow height,
     * so the arrow tip lands at the height minus the padding.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float left = mBubblePadding;
        float right = getWidth() - mBubblePadding;
        float top = mBubblePadding;
        float bot = getHeight() - mBubblePadding - mArrowHeight;

        topL.set(left, top, left + mCornerRadius, top + mCornerRadius);
        topR.set(right - mCornerRadius, top, right, top + mCornerRadius);
        botR.set(right - mCornerRadius, bot - mCornerRadius, right, bot);
        botL.set(left, bot - mCornerRadius, left + mCornerRadius, bot);

        // The path object is reused, so reset clears the previous frame's contour.
        mBubblePath.reset();

        // top-left
        mBubblePath.moveTo(topL.centerX(), topL.centerY());
        // Angles start at 3 o'clock and sweep clockwise, so this arc runs from the left edge (180)
        // to the top (270); arcTo also joins the current point to the arc's start with a line.
        mBubblePath.arcTo(topL, 180, 90);

        // top-right
        mBubblePath.lineTo(topR.centerX(), topR.top);
        mBubblePath.arcTo(topR, 270, 90);

        // bottom-right
        mBubblePath.lineTo(botR.right, botR.centerY());
        mBubblePath.arcTo(botR, 0, 90);

        // the bubble's bottom middle edge arrow
        mBubblePath.lineTo(getWidth() / 2 + mArrowWidth / 2, bot);
        mBubblePath.lineTo(getWidth() / 2, bot + mArrowHeight);
        mBubblePath.lineTo(getWidth() / 2 - mArrowWidth / 2, bot);

        // bottom-left
        mBubblePath.lineTo(botL.centerX(), botL.bottom);
        mBubblePath.arcTo(botL, 90, 90);

        // back to top-left
        mBubblePath.lineTo(topL.left, topL.centerY());
        // close draws the last edge back to the moveTo point, the centre of the top-left oval,
        // which lies inside the filled area.
        mBubblePath.close();


        canvas.drawPath(mBubblePath, mDefaultPaint);
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    /**
     * Stores the value and returns this for chaining; onDraw uses it on the next draw.
     */
    public BubbleLayout setCornerRadius(float cornerRadius) {
        this.mCornerRadius = cornerRadius;
        return this;
    }

    public float getArrowWidth() {
        return mArrowWidth;
    }

    /**
     * Read by onDraw for the arrow base on the next draw.
     */
    public BubbleLayout setArrowWidth(float arrowWidth) {
        this.mArrowWidth = arrowWidth;
        return this;
    }

    public float getArrowHeight() {
        return mArrowHeight;
    }

    public BubbleLayout setArrowHeight(float arrowHeight) {
        this.mArrowHeight = arrowHeight;
        return this;
    }

    public float getShadowRadius() {
        return mShadowRadius;
    }

    public BubbleLayout setShadowRadius(float shadowRadius) {
        this.mShadowRadius = shadowRadius;
        return this;
    }

    public float getShadowDx() {
        return mShadowDx;
    }

    public BubbleLayout setShadowDx(float shadowDx) {
        this.mShadowDx = shadowDx;
        return this;
    }

    public float getShadowDy() {
        return mShadowDy;
    }

    public BubbleLayout setShadowDy(float shadowDy) {
        this.mShadowDy = shadowDy;
        return this;
    }
}
