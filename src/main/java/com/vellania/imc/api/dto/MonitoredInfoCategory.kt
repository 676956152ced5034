/*
 * Groups monitored element types into identity or financial kinds.
 */
package com.vellania.imc.api.dto

enum class MonitoredInfoCategory {
   Identity,
   Financial
}
