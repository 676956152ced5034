/*
 * Holds five optional font styles for kotlinx serialization; a style whose key is missing stays
 * null.
 */
package com.zalmeto.internal.services.branding.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Fonts(
    @SerialName("header.large")
    var header_large: HeaderLarge? = null,
    @SerialName("header.largereg")
    var header_largereg: HeaderLargereg? = null,
    @SerialName("header.small")
    var header_small: HeaderSmall? = null,
    @SerialName("header.smallbold")
    var header_smallbold: HeaderSmallbold? = null,
    @SerialName("small.font")
    var small_font: SmallFont? = null
)
