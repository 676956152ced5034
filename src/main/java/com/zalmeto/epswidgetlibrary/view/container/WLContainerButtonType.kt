/*
 * Chooses which side of the bottom button text its icon is drawn on.
 */
package com.zalmeto.epswidgetlibrary.view.container

enum class WLContainerButtonType {
    LEFT,
    RIGHT
}
