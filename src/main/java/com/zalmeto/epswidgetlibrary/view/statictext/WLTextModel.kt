package com.zalmeto.epswidgetlibrary.view.statictext

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

/**
 * Data model class used by the [WLTextView]
 *
 * @property title a string used as the title of the [WLTextView].
 * @property description a string used as the description of the [WLTextView].
 * @property isInfoIconVisible whether the info icon of the [WLTextView] is shown.
 */
data class WLTextModel(
    val title: String = "",
    val description: String = "",
    val isInfoIconVisible: Boolean = false,
) : WLDataModel
