/*
 * Declares the details screen's activity view as a plain BaseView extension.
 */
package com.vellania.imc.mvp.viewcontracts

interface CreditLockFAQDetailsContract {
    interface ActivityView : BaseView
}
