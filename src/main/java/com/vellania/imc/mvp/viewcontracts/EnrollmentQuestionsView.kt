/*
 * View contract for answering enrollment verification questions that switches between loading,
 * question, retry and failure states, moves between questions by position, sets or clears answer
 * checks by question and choice index, and can navigate to login, main web or prepay.
 */
package com.vellania.imc.mvp.viewcontracts

import com.vellania.imc.api.dto.EnrollmentVerification

interface EnrollmentQuestionsView : BaseView {
    fun showLoadingViews()
    fun showQuestionViews()
    fun populateQuestionsView(questions: List<EnrollmentVerification.Question>)
    fun notifyUserNeedsToAnswerAllQuestions()
    /**
     * Both moves receive the current position, so the view works out the target index itself.
     */
    fun moveToNextQuestion(currentPosition: Int)
    fun moveToPreviousQuestion(currentPosition: Int)
    fun navigateToLogin()
    fun navigateToMainWeb()
    fun navigateToPrepay()
    fun showRetryState(throwable: Throwable?)
    fun toggleSubmitButton(isEnabled: Boolean)
    fun setEnrollmentButtonText(buttonText: String)
    fun showCompleteFailureView(errorMessage: String?)
    fun clearCheck(questionPosition: Int, choicePosition: Int)
    fun setCheck(questionPosition: Int, choicePosition: Int, shouldSetHandlerToResetCheck: Boolean)
    fun showMoreAuthView()
    fun informUserSubmissionFailed(throwable: Throwable?, errorMessage: String?)
}
