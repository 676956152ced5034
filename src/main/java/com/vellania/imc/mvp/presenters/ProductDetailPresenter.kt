/*
 * Feeds one product bundle into a detail screen and keeps its pinned header in step with
 * scrolling. setPresenterInitialState must store the bundle before initViews, which reads it to
 * build the headers, the service list and the call-to-action button.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.api.dto.ProductSelectionResponse
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.ProductDetailView

const val Y_VALUE_INDEX = 1

class ProductDetailPresenter(mApi: Api, repo: ConfigsRepository) : BasePresenter<ProductDetailView>(mApi, repo) {

    private lateinit var productBundle: ProductSelectionResponse.Bundle

    fun setPresenterInitialState(productBundle: ProductSelectionResponse.Bundle) {
        this.productBundle = productBundle
    }

    fun initViews() {
        view?.setupCloseButton()
        view?.setupScrollableHeader(productBundle.name, productBundle.price)
        view?.setupServiceDetailViews(productBundle.services)
        view?.setupCallToActionButton(productBundle.name)
        view?.setupPinnedHeader(productBundle.name, productBundle.price)
        view?.setupScrollChangeListener()
    }

    fun closeButtonClicked() {
        view?.closeView()
    }

    fun callToActionClicked() {
        if (shouldGoToValidation()) {
            view?.navigateToValidation()
        } else {
            view?.navigateToEnrollmentWithResult()
        }
    }

    fun onScrollChanged() {
        val scrollableViewLocation: IntArray? = view?.getViewLocation(LocatedViewType.SCROLLABLE_HEADER)
        val pinnedViewLocation: IntArray? = view?.getViewLocation(LocatedViewType.PINNED_HEADER)

        // Index 1 of each location array is its y; a missing view leaves the array null, which
        // counts as 0.
        val scrollableHeaderY = scrollableViewLocation?.get(Y_VALUE_INDEX) ?: 0
        val pinnedHeaderY = pinnedViewLocation?.get(Y_VALUE_INDEX) ?: 0

        // The pinned header shows once the scrolling header reaches or passes it: 120 against 80
        // hides it, 60 against 80 shows it, and with no view both are 0, so it shows.
        val shouldShow = scrollableHeaderY <= pinnedHeaderY
        view?.setPinnedHeaderVisibility(shouldShow)
    }

    fun shouldGoToValidation(): Boolean {
        return false
    }
}
