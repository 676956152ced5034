/*
 * Phone verification contract in three parts. A small View tracks an active flag, an ActivityView
 * navigates between verification screens and adds or removes phones, and a Presenter drives
 * profile lookup, OTP generation, code validation and number changes.
 */
package com.vellania.imc.mvp.viewcontracts

import com.vellania.imc.fragments.PhoneVerificationActionType

interface PhoneVerificationContract {
    /**
     * Unlike ActivityView, this View does not extend BaseView, so it gets no loading or error
     * callbacks.
     */
    interface View {
        fun isActive(): Boolean
        fun setActive(isActive: Boolean)
        fun showFields()
    }
    interface ActivityView : BaseView {
        fun navigateToMainWeb()
        fun offlineError()
        fun showSuccessToast()
        fun openMainWebActivity()
        fun navigateToPhoneValidationFragment()
        fun addUserPhone(phoneNumber: String, phoneType: String)
        fun removeUserPhone(phoneNumber: String, phoneType: String)
        fun navigateToPhoneVerificationFragment(phoneVerificationActionType: PhoneVerificationActionType)
        fun navigateToPhoneVerificationRemovalFragment()
        fun navigateToPhoneVerificationDifferentNumberFragment(phoneVerificationActionType: PhoneVerificationActionType)
        fun navigateToPhoneVerificationMethodFragment(phoneNumber: String, networkType: String)
    }

    interface Presenter {
        fun deferPhoneVerification()
        fun getPhoneProfile(phoneNumberToVerify: String)
        fun generateOTP(methodType: String, phoneNumberToVerify: String)
        fun validateCode(verificationCode: String)
        /**
         * Both number-change calls take the number first, then its type.
         */
        fun removePhoneNumber(phoneNumbertoVerify: String, separatedPhoneNumberType: String)
        fun addPhoneNumber(phoneNumbertoVerify: String, separatedPhoneNumberType: String)
    }
}
