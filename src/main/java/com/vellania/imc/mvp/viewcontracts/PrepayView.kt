/*
 * Prepay view contract that shows pages, flagging the initial one, or routes to enrollment, login
 * or product selection.
 */
package com.vellania.imc.mvp.viewcontracts

import com.vellania.imc.api.dto.Page

interface PrepayView : BaseView {
    fun showPrepayPage(page: Page, isInitialPage: Boolean)
    fun showEnrollmentPathFragment(page: Page)
    fun showEnrollmentPinEntryFragment(page: Page)
    fun launchLoginActivity()
    fun launchProductSelectionActivity()
    fun offlineError()
}
