/*
 * BaseView contract receiving enrollment terms and privacy documents separately, with one shared
 * error callback.
 */
package com.vellania.imc.mvp.viewcontracts

import com.vellania.imc.api.dto.ImcEnrollmentData

interface EnrollmentLegalDocView : BaseView {

    fun onTermsLoaded(tos: ImcEnrollmentData.Terms)
    fun onPrivacyLoaded(privacy: ImcEnrollmentData.Privacy)
    fun onLoadError(throwable: Throwable)
}
