package com.vellania.imc.utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyclerUtils {

    /**
     * Sets up an RecyclerView with a GridLayout manager
     *
     * @param m the Context for the layout manager
     * @param rlv the RecyclerView to apply the manager to
     * @param adapter the Adapter to apply to the data
     */
    fun setGridManagerVerticalTwoColumns(m: Context, rlv: RecyclerView, adapter: RecyclerView.Adapter<*>){
        // Two columns, scrolling vertically from top to bottom.
        val layoutManager = GridLayoutManager(m, 2)
        layoutManager.orientation = RecyclerView.VERTICAL
        layoutManager.reverseLayout = false
        // Tells RecyclerView that adapter changes never resize the view itself, so it can skip
        // relayout.
        rlv.setHasFixedSize(true)
        rlv.layoutManager = layoutManager
        rlv.adapter = adapter
    }
}
