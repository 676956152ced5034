package com.zalmeto.epswidgetlibrary.view.creditscore

import android.graphics.drawable.Drawable

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

/**
 * This data class defines model for WLCreditScore Widget
 */
data class WLCreditScoreModel(
    val title: String = "Credit Score",
    val icon: Drawable? = null,
    val items: ArrayList<WLCreditScoreItem> = ArrayList()
) : WLDataModel
