package com.vellania.imc.mvp.viewcontracts

/**
 * Navigation shared by views that can start a new session
 */
interface LogoutView {
    /**
     * Implemented by the login, login-extras, main web and web activity views.
     */
    fun navigateToPrepayForNewSession()
    fun navigateToLoginForNewSession()
}
