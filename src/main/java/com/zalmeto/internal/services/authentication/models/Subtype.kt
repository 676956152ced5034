/*
 * Bundles one subtype's name, numbers, price text, flags and descriptions, both as a Parcelable
 * and as serializable data.
 */
package com.zalmeto.internal.services.authentication.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Only showPlanType may be null; it becomes true when missing from JSON or the constructor call.
 */
@Parcelize
@Serializable
data class Subtype(
    val name : String,
    val typeNumber : Int,
    val pricingRoutine : Int,
    val price : String,
    val passiveAuth : Boolean,
    val shortDescription : String,
    val longDescription : String,
    val showPlanType : Boolean? = true
) : Parcelable
