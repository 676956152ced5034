/*
 * Builds the support menu from the partner's service details. It fetches the list and keeps one
 * fixed item for each of three known service ids that is marked active, then hands the resulting
 * list to the view. Each fetch is framed by a loading start, a loading end and a screen-change
 * tracking call, and the two closing calls run after an error as well as on success.
 */
package com.vellania.imc.mvp.presenters.profile

import com.vellania.imc.R
import com.vellania.imc.activities.profile.SupportItem
import com.vellania.imc.api.Api
import com.vellania.imc.api.dto.BaseProfileItemType
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.presenters.BasePresenter
import com.vellania.imc.mvp.viewcontracts.profile.SupportContract
import com.zalmeto.epsintegration.EPS
import com.zalmeto.epsintegration.services.partnerinformation.getServiceDetails
import com.zalmeto.epsintegration.services.partnerinformation.models.ServiceDetails

class SupportPresenter(
    mApi: Api,
    repo: ConfigsRepository,
    private val eps: EPS
) : BasePresenter<SupportContract.ActivityView>(mApi, repo) {

    fun getServiceDetails() {
        view?.loadStarted()
        // When both the error and the details are null, only the loading end and tracking calls
        // reach the view.
        eps.partnerDetailsService.getServiceDetails { serviceDetails, error ->
            if (error != null) {
                view?.showError("Error", error.message)
            } else if (serviceDetails != null) view?.showSupportList(getSupportedItemList(serviceDetails))
            view?.loadEnded()
            view?.trackScreenChange()
        }
    }

    /**
     * Items are added in a fixed order of wallet, restoration and insurance, whatever their order
     * in the input. For example, active insurance and lost wallet entries give lost wallet first,
     * then insurance.
     */
    private fun getSupportedItemList(serviceDetails: List<ServiceDetails>): ArrayList<SupportItem> {
        val list = arrayListOf<SupportItem>()
        // The active flag is compared with true, so a null flag hides the item just as false does.
        serviceDetails.find { it.serviceId == "service_lost_wallet" && it.active == true }?.let {
            list.add(
                SupportItem("Lost Wallet ",
                    "Let us do the work to terminate and reissue your lost wallet contents",
                    R.drawable.ic_wallet24px,
                    BaseProfileItemType.LOST_WALLET)
            )
        }
        serviceDetails.find { it.serviceId == "service_full_service_restoration" && it.active == true }?.let {
            list.add(
                SupportItem("Identity Restoration ",
                    "Rely on our specialists in the event you become a victim of identity theft",
                    R.drawable.ic_ssn24px,
                    BaseProfileItemType.IDENTITY_RESTORATION)
            )
        }
        serviceDetails.find { it.serviceId == "service_insurance" && it.active == true }?.let {
            list.add(
                SupportItem("Identity Theft Insurance",
                    "Get insured up to $1M for identity theft recovery expenses",
                    R.drawable.ic_insurance24px,
                    BaseProfileItemType.IDENTITY_THEFT)
            )
        }
        return list
    }
}
