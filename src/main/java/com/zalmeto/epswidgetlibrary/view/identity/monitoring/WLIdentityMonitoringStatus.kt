/*
 * Maps each monitoring state to a colour resource and a display label.
 */
package com.zalmeto.epswidgetlibrary.view.identity.monitoring

import com.zalmeto.epswidgetlibrary.R

enum class WLIdentityMonitoringStatus {
    ACTIVE,
    NOTACTIVE;

    /**
     * This is a resource id, not an ARGB colour, so it must be resolved through a Context before
     * it is drawn.
     */
    val color: Int
        get() = when (this) {
            ACTIVE -> R.color.syssuccess
            NOTACTIVE -> R.color.gray30
        }

    val text: String
        get() = when (this) {
            ACTIVE -> "Active"
            NOTACTIVE -> "Not Active"
        }
}
