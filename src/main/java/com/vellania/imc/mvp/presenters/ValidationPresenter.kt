/*
 * Checks a member id through the Api and hands the result to the view, showing loading while the
 * request runs.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.R
import com.vellania.imc.api.Api
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.ValidationView

class ValidationPresenter(mApi: Api, repo: ConfigsRepository) : BasePresenter<ValidationView>(mApi, repo) {

    /**
     * Exposes the Api this presenter was built with.
     */
    fun provideApi(): Api {
        return mApi
    }

    fun ctaClicked(value: String) {
        // Validation runs only when isDoubleClick returns false.
        if (!isDoubleClick()) {
            validate(value)
        }
    }

    fun validate(id: String) {
        view?.showLoading(true)

        val disposable = mApi.checkMemberValidation(id)
            .subscribe( { response ->
                view?.showLoading(false)
                // The body is passed on even for unsuccessful responses and may be null.
                view?.getValidationResponseObject(response.body())
            }, { error ->
                view?.showLoading(false)
                view?.showError(ImcApplication.app.getString(R.string.validation_failed), error.message)
            })
        compositeDisposable.add(disposable)
    }
}
