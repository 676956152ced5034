package com.fentara.dto

/**
 * Data model for data received from fentara
 * Sample data format - Object will be pasred as per this format
 * {"type":"title", "title":"Enroll your credit card", "subtitle":"Enroll two years of credit card statements", "helpText":"For more details", "formatExample":"ghhjfkdg"}
 */
data class EnrollmentDataPage(val type: String, val title: String? = null,
    val subtitle: String? = null, val helpText: String? = null, val formatExample: String? = null,
    val handHolding: String? = null, val cta: String? = null)
