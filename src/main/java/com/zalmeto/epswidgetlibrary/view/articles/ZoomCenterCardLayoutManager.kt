/*
 * Lays out cards in a line like LinearLayoutManager and scales each visible card by how far its
 * center is from the horizontal middle. Scales are recomputed on every horizontal scroll and after
 * every layout pass. After layout, this is done through a zero-distance scroll.
 */
package com.zalmeto.epswidgetlibrary.view.articles

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs
import kotlin.math.min

class ZoomCenterCardLayoutManager(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Largest shrink, so cards far from the center end at scale 0.925.
     */
    private val mShrinkAmount = 0.075f
    /**
     * Fraction of the half-width over which the shrink ramps in.
     */
    private val mShrinkDistance = 0.75f
    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // Scale each child down the further its center is from the middle of the list
        val midpoint = width / 2f
        val d0 = 0f
        val d1 = mShrinkDistance * midpoint
        val s0 = 1f
        val s1 = 1f - mShrinkAmount
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)!!
            val childMidpoint = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f
            val d = min(d1, abs(midpoint - childMidpoint))
            // Scale runs linearly from 1 at the center to 0.925 at distance d1. For example, width
            // 1000 gives a midpoint of 500 and a d1 of 375, so a card centered at 700 has d 200
            // and a scale of 1 - 0.075 times 200/375 = 0.96.
            val scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0)
            child.scaleX = scale
            child.scaleY = scale
        }
        // Scales use the child positions from before this scroll moves them by dx.
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ) {
        super.onLayoutChildren(recycler, state)
        // A zero dx reuses the scaling loop, so freshly laid-out cards get their scale without
        // moving.
        scrollHorizontallyBy(0, recycler, state)
    }
}
