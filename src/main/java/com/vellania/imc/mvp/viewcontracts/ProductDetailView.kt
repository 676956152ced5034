/*
 * Product detail contract that sets up close and CTA buttons, a pinned and a scrollable header
 * from the bundle name and prices, service details and a scroll listener. It then toggles the
 * pinned header and navigates onward.
 */
package com.vellania.imc.mvp.viewcontracts

import com.vellania.imc.api.dto.ProductSelectionResponse
import com.vellania.imc.mvp.presenters.LocatedViewType

interface ProductDetailView : BaseView {
    fun getViewLocation(viewType: LocatedViewType): IntArray
    fun setupCloseButton()
    fun setupCallToActionButton(ctaText: String)
    fun setupPinnedHeader(bundleName: String, prices: ArrayList<ProductSelectionResponse.Bundle.Price>?)
    fun setupScrollableHeader(bundleName: String, prices: ArrayList<ProductSelectionResponse.Bundle.Price>?)
    fun setupServiceDetailViews(services: ArrayList<ProductSelectionResponse.Bundle.Service>?)
    fun setupScrollChangeListener()
    fun setPinnedHeaderVisibility(isVisible: Boolean)

    fun navigateToValidation()
    fun navigateToEnrollmentWithResult()
    fun closeView()
}
