/*
 * Handles a failed alert lookup by logging a debug message through Timber and printing the
 * throwable's stack trace.
 */
package com.vellania.imc.activities

import timber.log.Timber

internal object MainWebActivityOnAlertsReceivedLambda : Function1<Throwable, Unit> {
  override fun invoke(throwable: Throwable) {
    Timber.d("onAlertsReceived: Error when searching for alert to launch alert detail activity.")
    throwable.printStackTrace()
  }
}
