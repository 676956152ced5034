/*
 * Converts dp to rounded pixels using the system density; 10 at density 2.75 gives 28.
 */
package com.vellania.imc.utils.ext

import android.content.res.Resources

val Int.dp: Int
    get() {
        val px: Float = this * Resources.getSystem().displayMetrics.density
        return (px + 0.5f).toInt()
    }
