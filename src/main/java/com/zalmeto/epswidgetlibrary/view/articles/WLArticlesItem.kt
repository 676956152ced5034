/*
 * Holds one article card's title, body text and image drawable as a widget data model.
 */
package com.zalmeto.epswidgetlibrary.view.articles

import android.graphics.drawable.Drawable

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

data class WLArticlesItem(
    val articleCenterTitle: String,
    val articleCenterContent: String,
    val articleImage: Drawable
) : WLDataModel
