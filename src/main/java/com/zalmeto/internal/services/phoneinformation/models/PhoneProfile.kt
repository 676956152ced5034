/*
 * Holds one phone number's lookup details, with its current and original carriers, as a single
 * value.
 */
package com.zalmeto.internal.services.phoneinformation.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Both annotations need PhoneCarrier to be parcelable and serializable too, or this class won't
 * compile.
 */
@Parcelize
@Serializable
data class PhoneProfile(
    val providerRequestId: String,
    val nationalFormat: String,
    val countryCode: String,
    val currentCarrier: PhoneCarrier,
    val originalCarrier: PhoneCarrier
) : Parcelable
