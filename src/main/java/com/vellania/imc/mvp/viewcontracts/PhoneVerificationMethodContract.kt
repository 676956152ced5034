/*
 * Standalone view contract with an active flag and showFields, and it is not a BaseView.
 */
package com.vellania.imc.mvp.viewcontracts

interface PhoneVerificationMethodContract {
    interface View {
        fun isActive(): Boolean
        fun setActive(isActive: Boolean)
        fun showFields()
    }
}
