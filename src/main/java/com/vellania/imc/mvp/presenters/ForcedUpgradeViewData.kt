/*
 * Name and styling values for the forced-upgrade screen.
 */
package com.vellania.imc.mvp.presenters

data class ForcedUpgradeViewData(val appName: String, val textColor: Int, val buttonColor: Int, val buttonRadius: Int)
