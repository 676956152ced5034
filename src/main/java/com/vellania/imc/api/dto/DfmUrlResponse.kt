package com.vellania.imc.api.dto

/**
 * The DFM page URL to open; null when the server sends none.
 */
data class DfmUrlResponse(
    val url: String?
)
