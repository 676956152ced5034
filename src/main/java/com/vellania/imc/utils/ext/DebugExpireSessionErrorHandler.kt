/*
 * Logs the message of an error from a debug session-expiry request at debug level.
 */
package com.vellania.imc.utils.ext

import timber.log.Timber

internal object DebugExpireSessionErrorHandler : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Timber.d("DEBUG Logout error: %s", error.message)
    }
}
