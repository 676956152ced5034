/*
 * Declares a nested View contract adding no members beyond BaseView.
 */
package com.vellania.imc.mvp.viewcontracts

interface CreditLockFAQFragmentContract {
    interface View : BaseView
}
