/*
 * Removes every item decoration, walking from the last index down so each removal leaves the
 * remaining indices unchanged.
 */
package com.vellania.imc.adapters.utils

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.clearDecorations(){
    var i = itemDecorationCount -1
    while (i >= 0){
        this.removeItemDecorationAt(i)
        i -= 1
    }
}
