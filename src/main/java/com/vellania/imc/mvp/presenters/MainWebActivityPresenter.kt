/*
 * Presenter for the main web screen that loads navigation, alerts, dashboard content and messages
 * from the Api as Rx streams, and calls EPS services through callbacks. It passes each result to
 * the attached MainWebActivityView through null-safe view calls. Rx subscriptions are collected in
 * compositeDisposable, which unsetView clears. The EPS callbacks are not tracked there and rely on
 * the null-safe view calls. A 302 from navigation, alert loading or alert deletion leads to
 * navigateToLoginForReauth, where a flag allows only one re-authentication at a time until
 * receivedActivityResult sees request 4096. An alert opened in the web activity is stored first,
 * then matched to the 8192 result.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.R
import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.api.dto.Alert
import com.vellania.imc.api.errorhandling.exceptions.NoConnectivityException
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.application.exceptions.GeneralErrorException
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.other.RxUtils
import com.vellania.imc.mvp.other.UriHelper
import com.vellania.imc.mvp.viewcontracts.MainWebActivityView
import com.vellania.imc.rx.errorhandling.DisplayErrorAction
import com.vellania.imc.rx.errorhandling.exceptions.RxFatalException
import com.vellania.imc.rx.errorhandling.exceptions.RxRedirectException
import com.vellania.imc.utils.NetworkChecker
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.vellania.imc.utils.ext.debugExpireSessionClicked
import com.vellania.imc.utils.ext.handleLogout
import com.zalmeto.epsintegration.EPS
import com.zalmeto.epsintegration.services.credit.getLockStatus
import com.zalmeto.epsintegration.services.credit.models.lockUnlock.LockUnlockStatusResponse
import com.zalmeto.epsintegration.services.digitalPrivacy.deviceList
import com.zalmeto.epsintegration.services.digitalPrivacy.getConfiguration
import com.zalmeto.epsintegration.services.partnerinformation.getServiceDetails
import com.zalmeto.epsintegration.services.partnerinformation.models.ServiceDetails
import com.zalmeto.internal.extensions.dashboard
import com.zalmeto.internal.extensions.userService
import com.zalmeto.internal.services.dashboard.refreshDynamicHeader
import com.zalmeto.internal.services.dashboard.models.DynamicHeader
import com.zalmeto.internal.services.user.getProfileCompletion
import com.zalmeto.networking.core.EPSError

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.HashMap

import timber.log.Timber

/**
 * Logout and activity results come in through the interface overrides; everything else is started
 * directly by the view.
 */
