/*
 * Loads the product selection list and tracks which page the user is on. getData shows loading and
 * fetches from the Api; on success it configures the view with the response body and the last
 * selected index, then loads branding and ends loading, while failures show an error message.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.R
import com.vellania.imc.api.Api
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.ProductSelectionView

class ProductSelectionPresenter(mApi: Api, repo: ConfigsRepository) : BasePresenter<ProductSelectionView>(mApi, repo) {
    var configured = false
    /**
     * Kept by onPageSelected so a later getData restores the same page.
     */
    var selectedIndex = 0

    fun getData() {
        view?.loadStarted()
        val disposable = mApi.getProductSelection().subscribe({ response ->
            if (response.isSuccessful) {
                view?.configure(response.body()!!, selectedIndex, false)

                configured = true

                loadBranding()

                view?.loadEnded()
            }
            else {
                view?.showError(
                    ImcApplication.app.getString(R.string.failed_to_load),
                    ImcApplication.app.getString(R.string.could_not_load_products)
                )
            }

        }, {
            view?.showError(
                ImcApplication.app.getString(R.string.failed_to_load),
                ImcApplication.app.getString(R.string.could_not_load_products)
            )
        })

        // Held in compositeDisposable along with the presenter's other subscriptions.
        compositeDisposable.add(disposable)
    }

    fun onPageSelected(position: Int) {
        selectedIndex = position
        view?.updateViewAfterScroll(position)
    }
}
