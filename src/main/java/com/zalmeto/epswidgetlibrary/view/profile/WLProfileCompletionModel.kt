package com.zalmeto.epswidgetlibrary.view.profile

import com.zalmeto.epswidgetlibrary.contract.WLDataModel
import com.zalmeto.epswidgetlibrary.theme.WLGlobalTheme

/**
 * WLProfileCompletionModel - a data model that holds data related to the WLProfileCompletionView widget.
 * A new instance of this data model should be passed into WLProfileCompletionView's updateData function.
 */
data class WLProfileCompletionModel(
    val profileCompletionPct: Int = 0,
    val itemsMonitored: Int = 0,
    val firstCategory: String = "",
    val firstCategoryPct: Int = 0,
    val secondCategory: String = "",
    val secondCategoryPct: Int = 0,
    val thirdCategory: String = "",
    val thirdCategoryPct: Int = 0,

    val profileProgressColor: Int = WLGlobalTheme.globalThemeData.primaryColor
) : WLDataModel
