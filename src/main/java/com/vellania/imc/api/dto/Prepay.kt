/*
 * Holds the prepay settings and checks whether they are usable.
 */
package com.vellania.imc.api.dto

data class Prepay(
    val enabled: Boolean,
    val pages: List<Page>
)

fun isPrepayValid(prepay: Prepay?): Boolean =
    prepay != null && prepay.enabled && !prepay.pages.isNullOrEmpty()

/**
 * This renamed JVM method avoids a signature clash with the top-level function.
 */
@JvmName("isPrepayValidExtension")
fun Prepay?.isPrepayValid(): Boolean = isPrepayValid(this)
