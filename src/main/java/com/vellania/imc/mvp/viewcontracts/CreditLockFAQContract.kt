/*
 * Nests an activity view that needs only the shared BaseView callbacks.
 */
package com.vellania.imc.mvp.viewcontracts

interface CreditLockFAQContract {
    interface ActivityView : BaseView
}
