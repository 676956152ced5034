/*
 * Splits configuration element types into two groups: personal and financial.
 */
package com.zalmeto.epsintegration.services.monitoring.models

enum class ConfigurationTypeGroup {
    personal,
    financial
}
