package com.zalmeto.epswidgetlibrary.decorations

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Defines the offsets needed for the adecuate positioning of the horizontal or vertical list items.
 * @param firstPositionOffset Begin offset for the first list item
 * @param lastPositionOffset Final offset for the last list item
 * @param space Space between the list items
 * @param orientation Orientation of the list
 */
internal class LinearItemDecoration (
    val firstPositionOffset: Int,
    val lastPositionOffset: Int,
    val space: Int,
    val orientation: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Uses space as the last offset too, so the last item gets the same gap as the others.
     */
    constructor(
        firstPositionOffset: Int,
        space: Int,
        orientation: Int
    ) : this(firstPositionOffset, space, space, orientation)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        // Holds the last index, not the count: 5 items gives 4. With no adapter it is -1.
        val itemsCount = parent.adapter?.itemCount?.minus(1) ?: -1
        if (orientation == RecyclerView.VERTICAL) {
            if (childAdapterPosition == 0) {
                outRect.top = firstPositionOffset
            }

            // Only vertical lists use lastPositionOffset, and only on the last item's bottom.
            val bottomOffset = if (childAdapterPosition == itemsCount) {
                lastPositionOffset
            } else {
                space
            }
            outRect.bottom = bottomOffset
        } else {

            if (childAdapterPosition == 0) {
                outRect.left = firstPositionOffset
            }
            // Horizontal lists give every item, including the last, space on the right.
            outRect.right = space
        }
    }
}
