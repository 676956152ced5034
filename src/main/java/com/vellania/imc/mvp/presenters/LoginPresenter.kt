package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.api.ImcCookieManager
import com.vellania.imc.api.ImcUserRole
import com.vellania.imc.api.Session
import com.vellania.imc.api.dto.isPrepayValid
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.other.RxUtils
import com.vellania.imc.mvp.other.UriHelper
import com.vellania.imc.mvp.viewcontracts.LoginView
import com.vellania.imc.rx.errorhandling.DisplayErrorAction
import com.vellania.imc.utils.NetworkChecker
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.vellania.imc.utils.analytics.ImcAnalyticsController.AuthenticationType
import com.vellania.imc.utils.ext.handleLogout
import com.zalmeto.epsintegration.EPS
import com.zalmeto.epsintegration.services.credit.getLockStatus
import com.zalmeto.epsintegration.services.credit.models.lockUnlock.LockUnlockStatusResponse
import com.zalmeto.internal.extensions.authentication
import com.zalmeto.internal.extensions.internalRefresh
import com.zalmeto.internal.services.authentication.login
import com.zalmeto.internal.services.authentication.models.EPSCredential
import com.zalmeto.internal.services.authentication.models.EPSLoginResponse
import com.zalmeto.internal.services.internalRefresh.refresh
import com.zalmeto.networking.core.EPSError
import com.urbanairship.UAirship

/**
 * Signs the member in through the EPS authentication service (password) or the internal refresh
 * service (PIN and biometrics, with the stored refresh token), saves the session and routes the
 * login screen to where the member's roles lead.
 */
