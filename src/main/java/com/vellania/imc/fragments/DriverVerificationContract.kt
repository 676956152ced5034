/*
 * Nests an activity view contract that extends BaseView and adds one call to show a success toast.
 */
package com.vellania.imc.fragments

import com.vellania.imc.mvp.viewcontracts.BaseView

interface DriverVerificationContract {
    interface ActivityView : BaseView {
        fun showSuccessToast()
    }
}
