/*
 * Bundles text fields, counts and active, inactive and bundled service lists into one immutable
 * value that kotlinx.serialization can encode and decode.
 */
package com.zalmeto.internal.services.dashboard.models

import kotlinx.serialization.Serializable

/**
 * The kotlinx plugin generates a serializer for this class, so MonitoredLocation must also be
 * serializable or the bundleServices property will not compile.
 */
@Serializable
data class MonitoringDetails(
    val icon: String,
    val containerTitle: String,
    val summaryHeader: String,
    val summaryContent: String,
    val monitoredLocationsHeader: String,
    val callToActionText: String,
    val unreadAlertCount: Int,
    val countedMonitoredElements: Int,
    val activeServices: List<String>,
    val inactiveServices: List<String>,
    val bundleServices: List<MonitoredLocation>
)