class MainWebActivityPresenter(
        api: Api,
        val session: Session,
        private val mRxUtils: RxUtils,
        private val mUriHelper: UriHelper,  val eps: EPS, private val repo: ConfigsRepository) : BasePresenter<MainWebActivityView>(api, repo), LogoutPresenter, InlineLoginPresenter {

    /**
     * Set before the web activity is launched so that the 8192 result can be applied to this
     * alert; every 8192 result resets it to null.
     */
    private var mAlertBeingViewedInWebActivity: Alert? = null
    /**
     * Becomes true on the first accepted re-auth request and goes back to false only on a 4096
     * result, so several calls answered with 302 at once open only one login.
     */
    private var mIsReauthenticating = false

    /**
     * Read once at construction; a null first name becomes "", and later session changes are not
     * reflected.
     */
    val firstName = session.getmFirstName() ?: ""
    val fullName = session.getFullName()

    /**
     * Clearing disposes the pending subscriptions so that their callbacks never reach a view that
     * has gone.
     */
    override fun unsetView(view: MainWebActivityView) {
        super.unsetView(view)
        compositeDisposable.clear()
    }

    /**
     * Every stored credential and setting is wiped locally before the server logout runs, so the
     * local state is cleared even if that request fails.
     */
    override fun logout(){
        session.clearRefreshToken()
        session.clearUserToken()
        session.clearPin()
        session.clearBiometricSettings()
        session.clearLastLogin()
        session.clearDismiss()
        ImcApplication.app.removeHandler()

        // The logout request is tracked like the other requests, so unsetView stops it too.
        addDisposable(view.handleLogout(mApi, session, mRxUtils))
    }

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * The flag is reset before the alert is shown, so each duplicate-session flag produces only
     * one alert.
     */
    fun checkIfWeNeedToShowDuplicateSession() {
        if (session.hasDuplicateSession()) {
            session.setDuplicateSession(false)
            view?.showDuplicateSessionAlert()
        }
    }

    fun debugExpireSessionClicked() {
        debugExpireSessionClicked(mApi, mRxUtils)
    }

    /**
     * Both tokens must be valid; a valid refresh token alone is not enough.
     */
    fun hasValidTokens(): Boolean {
        return session.hasValidRefreshToken() && session.hasValidUserToken()
    }

    /**
     * Code 200 passes the body on. Code 302 turns the Location header into a logout cause, starts
     * re-auth, and throws RxRedirectException so that the error branch only ends loading. Any
     * other code is logged as a communication error and becomes RxFatalException, which is shown
     * to the user. A 302 whose Location yields no cause still throws the redirect, so loading ends
     * without a login.
     */
    fun getMoreNavigation() {
            val navigation = mApi.getNavigation()
            val disposable = navigation.doOnSubscribe {
                view?.onNavigationLoadStarted()
            }.map { response ->
                when (response.code()) {
                    200 -> response.body()
                    302 -> {
                        if (view != null) {
                            val location = response.headers()["location"]
                            location?.let {
                                val cause = mUriHelper.getLogoutCauseFromUri(it)
                                cause?.let { navigateToLoginForReauth(it) }
                            }
                        }
                        // Thrown even when no view is attached, so the stream always ends in the
                        // error branch rather than emitting.
                        throw RxRedirectException()
                    }
                    else -> {
                        ImcAnalyticsController.trackCommunicationError(null,
                                mUriHelper.appendPathAndQueryToBaseUrl("app/navigation").toString())
                        throw RxFatalException("Unexpected response code")
                    }
                }
            }.subscribe({ navigationResult ->
                if (navigationResult != null) {
                    view?.onNavigationReceived(navigationResult)
                }
            }, { throwable ->
                when {
                    // Re-authentication has already been started in map, so only the loading
                    // indicator is stopped.
                    throwable is RxRedirectException -> view?.onNavigationLoadEnded()
                    throwable is NoConnectivityException -> view?.offlineError()
                    else -> {
                        DisplayErrorAction(view).accept(throwable)
                        view?.onNavigationReceivedError(throwable)
                        view?.onNavigationLoadEnded()
                    }
                }
            }, {
                view?.onNavigationLoadEnded()
            })
            compositeDisposable.add(disposable)
        }

    /**
     * Best effort: a null body and all errors are ignored, so the view simply gets no messages.
     */
    fun getCustomMessages() {
            mApi.getCustomMessages().subscribe({ messages ->
                messages.body()?.let {
                    view?.onCustomMessagesReceived(it)
                }
            }, {_ ->
                // Errors are ignored
            }).let {
                compositeDisposable.add(it)
            }
        }

    fun getDashboardContent() {
            val disposable = mApi.getDashboardContent()
                    .subscribe({ response ->
                        response.body()?.let { dashboard ->
                            view?.onDashboardContentReceived(dashboard)
                        }
                    }, { throwable ->
                        view?.onAlertsReceivedError(throwable)
                    })
            compositeDisposable.add(disposable)
        }

    /**
     * The response list is flattened, the two concurrent-session types are dropped, and the rest
     * is collected again. For example, [A, concurrentSessionHeader, B] is delivered as [A, B].
     */
    fun getStatusMessages() {
            val disposable = mApi.getStatusMessages()
                    .map { response ->
                        response.body()
                    }
                    .flatMapIterable {
                        it
                    }
                    .filter {
                        it.type != "concurrentSessionHeader" && it.type != "concurrentSessionCopy"
                    }
                    .toList()
                    .subscribe({ statusMessages ->
                        statusMessages?.let {
                            view?.onStatusMessagesReceived(it)
                        }
                    }, {_ ->
                        // Errors are ignored
                    })
            compositeDisposable.add(disposable)
        }

    /**
     * The filter does not affect the request; it is only handed back to the view with the results.
     * Response codes are handled as in getMoreNavigation.
     */
    fun getAlerts(filter: String = "all") {
        val disposable = mApi.getAlerts()
                .doOnSubscribe {
                    view?.onAlertsLoadStarted()
                }
                .map { alertListResponse ->
                    when (alertListResponse.code()) {
                        200 -> alertListResponse.body()
                        302 -> {
                            if (view != null) {
                                val location = alertListResponse.headers()["location"]
                                location?.let {
                                    val cause = mUriHelper.getLogoutCauseFromUri(it)
                                    cause?.let { navigateToLoginForReauth(it) }
                                }
                            }
                            throw RxRedirectException()
                        }
                        else -> {
                            ImcAnalyticsController.trackCommunicationError(null, mUriHelper
                                    .appendPathAndQueryToBaseUrl("app/notifications/json").toString())
                            throw RxFatalException("Unhandled response code " + alertListResponse.code())
                        }
                    }
                }
                .subscribe({ list ->
                    if (list != null) {
                        // Every successful list is reported to analytics before the view gets it.
                        ImcAnalyticsController.trackPendingAlertsForUser(list)
                        view?.onAlertsReceived(list, filter)
                    }
                }, { throwable ->
                    when {
                        // Re-auth was triggered in map, so the redirect only ends loading without
                        // showing an error.
                        throwable is RxRedirectException -> view?.onAlertsLoadEnded()
                        throwable is NoConnectivityException -> view?.offlineError()
                        else -> {
                            DisplayErrorAction(view).accept(throwable)
                            view?.onAlertsReceivedError(throwable)
                        }
                    }
                }, {
                    view?.onAlertsLoadEnded()
                })
        compositeDisposable.add(disposable)
    }

    fun deleteAlert(deletedAlert: Alert) {
        Timber.d("deleteAlert: Deleting alert %s", deletedAlert.toString())
        // On 302 the view is told that the delete failed before re-auth starts, because the error
        // branch returns early for redirects and would not report it.
        val disposable = mApi.deleteAlert(deletedAlert)
                .map { response ->
                    when (response.code()) {
                        200 -> response.body()
                        302 -> {
                            if (view != null) {
                                view?.onReceivedAlertDeleteResponse(deletedAlert, false)
                                val location = response.headers()["location"]
                                location?.let {
                                    val cause = mUriHelper.getLogoutCauseFromUri(it)
                                    cause?.let { navigateToLoginForReauth(it) }
                                }
                            }
                            throw RxRedirectException()
                        }
                        else -> {
                            ImcAnalyticsController.trackCommunicationError(null, mUriHelper
                                    .appendPathAndQueryToBaseUrl(deletedAlert.deleteUrl).toString())
                            throw RxFatalException("Unhandled Response Code " + response.code())
                        }
                    }
                    // Now we've deleted that alert, refresh alerts
                    getAlerts()
                }.subscribe({
                    if (view != null) {
                        view?.onReceivedAlertDeleteResponse(deletedAlert, true)
                    }
                }, { e: Throwable ->
                    when (e) {
                        is RxRedirectException -> return@subscribe
                        is NoConnectivityException -> view?.offlineError()
                        else -> DisplayErrorAction(view).accept(e)
                    }
                    // Offline and other errors both show their message first and then mark the
                    // delete as failed.
                    if (view != null) {
                        view?.onReceivedAlertDeleteResponse(deletedAlert, false)
                    }
                })
        compositeDisposable.add(disposable)
    }

    /**
     * Request 4096 is re-authentication. It always clears the re-auth flag: 4097 refreshes alerts
     * and navigation and reloads the view, 4098 closes the app, and other codes only clear the
     * flag. Request 8192 is the alert view: 8193 means the alert was read, 8194 and 8196 mean it
     * was not read, and 8196 also shows the alert-map error.
     */
    override fun receivedActivityResult(requestCode: Int, resultCode: Int) {
        // 4096: re-authentication result, 8192: alert view result
        if (requestCode == 4096) {
            mIsReauthenticating = false
            when (resultCode) {
                4097 -> {
                    // Trigger an alerts refresh and a navigation refresh
                    Timber.d("onActivityResult: Re-authentication SUCCESSFUL!")
                    getAlerts()
                    getMoreNavigation()
                    view?.reloadView()
                }
                4098 -> {
                    Timber.d("onActivityResult: Re-authentication cancelled")
                    view?.killApp()
                }
            }
        } else if (requestCode == 8192) {
            when (resultCode) {
                8193 -> {
                    Timber.d("onActivityResult: Alert was marked read!")
                    mAlertBeingViewedInWebActivity?.let {
                        view?.alertWasRead(it, true)
                    }
                }
                8194 -> {
                    Timber.d("onActivityResult: Alert was NOT marked read!")
                    mAlertBeingViewedInWebActivity?.let {
                        view?.alertWasRead(it, false)
                    }
                }
                8196 -> {
                    Timber.d("onActivityResult: There was an error loading alert map...")
                    DisplayErrorAction(view).accept(GeneralErrorException(ImcApplication.app.getString(R.string.error_alert_map)))
                    Timber.d("onActivityResult: Alert was NOT marked read!")
                    mAlertBeingViewedInWebActivity?.let {
                        view?.alertWasRead(it, false)
                    }
                }
            }
            // Delete flag
            if (resultCode and 0x2100 == 0x2100) {
                view?.initiateDeleteForAlert(mAlertBeingViewedInWebActivity)
            }
            // Forget the alert that was being viewed in the web activity
            mAlertBeingViewedInWebActivity = null
        }
    }

    /**
     * Always opens a login for a new session, whatever the cause.
     */
    fun receiveTimeout(cause: String?) {
        view?.navigateToLoginForNewSession()
    }

    /**
     * While no view is attached the call is dropped without setting the flag, so a later call can
     * still start re-auth.
     */
    fun navigateToLoginForReauth(cause: String) {
        if (view != null && !mIsReauthenticating) {
            mIsReauthenticating = true
            view?.navigateToLoginForReauth(cause)
        }
    }

    fun setAlertBeingViewedInWebActivity(alertBeingViewedInWebActivity: Alert?) {
        this.mAlertBeingViewedInWebActivity = alertBeingViewedInWebActivity
    }

    /**
     * Read from the repository on each access; null when there is no demo config.
     */
    val brandName : String?
        get() = repo.getDemoConfig()?.brandName


    /**
     * Nothing happens when the EPS user service is null. On error, the offline message appears
     * only if the error was not caused by an interruption and the device has no connection.
     * Otherwise the server's message is shown; for example, an interrupted request made while
     * offline shows error.message.
     */
    fun getProfileCompleteness() {
        eps.userService?.let {
            it.getProfileCompletion { _, profileCompletion, error ->
                if (profileCompletion != null) {
                    view?.updateProfileCompletion(profileCompletion)
                } else if (error != null) {
                    view?.loadEnded()
                    if (!error.causedByInterruption && !NetworkChecker().connectedToInternet(ImcApplication.app)) {
                        view?.showError(
                                ImcApplication.app.getString(R.string.offline_error_title),
                                ImcApplication.app.getString(R.string.offline_error_message)
                        )
                    } else {
                        view?.showError(null, error.message)
                    }
                }
            }
        }

    }
    /**
     * A header that arrives within 5000 ms of the request is shown. A header that arrives later,
     * or any error, clears the header. If both the header and the error are null, the view is not
     * called.
     */
    fun refreshDynamicHeader() {
        val timeStart: Long = System.currentTimeMillis()
        eps.dashboard?.refreshDynamicHeader { _, dynamicHeader: DynamicHeader?, error: EPSError? ->
            if (dynamicHeader != null && System.currentTimeMillis() - timeStart <= 5000) {
                view?.headerRefreshed(dynamicHeader)
            } else if (error != null || dynamicHeader != null) {
                // Any error, or an answer after more than 5 seconds, clears the header by passing null.
                view?.headerRefreshed(null)
            }
        }
    }

    /**
     * The untyped response is cast to LockUnlockStatusResponse, and only its lock status is passed
     * to the view.
     */
    fun getLockUnlockStatus() {
        eps.credit.getLockStatus { response: Any?, error: EPSError? ->
            if (response != null) {
                val lockUnlockStatusResponse = response as LockUnlockStatusResponse
                view?.lockStatusUpdated(lockUnlockStatusResponse.lockStatus?.experianLockStatus!!)
            } else if (error != null) {
                view?.showError("error", error.message)
            }
        }
    }

    /**
     * Loading ends only on error; a successful device list is passed on without a loadEnded call.
     */
    fun getDeviceList() {
        eps.digitalPrivacy.deviceList { devices, error ->
            if (devices != null) {
                view?.digitalPrivacyDevicesReceived(devices)
            } else if (error != null) {
                view?.loadEnded()
                view?.showError(null, error.message)
            }
        }
    }

    /**
     * Same handling as getDeviceList: the config goes to the view, and on error loading ends and
     * the message is shown.
     */
    fun getDigitalPrivacyConfig() {
        eps.digitalPrivacy.getConfiguration { config, error ->
            if (config != null) {
                view?.digitalPrivacyConfigurationReceived(config)
            } else if (error != null) {
                view?.loadEnded()
                view?.showError(null, error.message)
            }
        }
    }

    /**
     * A non-success status and a failed request both report false. A successful response with a
     * null body reports nothing.
     */
    fun isDfmUser() {
        addDisposable(mApi.validateDfmUser().subscribe({ response ->
            if (response.isSuccessful) {
                response.body()?.let {
                    view?.isDfmUser(it.isDFM)
                }
            } else {
                view?.isDfmUser(false)
            }
        }, { _ ->
            view?.isDfmUser(false)
        }))
    }

    /**
     * The requested URL type is sent as the "type" query parameter. Failures report null, while a
     * success with a missing body or url reports nothing.
     */
    fun getDfmUrl(urlType: String) {
        val params = HashMap<String, String>()
        params["type"] = urlType
        addDisposable(mApi.getDfmUrl(params).subscribe({ response ->
            if (response.isSuccessful) {
                response.body()?.let { dfmRespone ->
                    dfmRespone.url?.let { view?.dfmUrl(it) }
                }
            } else {
                view?.dfmUrl(null)
            }
        }, { _ ->
            view?.dfmUrl(null)
        }))
    }

    /**
     * An error takes precedence; the details are checked only when no error was returned.
     */
    fun getServiceDetails() {
        eps.partnerDetailsService.getServiceDetails { serviceDetails, error ->
            if (error != null) {
                view?.showError("Error", error.message)
            } else if (serviceDetails != null) {
                hideViewsForNonCyberSubTypes(serviceDetails)
            }
        }
    }

    /**
     * Views are hidden when no entry has serviceId "service_cyberagent" or when that entry's
     * active is false. A null active counts as not hidden, because it is compared to false
     * exactly.
     */
    private fun hideViewsForNonCyberSubTypes(serviceDetails: List<ServiceDetails>) {
        val details = serviceDetails.firstOrNull {
            it.serviceId == "service_cyberagent"
        }
        if (details == null || details.active == false) {
            view?.hideViewsForNonCyberSubTypes()
        }
    }
}
