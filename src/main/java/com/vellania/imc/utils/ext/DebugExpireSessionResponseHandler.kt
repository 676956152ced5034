/*
 * Logs the response code and headers of a debug session-expiry request at debug level.
 */
package com.vellania.imc.utils.ext

import okhttp3.ResponseBody
import retrofit2.Response
import timber.log.Timber

internal object DebugExpireSessionResponseHandler : (Response<ResponseBody>) -> Unit {

    override fun invoke(response: Response<ResponseBody>) {
        Timber.d("debugExpireSessionClicked: Response Code: %d", response.code())
        // Headers are rendered through toString, so every header name and value goes to the log.
        Timber.d("debugExpireSessionClicked: Response Headers: %s", response.headers().toString())
    }
}
