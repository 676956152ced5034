/*
 * Profile entry with a title, subtitle and icon resource; its type defaults to NONE when omitted.
 */
package com.vellania.imc.activities.profile

import com.vellania.imc.api.dto.BaseProfileItem
import com.vellania.imc.api.dto.BaseProfileItemType

open class ProfileItem(
        title: String,
        subtitle: String,
        icon: Int,
        type: BaseProfileItemType = BaseProfileItemType.NONE
) : BaseProfileItem(title, subtitle, icon, type)
