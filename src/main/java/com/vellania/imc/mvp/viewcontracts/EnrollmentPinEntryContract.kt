package com.vellania.imc.mvp.viewcontracts

import com.zalmeto.internal.services.promocode.models.PromoCodeResponse

interface EnrollmentPinEntryContract {
    interface View : BaseView {
        fun isActive(): Boolean
        fun setActive(isActive: Boolean)
        fun showFields()
        fun offlineError()
        /**
         * The response is nullable, so the promo code screen must cope with a missing response.
         */
        fun showPromoCodeActivity(
            promoCodeResponse: PromoCodeResponse?
        )
    }
    interface Presenter {
        fun start()
    }
}
