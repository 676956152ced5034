/*
 * Carries the single count that WLCriticalAlertView renders, defaulting to zero alerts.
 */
package com.zalmeto.epswidgetlibrary.view.alerts.critical

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

data class WLCriticalAlertModel(val alertCount: Int = 0) : WLDataModel
