package com.vellania.imc.api.dto

data class Prepay(
    val enabled: Boolean,
    val pages: List<Page>
)

/**
 * True only when prepay is present, enabled and has at least one page.
 */
fun Prepay?.isPrepayValid(): Boolean =
    this != null && enabled && !pages.isNullOrEmpty()
