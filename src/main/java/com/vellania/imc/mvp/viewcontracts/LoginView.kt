/*
 * Login screen contract that also carries LogoutView's new-session navigation. It routes to main
 * web, enrollment, login extras, passive auth, phone verification or enrollment questions, and
 * shows offline, locked-account and bad-credential errors.
 */
package com.vellania.imc.mvp.viewcontracts

import com.zalmeto.internal.services.authentication.models.UserPhone

interface LoginView : BaseView, LogoutView {
    fun navigateToMainWebActivity()

    fun navigateToEnrollmentActivity()

    fun navigateToLoginExtrasActivity(targetUrl: String)

    fun navigateToPassiveAuth()

    fun prepayIsEnabled(isEnabled: Boolean)

    fun offlineError()

    fun showAccountLockedError(message: String?, supportPhone: String?)

    fun showSelfServiceAccountLockedError()

    fun showBadCredentialsError(message: String?)

    /**
     * The phone array is nullable, so implementers must handle a missing list.
     */
    fun navigateToPhoneVerification(userPhones: Array<UserPhone>?)

    fun reauthSuccess()

    fun navigateToEnrollmentQuestions()

    fun setLockUnlockEnabled(lockUnlockDashEntryPoint: String)

    fun inflateLoginInterstitial()

    fun hideLoginInterstitial()
}
