/*
 * Looks up the partner's child monitoring service and gives the view a slug built from that
 * service's name, showing any lookup error on the view instead.
 */
package com.vellania.imc.mvp.presenters.profile

import com.vellania.imc.api.Api
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.presenters.BasePresenter
import com.vellania.imc.mvp.viewcontracts.profile.ChildFamilyContract
import com.vellania.imc.utils.RegexUtils
import com.zalmeto.epsintegration.EPS
import com.zalmeto.epsintegration.services.partnerinformation.getServiceDetails

class ChildFamilyPresenter(mApi: Api, val eps: EPS, repo: ConfigsRepository) :
    BasePresenter<ChildFamilyContract.ActivityView>(mApi, repo) {

    fun getServiceDetailsAndSetSlug() {
        eps.partnerDetailsService.getServiceDetails { list, error ->
            if (error != null) {
                view?.showError("Error", error.message)
            } else if (list != null) {
                // Only the first entry with this service id is used; if none matches, or its name
                // is null, setSlug is never called and the view gets no callback.
                list.find { it.serviceId == "service_child_monitoring" }?.let { details ->
                    details.serviceName?.let { serviceName ->
                        view?.setSlug(RegexUtils.getSlugFromServiceName(serviceName))
                    }
                }
            }
        }
    }
}
