package com.zalmeto.epswidgetlibrary.utils

import android.content.Context

/**
 * @internal
 * Converts the Integer value to pixels
 */
internal fun Int.dpToPixel(context: Context): Int {
    // 160 dpi is the baseline density, so 10 at 480 dpi gives 30. Fractions truncate toward zero.
    return (this * (context.resources.displayMetrics.densityDpi / 160f)).toInt()
}

/**
 * @internal
 * Converts the Integer value to DP
 */
internal fun Int.pixelToDp(context: Context): Int {
    return (this / (context.resources.displayMetrics.densityDpi / 160f)).toInt()
}
