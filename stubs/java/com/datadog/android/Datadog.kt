// Plain stand-in for the Datadog Android SDK (com.datadog.android, dd-sdk-android 1.x), which Maven
// does not serve. It sends nothing anywhere: it only keeps what initialize is given.
package com.datadog.android

import android.content.Context
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent

object Datadog {
    var credentials: Credentials? = null
        private set
    var configuration: Configuration? = null
        private set
    var trackingConsent: TrackingConsent? = null
        private set

    @JvmStatic
    fun isInitialized(): Boolean = credentials != null

    @JvmStatic
    fun initialize(context: Context, credentials: Credentials, configuration: Configuration, trackingConsent: TrackingConsent) {
        this.credentials = credentials
        this.configuration = configuration
        this.trackingConsent = trackingConsent
    }
}
