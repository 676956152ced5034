/*
 * Loads branding from the API at launch and decides where to send the user next. loadBranding
 * turns a 200 response into its body and any other code into an error, then passes the errors to
 * three chained retry handlers; the branding that comes through is run through withDemoColours,
 * stored in mBranding and handed to the view. loadSession reads mBranding to choose between prepay
 * and login, so its result depends on whether loadBranding has already delivered. The session is
 * invalidated both on a 302 during branding and at the start of loadSession.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.isPrepayValid
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.LaunchView
import com.vellania.imc.rx.errorhandling.exceptions.RxDelayedRetryException
import com.vellania.imc.rx.errorhandling.exceptions.RxInstantRetryException
import com.vellania.imc.rx.errorhandling.retryfuncs.RetryInstantly
import com.vellania.imc.rx.errorhandling.retryfuncs.RetryOnConnectivityRestored
import com.vellania.imc.rx.errorhandling.retryfuncs.RetryWithBackoff
import com.vellania.imc.skacore.util.UriUtils
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import io.reactivex.Observable
import timber.log.Timber

/**
 * Launch Presenter
 */
class LaunchPresenter
(private val mSession: Session,
 api: Api,
 val repo: ConfigsRepository): BasePresenter<LaunchView>(api, repo) {

    // Once branding is available, the view is asked to check its launch intent.
    fun onBrandingLoaded() {
        view?.checkIfHandledIntent()
    }

    /**
     * Invalidates any existing session, then navigates the user
     *  - to prepay when the branding has a valid prepay and there is no valid refresh token
     *  - to login otherwise
     */
    fun loadSession() {
        val hasSession = mSession.hasValidSession()
        Timber.d("loadSession: hasSession? %b", hasSession)

        if(hasSession){
            mSession.invalidateSession()
        }

        // mBranding is set only in loadBranding's subscriber, so before branding arrives the
        // prepay value passed here is null.
        if(mBranding?.prepay.isPrepayValid() && !mSession.hasValidRefreshToken()) {
            view?.startPrepayActivity()
        } else {
            view?.startLoginActivity()
        }
    }


    override fun loadBranding() {

        // This same object is passed to the first retryWhen below, so its state decides which
        // error the 302 branch emits.
        val instantRetry = RetryInstantly(1)
        val branding = mApi.getBranding(true)

        branding
                .flatMap { response ->
                    when (response.code()) {
                        200 -> { Observable.just(response.body()) }
                        302 -> {
                            // Only an attached view gets the redirect callback and triggers
                            // session invalidation; without a view the 302 still goes on to the
                            // retry decision below.
                            if (this.view != null) {
                                this.view?.handleRedirectOnPreLogin()
                                mSession.invalidateSession()
                            }
                            // While instantRetry reports retries left, a 302 emits an
                            // instant-retry error; after that, the 302 is tracked as a
                            // communication error and a delayed-retry error is emitted, like any
                            // other code.
                            if(instantRetry.hasRetries()) {
                                Observable.error<Branding>(RxInstantRetryException("Got 302 response code when requesting prelogin."))
                            } else {
                                ImcAnalyticsController.trackCommunicationError(null, UriUtils.appendPathAndQueryToBaseUrl("app/prelogin").toString())
                                Observable.error<Branding>(RxDelayedRetryException("Unhandled response code [${response.code()}] when retrieving branding"))
                            }
                        }
                        else -> {
                            ImcAnalyticsController.trackCommunicationError(null, UriUtils.appendPathAndQueryToBaseUrl("app/prelogin").toString())
                            Observable.error<Branding>(RxDelayedRetryException("Unhandled response code [${response.code()}] when retrieving branding"))
                        }
                    }
                }
                .retryWhen(instantRetry)
                .retryWhen(RetryOnConnectivityRestored(view))
                .retryWhen(RetryWithBackoff(Int.MAX_VALUE, false, view))
                .subscribe {
                    // The stored value is what loadSession later reads for the prepay check.
                    mBranding = withDemoColours(it)
                    view?.onLoadedBranding(mBranding!!)
                }
                .let { brandingSubscription = it }

    }

    // Null when there is no demo config.
    fun getLogoLink(): String? = repo.getDemoConfig()?.logoLink

    fun hasValidSession(): Boolean {
        return mSession.hasValidSession()
    }

}
