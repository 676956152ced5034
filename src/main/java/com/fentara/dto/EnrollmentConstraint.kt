package com.fentara.dto

/**
 * Sample data format - Object will be pasred as per this format
 * {"type":"formatType", "min":0, "max":255, "match":true,"pattern":"^[0-10]{2}$","message":"Invalid 'Quantitysdfdsf' format"}
 */
data class EnrollmentConstraint(val message: String? = null, val pattern: String? = null, val match: Boolean? = null, val type: String, val max: Int? = null, val min: Int? = null)
