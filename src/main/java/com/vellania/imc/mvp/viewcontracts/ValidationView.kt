/*
 * Receives a nullable member validation response and toggles a loading indicator.
 */
package com.vellania.imc.mvp.viewcontracts

import com.vellania.imc.api.dto.MemberValidationResponse

interface ValidationView : BaseView {
    fun getValidationResponseObject(response: MemberValidationResponse?)
    fun showLoading(show: Boolean)
}
