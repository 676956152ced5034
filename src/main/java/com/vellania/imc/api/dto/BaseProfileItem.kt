/*
 * Open base for profile entries: title, subtitle, Int icon and BaseProfileItemType category.
 */
package com.vellania.imc.api.dto

open class BaseProfileItem(val title: String, val subtitle: String, val icon: Int, val type: BaseProfileItemType)
