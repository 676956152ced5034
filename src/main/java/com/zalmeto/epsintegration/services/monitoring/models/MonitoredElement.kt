/*
 * Serializable record of one monitored element: its kind, a numeric id, and string key-value
 * details that are serialized under the name "value".
 */
package com.zalmeto.epsintegration.services.monitoring.models

import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
data class MonitoredElement(
    val type : MonitoredElementType,
    val id : Int,
    @SerialName("value")
    val elementValue : Map<String, String>
)
