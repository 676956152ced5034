package com.vellania.imc.mvp.viewcontracts

interface PrivacyAnswersContract {
    interface ActivityView : BaseView {
        /**
         * Answers arrive as a single String, like the privacy FAQ.
         */
        fun onPrivacyAnswersReceived(privacyAnswers: String)
    }
}
