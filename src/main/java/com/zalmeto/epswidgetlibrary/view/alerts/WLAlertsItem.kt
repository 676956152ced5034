package com.zalmeto.epswidgetlibrary.view.alerts

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

/**
 * Class for WLAlert UI
 * @property title Alert Title
 * @property message Alert Description
 */
data class WLAlertsItem(
    val title: String = "",
    val message: String = ""
) : WLDataModel
