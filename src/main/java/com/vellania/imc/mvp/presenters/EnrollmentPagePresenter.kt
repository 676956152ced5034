package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.dto.ProductSelectionResponse
import com.vellania.imc.mvp.viewcontracts.EnrollmentPageView
import com.fentara.dto.EnrollmentElement
import com.fentara.dto.EnrollmentPrivacy
import com.fentara.dto.EnrollmentTerms

/**
 * Interface that defines the contract for working with views that load Enrollment Page content
 */
interface EnrollmentPagePresenter {
    /**
     * The bundle and selection must be set before a view reads them; the form data parts are null
     * when the server sent none.
     */
    val selectionResponse: ProductSelectionResponse
    val productBundle: ProductSelectionResponse.Bundle
    val elements: List<EnrollmentElement>?
    val terms: EnrollmentTerms?
    val privacy: EnrollmentPrivacy?

    /**
     * The view is passed on each call instead of being held by the presenter.
     */
    fun loadPageForView(view: EnrollmentPageView)
    fun ctaClickedOnView(view: EnrollmentPageView)
    fun linkClicked(target: String)

}
