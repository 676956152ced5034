/*
 * Names two header placements, scrollable or pinned, for located views.
 */
package com.vellania.imc.mvp.presenters

enum class LocatedViewType {
    SCROLLABLE_HEADER,
    PINNED_HEADER,
}
