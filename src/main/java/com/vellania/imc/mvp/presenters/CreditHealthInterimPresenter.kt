/*
 * Presenter that fetches the EPS partner service list and gives the view a slug. It picks the
 * entry whose serviceId is service_score_tracker and derives the slug from that entry's name
 * through RegexUtils. A failed call shows an error instead.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.CreditHealthInterimContract
import com.vellania.imc.utils.RegexUtils
import com.zalmeto.epsintegration.EPS
import com.zalmeto.epsintegration.services.partnerinformation.getServiceDetails

class CreditHealthInterimPresenter(
        mApi: Api,
        val eps: EPS,
        repo : ConfigsRepository
) : BasePresenter<CreditHealthInterimContract.ActivityView>(mApi, repo) {

    fun getServiceDetailsAndSetSlug() {
        eps.partnerDetailsService.getServiceDetails { response, error ->
            when {
                error != null -> view?.showError("Error", error.message)
                response != null -> {
                    // If no entry matches or its name is null, the view receives nothing.
                    response.find { it.serviceId == "service_score_tracker"}?.let { serviceDetails ->
                        serviceDetails.serviceName?.let { serviceName ->
                            view?.setSlug(RegexUtils.getSlugFromServiceName(serviceName))
                        }
                    }
                }
            }
        }
    }

}
