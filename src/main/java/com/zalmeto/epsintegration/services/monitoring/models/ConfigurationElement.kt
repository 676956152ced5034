/*
 * Serializable settings for one monitored element type: its title, group, parent and child row
 * limits, and primary support.
 */
package com.zalmeto.epsintegration.services.monitoring.models

import kotlinx.serialization.Serializable

@Serializable
data class ConfigurationElement(
    val type: MonitoredElementType,
    val title: String,
    val typeGroup: ConfigurationTypeGroup,
    val maxRowsParent: Int,
    val maxRowsChild: Int,
    val supportsPrimary: Boolean,
)
