/*
 * Activity view contract that receives the privacy FAQ as one string.
 */
package com.vellania.imc.mvp.viewcontracts

interface DigitalPrivacyFaqContract {
    interface ActivityView : BaseView {
        fun onPrivacyFaqReceived(privacyFaq: String)
    }
}
