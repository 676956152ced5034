/*
 * Drives the alternative login web flow: it loads pages relative to the base URL into the web
 * view, reads each response's status and redirect header to pick the next step, and clears the
 * stored session on logout. handleRedirect does most of the work: a 200 on the dashboard path
 * signals completion, a 302 from the post-login path tells the view whether enrollment questions
 * come next, and other 302s to login or logout pass a logout cause on.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.other.RxUtils
import com.vellania.imc.mvp.other.UriHelper
import com.vellania.imc.mvp.viewcontracts.LoginExtrasWebActivityView
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.vellania.imc.utils.ext.debugExpireSessionClicked
import com.vellania.imc.utils.ext.handleLogout
import timber.log.Timber

/**
 * Handles the events of the alternative login web flow
 */
class LoginExtrasWebActivityPresenter(
    mApi: Api,
    private val session: Session,
    private val rxUtils: RxUtils,
    private val uriHelper: UriHelper,
    private val repo: ConfigsRepository
) : BasePresenter<LoginExtrasWebActivityView>(mApi, repo), LogoutPresenter {

    /**
     * uriHelper appends targetPath to the base URL, so callers pass a path with an optional query,
     * not a full URL.
     */
    fun setWebTargetUrl(targetPath: String) {
        val url = uriHelper.appendPathAndQueryToBaseUrl(targetPath).toString()
        view?.loadWebView(url)
    }

    fun hybridLoginComplete(sendUserToEnrollmentQuestions: Boolean) {

        if (sendUserToEnrollmentQuestions) {
            view?.navigateToEnrollmentQuestionsActivity()
        } else {
            view?.navigateToMainWebActivity()
        }
    }

    fun getBrandName(): String? = repo.getDemoConfig()?.brandName

    /**
     * headers is read only in the 302 branch.
     */
    fun handleRedirect(requestPath: String, statusCode: Int, headers: Map<String, String>) {
        when (statusCode) {
            200 -> {
                // A 200 counts as completion only for the encoded dashboard path; any other 200 is
                // ignored.
                if (requestPath == uriHelper.getEncodedUrlPath("dashboard")) {
                    view?.onSuccessfulAltLoginFlowCompleted()
                }
            }
            302 -> {
                // The lookup uses the exact lowercase key location, so a header stored under
                // another casing gives null here.
                val redirectUrl = headers["location"]
                Timber.d("onReceivedResponseHeaders() -- redir to --> [%s]", redirectUrl)
                when (requestPath) {
                    POST_LOGIN_PATH -> {
                        // The raw location value is compared, so a redirect to
                        // /app/enrollment/verification gives true, while an absolute URL with that
                        // path or a null location gives false.
                        val sendUserToEnrollmentQuestions = redirectUrl == L3_ENROLLMENT_PATH
                        view?.onReceivedHybridLoginRedirect(sendUserToEnrollmentQuestions)
                    }
                    else -> if (!redirectUrl.isNullOrEmpty()) {
                        // The path that uriHelper extracts from the redirect is compared with the
                        // encoded login and logout paths; redirects elsewhere are ignored.
                        val redirectedUrlPath = uriHelper.getEncodedPath(redirectUrl)
                        if (redirectedUrlPath != null
                            && (redirectedUrlPath == uriHelper.getEncodedUrlPath("login")
                                    || redirectedUrlPath == uriHelper.getEncodedUrlPath(
                                "logout"
                            ))
                        ) {
                            val logoutCause = uriHelper.getLogoutCauseFromUri(redirectUrl)
                            Timber.e("Got redirect to [%s] with cause [%s] during alt login flow",
                                                    redirectedUrlPath, logoutCause)

                            // Only a logout cause that could be read from the redirect is passed on
                            if (null != logoutCause) {
                                view?.onReceivedLogoutRedirect(logoutCause)
                            }

                        }
                    }
                }
            }
            else -> {
                // Every status other than 200 and 302 is tracked as a communication error for the
                // request path.
                ImcAnalyticsController.trackCommunicationError(null, requestPath)
            }
        }
    }

    fun debugExpireSessionClicked() {
        debugExpireSessionClicked(mApi, rxUtils)
    }

    /**
     * Stored credentials and login state are cleared and the handler removed before the view-side
     * logout starts.
     */
    override fun logout() {
        // clear current data
        session.clearRefreshToken()
        session.clearUserToken()
        session.clearPin()
        session.clearBiometricSettings()
        session.clearLastLogin()
        session.clearDismiss()
        ImcApplication.app.removeHandler()

        // The returned disposable is kept only when compositeDisposable is non-null.
        view.handleLogout(mApi, session, rxUtils)
            .let { compositeDisposable?.add(it) }
    }

    companion object {
        /**
         * Compared with the location header value exactly, so only this relative path matches.
         */
        private const val L3_ENROLLMENT_PATH = "/app/enrollment/verification"
        /**
         * Compared with the raw request path, not a path built by uriHelper.
         */
        private const val POST_LOGIN_PATH = "/postlogin"
    }
}
