/*
 * Loads map data for an alert and checks the HTTP status of each response. A 200 returns the body,
 * a 302 sends the view to login for reauthentication, and any other code is an error. It also
 * tells the API that an alert was read, and it turns activity results into view actions. Each
 * subscription is added to compositeDisposable, and activityResult builds up flag bits that its
 * setter pushes to the view.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.api.dto.Alert
import com.vellania.imc.api.dto.MappableAlertData
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.other.UriHelper
import com.vellania.imc.mvp.viewcontracts.AlertMapActivityView
import com.vellania.imc.rx.errorhandling.exceptions.RxFatalException
import com.vellania.imc.rx.errorhandling.exceptions.RxRedirectException

import java.net.HttpURLConnection

import timber.log.Timber

/**
 * Presenter for the alert map activity.
 */
class AlertMapActivityPresenter(mApi: Api, val uriHelper: UriHelper, repo: ConfigsRepository) : BasePresenter<AlertMapActivityView>(mApi,repo), InlineLoginPresenter {

    fun getMappableAlertData(alert: Alert) {
        view?.loadStarted()

        val flowable = mApi.getMappableAlertData(alert)

        // An exception thrown inside map ends the stream and is delivered to the error callback of
        // subscribe.
        val disposable = flowable
                // Map to validate response from API (302 responses redirect to login for reauthentication)
                .map {
                    when (it.code()) {
                        // A null body fails this cast, and the failure reaches the error callback
                        // as an ordinary error.
                        HttpURLConnection.HTTP_OK -> it.body() as MappableAlertData
                        HttpURLConnection.HTTP_MOVED_TEMP -> {
                            // A missing location header becomes "", and a missing logout cause
                            // also becomes "".
                            val redirectLocation = it.headers()?.get("location") ?: ""
                            val logoutCause = uriHelper.getLogoutCauseFromUri(redirectLocation) ?: ""
                            view?.navigateToLoginForReauth(logoutCause)
                            // Navigation has already started at this point, so the exception only
                            // stops the stream. Its type lets the error callback tell a redirect
                            // apart from a real failure.
                            throw RxRedirectException()
                        }
                        else -> {
                            throw RxFatalException("Unhandled Response Code [${it.code()}]")
                        }
                    }
                }
                .subscribe({
                    view?.onReceivedMappableAlertData(it)
                }, { error ->
                    if (error is RxRedirectException) {
                        view?.loadEnded()
                    } else {
                        error.printStackTrace()
                        // Unhandled status codes and failed casts end up here, and this path does
                        // not call loadEnded.
                        view?.onErrorLoadingMappableAlertData()
                    }
                }, {
                    // On success, loading ends here, which happens only if the stream completes.
                    view?.loadEnded()
                }
                )

        compositeDisposable.add(disposable)
    }

    fun updateAlertReadCountOnApi(alert: Alert) {
        val flowable = mApi.updateAlertRead(alert)

        // The outcome is only logged and the view is never told, so a failed update is not shown
        // to the user.
        val disposable = flowable.subscribe({
            Timber.d("successfully updated unread alert on map")
        }, {error ->
            Timber.d("error on updating unread alert on map ${error?.message}")
        })

        compositeDisposable.add(disposable)
    }

    // Activity Results Code
    var activityResult = 0
        set(value) {
            // Each assignment is passed to the view right away, so the view always holds the
            // latest value.
            field = value
            view?.setViewResult(this.activityResult)
        }

    override fun receivedActivityResult(requestCode: Int, resultCode: Int) {
        when (requestCode) {
            4096 -> when (resultCode) {
                4097 -> view?.reloadView()
                4098 -> view?.killApp()
            }
            8192 -> {
                // All 0x2100 bits must be set in the result code
                if ((resultCode and 0x2100) == 0x2100) {
                    // The OR keeps bits that were already set, so 0x1 becomes 0x2101. The setter
                    // sends this value to the view before closeView runs.
                    this.activityResult = this.activityResult or 0x2100
                    view?.closeView()
                }
            }
        }
    }

}
