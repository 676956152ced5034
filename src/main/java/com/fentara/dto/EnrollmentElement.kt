package com.fentara.dto

import java.util.LinkedHashMap

/**
 * Object will be pasred as per this format
 * {"type":"text","constraints":[{"type":"regex", "pattern": "^[0-10]{2}$", "message": "Invalid 'Quantitysdfdsf' format"}], "id":"Firstname", "title":"Your first name:", "tooltip": "Your first name on ONLY the credit card you wish to connect"}
 */
data class EnrollmentElement(val id: String, val title: String?, val tooltip: String?,
    val choices: LinkedHashMap<String, String>?, val constraints: MutableList<EnrollmentConstraint>?,
    val type: String)
