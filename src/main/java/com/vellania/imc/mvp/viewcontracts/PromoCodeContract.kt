/*
 * Promo code view contract with an active flag, screens for valid partners, a single partner and
 * partner detail, and a hand-off to enrollment with a bundle and its selection response.
 */
package com.vellania.imc.mvp.viewcontracts

import com.vellania.imc.api.dto.ProductSelectionResponse
import com.zalmeto.internal.services.promocode.models.ValidPartners

interface PromoCodeContract {
    interface View : BaseView {
        fun isActive(): Boolean
        fun setActive(isActive: Boolean)
        fun showValidPartners()
        fun showValidPartner()
        fun showValidPartnerDetail(validPartners: ValidPartners)
        fun showEnrollment(bundle: ProductSelectionResponse.Bundle, productSelection: ProductSelectionResponse)
    }
}
