/*
 * Intercepts every OkHttp request made through the client it is added to. It first checks
 * connectivity, then forwards the request and returns the server's response as is. Whenever the
 * request ends in a non-2xx response or an exception, the request URL is stored in
 * ImcAnalyticsController.lastFailedUrl.
 */
package com.vellania.imc.api

import android.app.Application
import com.vellania.imc.R
import com.vellania.imc.api.errorhandling.exceptions.NoConnectivityException
import com.vellania.imc.utils.NetworkChecker
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RequestInterceptor(
    private val mSession: Session,
    private val mApp: Application,
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Checked before the chain proceeds, so with no connection no network call is attempted
        // and callers receive NoConnectivityException carrying the localized no-internet text.
        if (!NetworkChecker().connectedToInternet(mApp))
            throw NoConnectivityException(mApp.resources.getString(R.string.no_internet))

        val originRequest: Request = chain.request()
        val originUrl: HttpUrl = originRequest.url

        val builderUrl: HttpUrl = originUrl.newBuilder().build()

        val requestBuilder: Request.Builder = originRequest.newBuilder().url(builderUrl)

        val modifiedRequest = requestBuilder.build()
        return try {
            val response: Response = chain.proceed(modifiedRequest)
            // A non-2xx response is still returned unchanged; it is only recorded as the last
            // failed URL.
            if (response.isSuccessful) {
                response
            } else {
                ImcAnalyticsController.lastFailedUrl = modifiedRequest.url.toString()
                response
            }
        } catch (e: Exception) {
            // The URL is recorded and then the same exception is rethrown.
            ImcAnalyticsController.lastFailedUrl = modifiedRequest.url.toString()
            throw e
        }
    }
}
