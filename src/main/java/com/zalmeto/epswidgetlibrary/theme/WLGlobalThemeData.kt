/*
 * Mutable theme values with defaults: black and gray colors, a corner radius of 8, and a blue
 * border of width 1.
 */
package com.zalmeto.epswidgetlibrary.theme

import android.graphics.Color

data class WLGlobalThemeData(
    var primaryColor: Int = Color.BLACK,
    var secondaryColor: Int = Color.GRAY,
    var primaryTextColor: Int = Color.BLACK,
    var secondaryTextColor: Int = Color.GRAY,
    var viewCornerRadius: Float = 8F,
    var viewBorderColor: Int = Color.BLUE,
    var viewBorderWidth: Float = 1F
)
