package com.zalmeto.epswidgetlibrary.contract

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Base data structure for the creation of recyclerview item containers.
 * These containers will have the minimum capabilites to generate the structure for the recyclerview, everything else
 * will be implemented in the class child specifications.
 */
abstract class WLRecyclerViewHolder<T : WLDataModel>(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Binds the {@link T} received model information to the view holder containers
     */
    abstract fun bind(dataModel: T)

    /**
     * Processes the {@link applyGlobalTheme} for the whole container to apply the current global theme data
     */
    abstract fun applyGlobalTheme()

}
