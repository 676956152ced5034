// Plain stand-in for the Datadog Android SDK's Configuration (dd-sdk-android 1.x); holds what it is given.
package com.datadog.android.core.configuration

import com.datadog.android.rum.tracking.ViewTrackingStrategy

data class Configuration(
    val logsEnabled: Boolean,
    val tracesEnabled: Boolean,
    val crashReportsEnabled: Boolean,
    val rumEnabled: Boolean,
    val trackInteractions: Boolean,
    val longTaskThresholdMs: Long?,
    val viewTrackingStrategy: ViewTrackingStrategy?
) {
    class Builder(
        private val logsEnabled: Boolean,
        private val tracesEnabled: Boolean,
        private val crashReportsEnabled: Boolean,
        private val rumEnabled: Boolean
    ) {
        private var trackInteractions = false
        private var longTaskThresholdMs: Long? = null
        private var viewTrackingStrategy: ViewTrackingStrategy? = null

        fun trackInteractions(): Builder = apply { trackInteractions = true }

        fun trackLongTasks(longTaskThresholdMs: Long): Builder = apply { this.longTaskThresholdMs = longTaskThresholdMs }

        fun useViewTrackingStrategy(strategy: ViewTrackingStrategy): Builder = apply { viewTrackingStrategy = strategy }

        /**
         * Here the settings are only recorded; in the Datadog SDK they decide which features
         * initialization starts.
         */
        fun build(): Configuration = Configuration(
            logsEnabled, tracesEnabled, crashReportsEnabled, rumEnabled,
            trackInteractions, longTaskThresholdMs, viewTrackingStrategy
        )
    }
}
