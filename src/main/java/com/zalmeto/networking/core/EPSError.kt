package com.zalmeto.networking.core

import java.io.InterruptedIOException

/**
 * The error of a request: the transport failure, the HTTP error status or the failed
 * deserialization, kept as [exception] (also the [cause]).
 */
class EPSError private constructor(val exception: Throwable) : Exception(exception.message, exception) {

    /**
     * True when the request was interrupted or cancelled rather than failed.
     */
    val causedByInterruption: Boolean
        get() = exception is InterruptedException || exception is InterruptedIOException

    companion object {
        @JvmStatic
        fun wrap(t: Throwable): EPSError = t as? EPSError ?: EPSError(t)
    }
}
