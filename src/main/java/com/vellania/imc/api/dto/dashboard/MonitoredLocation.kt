package com.vellania.imc.api.dto.dashboard

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A location the bundle monitors; sent as an extra in lists, so it is Parcelable.
 */
@Parcelize
data class MonitoredLocation(
    val id: String,
    val name: String
) : Parcelable
