/*
 * Turns a branding HTTP response into a one-item stream. Status 200 emits the response body. Any
 * other status records a communication error against the prelogin URL and emits a fatal error
 * instead.
 */
package com.vellania.imc.mvvm

import com.vellania.imc.api.dto.Branding
import com.vellania.imc.rx.errorhandling.exceptions.RxFatalException
import com.vellania.imc.skacore.util.UriUtils
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import io.reactivex.Observable
import io.reactivex.ObservableSource
import retrofit2.Response

internal object BrandingResponseMapper : (Response<Branding>) -> ObservableSource<Branding> {
    override fun invoke(response: Response<Branding>): ObservableSource<Branding> = when {
        // Only the exact code 200 counts as success. A 204 or 304 takes the else branch below.
        response.code() == 200 -> Observable.just(response.body())
        else -> {
            ImcAnalyticsController.trackCommunicationError(
                    null,
                    UriUtils
                            .appendPathAndQueryToBaseUrl("app/prelogin")
                            .toString()
            )
            // The message carries the numeric status, for example "Unhandled response code [500]
            // when retrieving branding".
            Observable.error(RxFatalException("Unhandled response code [${response.code()}] when retrieving branding"))
        }
    }
}
