/*
 * Holds the list of score factor rows handed to the widget as one update.
 */
package com.zalmeto.epswidgetlibrary.view.scorefactors

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

import java.util.ArrayList

data class WLScoreFactorsModel(
    val items: ArrayList<WLScoreFactorsItem> = arrayListOf()
) : WLDataModel
