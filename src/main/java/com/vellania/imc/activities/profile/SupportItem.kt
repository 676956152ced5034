/*
 * Defines a support list item; its type is SUPPORT_SERVICES unless the caller passes another.
 */
package com.vellania.imc.activities.profile

import com.vellania.imc.api.dto.BaseProfileItem
import com.vellania.imc.api.dto.BaseProfileItemType

class SupportItem(
        title: String,
        subtitle: String,
        icon: Int,
        type: BaseProfileItemType = BaseProfileItemType.SUPPORT_SERVICES
) : BaseProfileItem(title, subtitle, icon, type)
