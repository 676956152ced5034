/*
 * Enumerates the actions a container's bottom button reports to its listener.
 */
package com.zalmeto.epswidgetlibrary.view.container

enum class WLContainerActionType {
    MONITORING,
    CREDIT,
    PROFILE,
    LUL,
    PRIVACY

}
