/*
 * Categories that a BaseProfileItem carries in its type field, including a NONE value.
 */
package com.vellania.imc.api.dto

enum class BaseProfileItemType {
    MONITORED_INFORMATION,
    CHILD_MONITORING,
    PROFILE_SETTINGS,
    ALERTS_NOTIFICATIONS,
    SUPPORT_SERVICES,
    LOST_WALLET,
    IDENTITY_RESTORATION,
    IDENTITY_THEFT,
    NONE
}
