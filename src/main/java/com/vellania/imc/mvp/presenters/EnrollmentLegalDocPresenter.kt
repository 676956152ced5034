/*
 * Fetches enrollment data through mApi with RxJava and gives the view either the terms or the
 * privacy part, depending on which method is called. Both methods build the same chain. It makes
 * the request, turns any non-200 status into an RxFatalException and signals loadStarted at
 * subscription. It then either delivers the chosen part and ends loading, or ends loading and
 * reports the error. Each subscription is added to compositeDisposable from BasePresenter.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.EnrollmentLegalDocView
import com.vellania.imc.rx.errorhandling.exceptions.RxFatalException
import io.reactivex.Observable

class EnrollmentLegalDocPresenter(mApi: Api, repo: ConfigsRepository) : BasePresenter<EnrollmentLegalDocView>(mApi, repo) {

    fun loadTerms(subtype: Int) {
        val disposable = mApi
                .getEnrollmentData(false, subtype)
                .flatMap {
                    // Only exactly 200 counts as success. A 404, for example, becomes an error
                    // reading "Unhandled response code [404] when retrieving enrollment data" and
                    // goes to the error consumer of subscribe.
                    if (it.code() == 200) {
                        Observable.just(it.body())
                    } else {
                        Observable.error(RxFatalException("Unhandled response code [${it.code()}] when retrieving enrollment data"))
                    }
                }
                .doOnSubscribe {
                    // Runs when the chain is subscribed, so the view enters its loading state
                    // before the request result arrives.
                    view?.loadStarted()
                }
                .subscribe({
                    view?.onTermsLoaded(it?.terms!!)
                    view?.loadEnded()
                }, {
                    view?.loadEnded()
                    view?.onLoadError(it)
                })
        compositeDisposable.add(disposable)
    }

    fun loadPrivacy(subtype: Int) {
        val disposable = mApi
                .getEnrollmentData(false, subtype)
                .flatMap {
                    if (it.code() == 200) {
                        Observable.just(it.body())
                    } else {
                        Observable.error(RxFatalException("Unhandled response code [${it.code()}] when retrieving enrollment data"))
                    }
                }
                .doOnSubscribe {
                    view?.loadStarted()
                }
                .subscribe({
                    view?.onPrivacyLoaded(it?.privacy!!)
                    view?.loadEnded()
                }, {
                    view?.loadEnded()
                    view?.onLoadError(it)
                })
        compositeDisposable.add(disposable)
    }


}
