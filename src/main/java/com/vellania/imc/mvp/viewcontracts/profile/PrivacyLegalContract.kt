/*
 * View callbacks that deliver the privacy policy and the terms model to an activity, each through
 * its own method, so they arrive separately.
 */
package com.vellania.imc.mvp.viewcontracts.profile

import com.vellania.imc.mvp.viewcontracts.BaseView
import com.zalmeto.internal.services.partnerinformation.models.PrivacyPolicy
import com.zalmeto.internal.services.partnerinformation.models.TermsUnwrapper

interface PrivacyLegalContract {

    interface ActivityView : BaseView {
        fun onPrivacyReceived(privacyPolicy: PrivacyPolicy)
        fun onTermsReceived(terms: TermsUnwrapper)
    }

}
