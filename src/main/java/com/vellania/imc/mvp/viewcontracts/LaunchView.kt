/*
 * Launch view contract covering intent checks, the pre-login redirect, and starting login, prepay
 * or main web.
 */
package com.vellania.imc.mvp.viewcontracts

interface LaunchView : BaseView {
    fun checkIfHandledIntent()
    fun handleRedirectOnPreLogin()
    fun startLoginActivity()
    fun startPrepayActivity()
    fun startMainWebActivity()
}
