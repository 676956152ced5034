/*
 * Configures product selection from a response, a target page and a deep-link flag, then updates
 * after scrolling.
 */
package com.vellania.imc.mvp.viewcontracts

import com.vellania.imc.api.dto.ProductSelectionResponse

interface ProductSelectionView : BaseView {
    fun configure(
        productSelectionResponse: ProductSelectionResponse,
        targetPage: Int,
        wasDeepLinked: Boolean
    )
    fun updateViewAfterScroll(index: Int)
}
