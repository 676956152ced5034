/*
 * Same three callbacks as EnrollmentLegalDocView, but without extending BaseView.
 */
package com.vellania.imc.mvp.viewcontracts

import com.vellania.imc.api.dto.ImcEnrollmentData

interface EnrollmentTermsAndConditionsView {

    fun onTermsLoaded(tos: ImcEnrollmentData.Terms)
    fun onPrivacyLoaded(privacy: ImcEnrollmentData.Privacy)
    fun onLoadError(throwable: Throwable)
}
