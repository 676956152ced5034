/*
 * Wraps the list of article items the articles widget shows, empty by default.
 */
package com.zalmeto.epswidgetlibrary.view.articles

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

data class WLArticlesModel(val items: List<WLArticlesItem> = emptyList()) : WLDataModel
