package com.zalmeto.epswidgetlibrary.view.button

/**
 * Selects whether a button's icon is drawn left or right of its text.
 */
enum class WLButtonIconType {
    LEFT,
    RIGHT
}
