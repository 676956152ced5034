/*
 * Holds a ForcedUpgradeView from setView until unsetView and forwards initial data and update
 * clicks to it. Calls made while no view is set are dropped.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.mvp.viewcontracts.ForcedUpgradeView

class ForcedUpgradePresenter {
    private var forcedUpgradeView: ForcedUpgradeView? = null

    fun setView(view: ForcedUpgradeView) {
        this.forcedUpgradeView = view
    }

    fun unsetView() {
        this.forcedUpgradeView = null
    }

    fun receiveInitialValues(forcedUpgradeViewData: ForcedUpgradeViewData) {
        forcedUpgradeView?.setTextFields(forcedUpgradeViewData.appName)
        forcedUpgradeView?.themeButton(forcedUpgradeViewData.buttonRadius, forcedUpgradeViewData.buttonColor, forcedUpgradeViewData.textColor)
    }

    fun updateActionClicked() {
        forcedUpgradeView?.sendUserToPlayStore()
    }
}