class LoginPresenter(
        mApi: Api,
        private val session: Session,
        private val uriHelper: UriHelper,
        private val eps: EPS,
        private val cookieManager: ImcCookieManager,
        private val rxUtils: RxUtils,
        repo: ConfigsRepository
) : BasePresenter<LoginView>(mApi, repo), LogoutPresenter {

    fun loginClicked(username: String, password: String, authType: AuthenticationType) {
        login(username, password, authType, false)
    }

    fun loginClickedForReauth(username: String, password: String, authType: AuthenticationType) {
        login(username, password, authType, true)
    }

    /**
     * Signs in again with the stored refresh token, after the member passed the PIN or biometric
     * check.
     */
    fun refresh(isReauth: Boolean, authType: AuthenticationType) {
        val refreshToken = session.getRefreshToken()
        if (refreshToken == null || !session.hasValidRefreshToken()) {
            view?.showBadCredentialsError(null)
            return
        }
        if (!startLogin()) return
        eps.internalRefresh.refresh(refreshToken) { response, error ->
            // Without a body, a 4xx answer means the refresh token was refused, so the stored
            // credentials are bad; a network or server failure shows its own error.
            if (response != null && error == null) {
                loginSucceeded(response, authType, isReauth)
            } else {
                val refused = error?.exception?.message?.startsWith("HTTP Exception 4") == true
                loginFailed(response ?: EPSLoginResponse().takeIf { refused }, error, authType)
            }
        }
    }

    private fun login(username: String, password: String, authType: AuthenticationType, isReauth: Boolean) {
        if (isDoubleClick() || !startLogin()) return
        // A new member signs in: drop the web cookies of any earlier session.
        cookieManager.clearCookies()
        eps.authentication?.login(EPSCredential(username, password)) { _, response, error ->
            if (response != null && error == null) {
                loginSucceeded(response, authType, isReauth)
            } else {
                loginFailed(response, error, authType)
            }
        }
    }

    /**
     * Returns false (and tells the view) when there is no network.
     */
    private fun startLogin(): Boolean {
        view?.prepayIsEnabled(mBranding?.prepay.isPrepayValid())
        if (!NetworkChecker().connectedToInternet(ImcApplication.app)) {
            view?.offlineError()
            return false
        }
        view?.loadStarted()
        return true
    }

    private fun loginSucceeded(response: EPSLoginResponse, authType: AuthenticationType, isReauth: Boolean) {
        // Shown only once the credentials were taken: the view skips it after a failure.
        view?.inflateLoginInterstitial()
        session.saveSessionCredentials(response.subscriberNumber)
        session.saveFirstName(response.firstName)
        session.saveFullName(response.firstName, response.lastName)
        session.saveUserToken(response.userToken)
        // A refresh answer may carry no new refresh token; the stored one then stays.
        response.refreshToken?.let { session.saveRefreshToken(it) }
        session.saveSubtypeDetails(response.subtype)
        session.saveEmailAsUserId(response.emailAsUserId ?: false)
        session.saveDigitalPrivacyEnabled(response.digitalPrivacy ?: false)
        session.saveUserRoles(response.roles)
        session.setDuplicateSession(response.concurrentSession ?: false)
        response.sessionId?.let { mApi.sessionInterceptor.sessionId = it }

        if (UAirship.isFlying()) {
            UAirship.shared().namedUser.id = response.subscriberNumber
        }
        ImcAnalyticsController.trackSignIn(authType, ImcAnalyticsController.SignIn.Result.SUCCESS, null)

        // Members with the credit service get their lock status handed on to the dashboard.
        if (response.creditServiceStatus != null && !isReauth) {
            eps.credit.getLockStatus { lockStatus, _ ->
                (lockStatus as? LockUnlockStatusResponse)?.lockStatus?.experianLockStatus?.let {
                    view?.setLockUnlockEnabled(it)
                }
                navigateAfterLogin(response, isReauth)
            }
        } else {
            navigateAfterLogin(response, isReauth)
        }
    }

    private fun navigateAfterLogin(response: EPSLoginResponse, isReauth: Boolean) {
        val roles = response.roles.orEmpty()
        val redirectPath = response.redirect?.takeIf { it.isNotEmpty() }?.let { uriHelper.getRedirectPath(it) }
        when {
            isReauth -> view?.reauthSuccess()
            ImcUserRole.PENDING_AUTH.roleId in roles ->
                // Passive auth needs both the member's subtype and the branding to allow it.
                if (response.passiveAuthEnabledForUserSubtype == true && mBranding?.passiveAuthEnabled == 1) {
                    view?.navigateToPassiveAuth()
                } else {
                    view?.navigateToEnrollmentQuestions()
                }
            ImcUserRole.PHONE_VALIDATION.roleId in roles -> view?.navigateToPhoneVerification(response.userPhones)
            ImcUserRole.PARTNER_PENDING.roleId in roles -> view?.navigateToEnrollmentActivity()
            redirectPath == null || redirectPath == uriHelper.getEncodedUrlPath("dashboard") -> view?.navigateToMainWebActivity()
            redirectPath == L3_ENROLLMENT_PATH -> view?.navigateToEnrollmentQuestions()
            // Anything else (terms, two-factor, password change...) goes through the web flow.
            else -> view?.navigateToLoginExtrasActivity(redirectPath)
        }
    }

    private fun loginFailed(response: EPSLoginResponse?, error: EPSError?, authType: AuthenticationType) {
        ImcAnalyticsController.trackSignIn(authType, ImcAnalyticsController.SignIn.Result.FAILURE, null, response?.message ?: "")
        view?.hideLoginInterstitial()
        when {
            response == null -> DisplayErrorAction(view).accept(error?.exception)
            response.accountLocked == true ->
                // Without a support phone the member can unlock the account himself.
                if (response.supportPhone.isNullOrEmpty()) {
                    view?.showSelfServiceAccountLockedError()
                } else {
                    view?.showAccountLockedError(response.message, response.supportPhone)
                }
            else -> view?.showBadCredentialsError(response.message)
        }
    }

    override fun logout() {
        with(session) {
            clearRefreshToken()
            clearUserToken()
            clearPin()
            clearBiometricSettings()
            clearLastLogin()
            clearDismiss()
        }
        cookieManager.clearCookies()
        compositeDisposable.add(view.handleLogout(mApi, session, rxUtils))
    }

    companion object {
        private const val L3_ENROLLMENT_PATH = "/app/enrollment/verification"
    }
}
