/*
 * Data for one score factor row: its name, display value and whether it is positive.
 */
package com.zalmeto.epswidgetlibrary.view.scorefactors

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

data class WLScoreFactorsItem(
    val factorName: String,
    val isPositive: Boolean,
    val value: String
) : WLDataModel
