/*
 * Holds the intent extra key under which PromoCodeActivity reads its PromoCodeResponse.
 */
@file:JvmName("PromoCodeActivityKt")

package com.vellania.imc.activities

const val PROMOCODE_TAG = "PromoCodeActivity"
