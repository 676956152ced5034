package com.zalmeto.epswidgetlibrary.view.inlinemessage

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

/**
 * The InLine card model object.
 */
data class WLInlineMessageModel(
    val title: String,
    val message: String,
    val bottomIconColor: Int,
    val bottomButtonTextColor: Int,
    val rootViewColor: Int
) :
    WLDataModel
