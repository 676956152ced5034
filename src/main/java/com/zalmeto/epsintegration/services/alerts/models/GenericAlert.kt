/*
 * Holds an alert's common fields as a kotlinx-serializable subclass of Alert; each field overrides
 * an Alert member and defaults to null, so keys missing from input decode as null.
 */
package com.zalmeto.epsintegration.services.alerts.models

import kotlinx.serialization.Serializable

@Serializable
class GenericAlert(
    override val alertId: String? = null,
    override val alertCategory: String? = null,
    override val isRead: Boolean? = null,
    override val isArchived: Boolean? = null,
    override val date: String? = null,
    override val serviceNameDisplayLabel: String? = null,
    override val subscriberNumber: String? = null,
) : Alert() {
    companion object
}
