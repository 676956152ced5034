/*
 * Adds the bundle services to the intent under "MONITORED_LOCATIONS" as a parcelable list, in
 * their original order, leaving out the five ids listed in the filter. The filtered result is
 * copied into an ArrayList because putParcelableArrayListExtra takes that type.
 */
package com.vellania.imc.widgets

import android.content.Intent

import com.vellania.imc.api.dto.dashboard.MonitoringDetails

internal class BottomTextMonitoredLocationsAction(private val details: MonitoringDetails) : (Intent) -> Unit  {
    override fun invoke(intent: Intent) {
        intent.putParcelableArrayListExtra(
            "MONITORED_LOCATIONS",
            ArrayList(
                details.bundleServices
                    .filterNot { it.id == "score_tracker" || it.id == "credit_alert" || it.id == "credit_report" || it.id == "child_monitoring" || it.id == "medical_identity_monitoring" }
            )
        )
    }
}
