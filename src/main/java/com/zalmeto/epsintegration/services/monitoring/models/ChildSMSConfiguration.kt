/*
 * Holds three optional configuration sections, each of which can be null on its own.
 */
package com.zalmeto.epsintegration.services.monitoring.models

import kotlinx.serialization.Serializable

/**
 * Fields missing from the input decode to their null defaults.
 */
@Serializable
data class ChildSMSConfiguration(
    val cyberAgent: CyberAgent? = null,
    val socialMedia: SocialMedia? = null,
    val socialSecurityTrace: SocialSecurityTrace? = null,
)
