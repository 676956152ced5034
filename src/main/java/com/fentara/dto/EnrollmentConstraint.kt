package com.fentara.dto

/**
 * Sample data format - Object will be pasred as per this format
 * {"type":"formatType", "min":0, "max":255, "match":true,"pattern":"^[0-10]{2}$","message":"Invalid 'Quantitysdfdsf' format"}
 */
data class EnrollmentConstraint(val message: String?, val pattern: String?, val match: Boolean?, val type: String, val max: Int?, val min: Int?)
