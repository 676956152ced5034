package com.zalmeto.epswidgetlibrary.view.dynamicheader

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

/**
 * Data model for [WLDynamicHeaderView] view that consists of simple string for
 * [primaryText] and [actionText] and [WLDynamicHeaderViewType] to
 * describe the style of [WLDynamicHeaderView].
 *
 * @property primaryText Primary text of dynamic header.
 * @property actionText Text label to give signify and invite action.
 * @property type Widget state.
 */
data class WLDynamicHeaderModel(
    val primaryText: String = "",
    val actionText: String = "",
    val type: WLDynamicHeaderViewType = WLDynamicHeaderViewType.WELCOME
) : WLDataModel
