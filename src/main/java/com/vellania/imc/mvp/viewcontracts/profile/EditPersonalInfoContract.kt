/*
 * View callbacks for editing personal details: a loading toggle, success with first and last name,
 * phone and email, plus offline and toast messages.
 */
package com.vellania.imc.mvp.viewcontracts.profile

import com.vellania.imc.mvp.viewcontracts.BaseView

interface EditPersonalInfoContract {

    interface ActivityView : BaseView {
        fun showLoading(show: Boolean)
        fun onSuccess(fName: String, lName: String, phone: String, email: String)
        fun offlineError()
        fun showToast(message: String)
    }

}
