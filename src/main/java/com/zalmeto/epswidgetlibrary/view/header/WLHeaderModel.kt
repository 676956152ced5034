/*
 * Holds the header widget's data; WLHeaderView.updateData reads only message.
 */
package com.zalmeto.epswidgetlibrary.view.header

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

data class WLHeaderModel(
    val name: String,
    val message: String
) : WLDataModel
