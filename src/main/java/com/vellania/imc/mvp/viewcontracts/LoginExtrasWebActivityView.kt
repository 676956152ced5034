package com.vellania.imc.mvp.viewcontracts

/**
 * Extends LogoutView, so this view must also provide navigation to prepay or login for a new
 * session.
 */
interface LoginExtrasWebActivityView : BaseView, LogoutView {

    /**
     * Navigates to a new WebView in this view
     */
    fun loadWebView(targetUrl: String)

    /** Called when we get response headers back from the Alt Login flow. */
    fun receivedResponseHeaders(requestPath: String, statusCode: Int, headers: MutableMap<String, String>)

    /**
     * A single Boolean is all this redirect carries.
     */
    fun onReceivedHybridLoginRedirect(sendUserToEnrollmentQuestions: Boolean)

    fun onReceivedLogoutRedirect(logoutCause: String)

    fun onSuccessfulAltLoginFlowCompleted()

    fun navigateToEnrollmentQuestionsActivity()

    fun navigateToMainWebActivity()

}
