/*
 * Groups a view type that adds nothing beyond the BaseView callbacks.
 */
package com.vellania.imc.mvp.viewcontracts

interface CreditHealthInfoContract {
    interface View : BaseView
}
