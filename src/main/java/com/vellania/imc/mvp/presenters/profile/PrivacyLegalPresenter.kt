/*
 * Loads the partner's privacy policy or terms through the partner information service and passes
 * the result to the view. Each load calls loadStarted first. After the callback has handled the
 * result, it calls loadEnded, whether the call failed or succeeded.
 */
package com.vellania.imc.mvp.presenters.profile

import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.presenters.BasePresenter
import com.vellania.imc.mvp.viewcontracts.profile.PrivacyLegalContract
import com.zalmeto.epsintegration.EPS
import com.zalmeto.internal.extensions.partnerInformationService
import com.zalmeto.internal.services.partnerinformation.getPrivacyPolicy
import com.zalmeto.internal.services.partnerinformation.getTerms

class PrivacyLegalPresenter(
    mApi: Api,
    val session: Session,
    private val eps: EPS,
    repo: ConfigsRepository
) : BasePresenter<PrivacyLegalContract.ActivityView>(mApi, repo) {

    fun getPrivacy() {
        view?.loadStarted()
        // The first callback argument is ignored, and an error takes precedence over any returned
        // policy.
        eps.partnerInformationService.getPrivacyPolicy { _, policy, error ->
            if (error != null) {
                view?.showError("Error", error.message)
            } else if (policy != null) {
                view?.onPrivacyReceived(policy)
            }
            view?.loadEnded()
        }
    }

    fun getTerms() {
        view?.loadStarted()
        eps.partnerInformationService.getTerms { _, terms, error ->
            if (error != null) {
                view?.showError("Error", error.message)
            } else if (terms != null) {
                // Only the text of the terms reaches the view, not the whole terms object.
                view?.onTermsReceived(terms.terms!!)
            }
            view?.loadEnded()
        }
    }
}
