/*
 * Holds optional subheader text and mobile action fields, and every property defaults to null.
 */
package com.vellania.imc.api.dto

data class Subheader(
    val message: String? = null,
    val mobileActionText: String? = null,
    val mobileAction: String? = null,
    val messageId: String? = null
)
