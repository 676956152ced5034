/*
 * Holds the identity monitoring widget's data: a title, lists of active and inactive service
 * names, and a progress bar colour.
 */
package com.zalmeto.epswidgetlibrary.view.identity.monitoring

import com.zalmeto.epswidgetlibrary.contract.WLDataModel
import com.zalmeto.epswidgetlibrary.theme.WLGlobalTheme

data class WLIdentityMonitoringModel(
    val title: String = "",
    val activeServices: List<String>,
    val inactiveServices: List<String>,
    val progressBarColor: Int = WLGlobalTheme.globalThemeData.primaryColor
) : WLDataModel
