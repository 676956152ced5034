/*
 * Draws list dividers. getItemOffsets reserves a strip of height pixels under each row that takes
 * a line, and onDraw paints the line into that strip. Both ask hasDivider, so the reserved space
 * and the drawn line always agree. The colour and the height are fixed when the decoration is
 * built.
 */
package com.vellania.imc.skacore.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellania.imc.api.dto.Branding;

/**
 * A 1dp line in the branding's baseline colour under each row of a vertical list. With skipLast the
 * last row (a footer, for example) gets no line.
 */
public class RecyclerDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final boolean skipLast;

    public RecyclerDivider(Context context, Branding branding, boolean skipLast) {
        paint.setColor(branding.getTheme().getColors().baseline());
        paint.setStyle(Paint.Style.FILL);
        // One dp rounded to whole pixels, with a minimum of one: a density of 0.75 gives 1 and
        // 2.625 gives 3.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        this.skipLast = skipLast;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // A row with no adapter position, such as one being removed, gets neither space nor a
        // line. A null adapter never counts a row as last.
        return position != RecyclerView.NO_POSITION
                && !(skipLast && adapter != null && position == adapter.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The line spans the list's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Adding the row's translation makes the line move with a row while it animates.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                canvas.drawRect(left, top, right, top + height, paint);
            }
        }
    }
}
