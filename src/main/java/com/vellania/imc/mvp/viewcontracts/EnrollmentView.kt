package com.vellania.imc.mvp.viewcontracts

import com.fentara.enrollment.page.EnrollmentPage
import com.fentara.enrollment.page.PageType

/**
 * Submission has four outcomes here: success, field errors, a generic error, or more questions
 * needed.
 */
interface EnrollmentView : BaseView {
    /** Called when the data for how the enrollment process should work could not be loaded. */
    fun onEnrollmentDataLoadError(throwable: Throwable)

    fun onEnrollmentPagesLoaded(pages: Collection<EnrollmentPage>)

    fun onEnrollmentSubmissionStarted()

    /**
     * Called once all the enrollment data has been sent to the server and a successful response
     * has come back.
     */
    fun onEnrollmentSubmitSuccess()

    /**
     * Field errors arrive together with the full set of pages rather than on their own.
     */
    fun onEnrollmentSubmitFieldErrors(fieldErrors: Collection<String>, pages: Collection<EnrollmentPage>)

    fun onEnrollmentSubmitGenericError()

    /**
     * Called when the server tells us the customer needs to answer more questions.
     */
    fun onEnrollmentMoreQuestionsNeeded()

    fun onEnrollmentCancelled()

    fun onLinkClicked(destinationKey: String)

    fun onEnrollmentViewCtaClicked(view: EnrollmentPageView)

    fun onValidationError(throwable: Throwable)

    fun onUserIdValidationError()

    fun navigateToPassiveAuth()

    fun onSelectedGroupField(type: PageType)

}
