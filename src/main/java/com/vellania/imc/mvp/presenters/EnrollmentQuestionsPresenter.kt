/*
 * Runs a paged enrollment verification quiz: it fetches a question set from the API, records one
 * answer per question, moves the view between pages, and submits the whole answer map.
 * enrollmentId and enrollmentQuestions are set only in showNewEnrollmentQuestions, so
 * getEnrollmentQuestions must succeed before any method that reads the lateinit question list. A
 * 200 reply either carries a new question set under "moreauth", which restarts the quiz with
 * cleared answers, or a final result. A successful result refreshes the user's tokens through EPS,
 * stores the session values and opens the main web view.
 */
package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.api.dto.EnrollmentVerification
import com.vellania.imc.api.dto.SubmissionResponse
import com.vellania.imc.api.dto.isPrepayValid
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.EnrollmentQuestionsView
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.zalmeto.epsintegration.EPS
import com.zalmeto.internal.extensions.internalRefresh
import com.zalmeto.internal.services.internalRefresh.refresh
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.urbanairship.UAirship

class EnrollmentQuestionsPresenter(mApi: Api, val session: Session, val eps: EPS, repo: ConfigsRepository) : BasePresenter<EnrollmentQuestionsView>(mApi, repo) {

    /**
     * Stays null until a valid question set loads, and while it is null submitAllAnswersToApi does
     * nothing.
     */
    private var enrollmentId: String? = null
    private lateinit var enrollmentQuestions: List<EnrollmentVerification.Question>
    /**
     * Keyed by question, so answering a question again replaces its entry and the size counts
     * distinct answered questions.
     */
    private val questionAnswerMap = mutableMapOf<EnrollmentVerification.Question, EnrollmentVerification.Question.Answer>()
    /**
     * Recomputed for the current page on every page scroll; addCheck only ever sets it to true.
     */
    var questionIsAnswered = false

    fun userSubmittedAnswer(question: EnrollmentVerification.Question, answer: EnrollmentVerification.Question.Answer) {
        questionAnswerMap[question] = answer
    }

    fun addCheck(pageIndex: Int, buttonIndex: Int) {
        // The answer for the page's question must already be recorded, e.g. userSubmittedAnswer on
        // question 1 before addCheck(1, b) marks it answered.
        if (questionAnswerMap[enrollmentQuestions[pageIndex]] != null) {
            questionIsAnswered = true
        }
        view?.setCheck(pageIndex, buttonIndex, questionIsAnswered)
    }

    fun removeCheck(pageIndex: Int, buttonIndex: Int) {
        view?.clearCheck(pageIndex, buttonIndex)
    }

    fun getEnrollmentQuestions() {

        view?.loadStarted()

        val enrollmentVerificationCall = mApi.getEnrollmentVerification()

        // The three lambdas handle success, error and completion, and loadEnded is called only
        // from the error and completion handlers.
        compositeDisposable.add(enrollmentVerificationCall.subscribe(
                {
                    // A null or non-2xx response shows the retry state with no throwable.
                    if (it?.isSuccessful == true) {
                        showNewEnrollmentQuestions(it.body())
                    } else {
                        view?.showRetryState(null)
                    }
                },
                {
                    this.view?.showRetryState(it)
                    view?.loadEnded()
                },
                {
                    view?.loadEnded()
                }))
    }

    fun enrollmentButtonClicked(currentPosition: Int) {
        // Counts answers, not their pages: at position 2 at least 3 questions must have answers
        // before the user can move on.
        if (questionAnswerMap.size >= currentPosition + 1) {
            // With 4 questions, index 3 is the last page, so it submits instead of advancing.
            if (currentPosition == enrollmentQuestions.size - 1) {
                submitAllAnswersToApi()
            } else {
                view?.moveToNextQuestion(currentPosition + 1)
            }
        }
    }

    fun backArrowCLicked(currentPosition: Int) {
        view?.moveToPreviousQuestion(currentPosition - 1)
    }

    fun questionPageScrolled(position: Int, submitText: String, continueText: String) {
        view?.setEnrollmentButtonText(if (position == enrollmentQuestions.size - 1) submitText else continueText)
        questionIsAnswered = questionAnswerMap[enrollmentQuestions[position]] != null
    }

    fun submitAllAnswersToApi() {
        // Passes when the answer count is at least the number of questions, e.g. 3 answers for 3
        // questions.
        if (verifyUserAnsweredAllQuestions()) {
            enrollmentId?.let { id ->
                view?.toggleSubmitButton(false)
                view?.showLoadingViews()
                // The id from the latest question set is sent along with the whole answer map.
                compositeDisposable.add(mApi.submitEnrollmentVerification(id, questionAnswerMap).subscribe(
                        {
                            // Any code other than 200, including other 2xx codes, is reported as a
                            // failure with an empty message.
                            when (it?.code()) {
                                200 -> {
                                    val gson = Gson()
                                    // Read as a raw string into a JsonObject so the "moreauth"
                                    // flag can be checked before choosing the DTO to parse into.
                                    val responseJsonObject = gson.fromJson(it.body()?.string(), JsonObject::class.java)
                                    // A missing "moreauth" key or a false value counts as the
                                    // final result.
                                    if (responseJsonObject.has("moreauth") && responseJsonObject["moreauth"].asBoolean) {
                                        handleMoreAuthNeeded(responseJsonObject)
                                    } else {
                                        handleAuthFinished(responseJsonObject)
                                    }
                                }
                                else -> showSubmissionFailed(null, "")
                            }
                        },
                        {
                            showSubmissionFailed(it, "")
                        }
                ))
            }
        } else {
            view?.notifyUserNeedsToAnswerAllQuestions()
        }
    }

    fun closeView() {
        // The prepay data from the branding config decides whether closing goes to prepay or to
        // login.
        if (mBranding?.prepay.isPrepayValid()) {
            view?.navigateToPrepay()
        } else {
            view?.navigateToLogin()
        }
    }

    private fun handleAuthFinished(responseJsonObject: JsonObject) {
        val submissionResponse = Gson().fromJson(responseJsonObject, SubmissionResponse::class.java)
        if (submissionResponse.success) {
            reLoginUser()
        } else {
            view?.showCompleteFailureView(submissionResponse.message)
        }
    }

    private fun handleMoreAuthNeeded(responseJsonObject: JsonObject) {
        val newEnrollmentVerification = Gson().fromJson(responseJsonObject, EnrollmentVerification::class.java)
        showNewEnrollmentQuestions(newEnrollmentVerification)
        // The old answers are keyed by questions from the replaced set, so they are cleared once
        // the new questions are shown.
        questionAnswerMap.clear()
        view?.toggleSubmitButton(true)
        view?.showMoreAuthView()
    }

    private fun showNewEnrollmentQuestions(enrollmentVerification: EnrollmentVerification?) {
        val verificationId: String? = enrollmentVerification?.id
        val verificationQuestions = enrollmentVerification?.questions

        // Needs both a non-empty id and a non-empty question list; otherwise the complete-failure
        // view shows and the previous id and questions stay.
        if (!verificationId.isNullOrEmpty() && !verificationQuestions.isNullOrEmpty()) {
            enrollmentQuestions = verificationQuestions
            enrollmentId = verificationId

            view?.populateQuestionsView(verificationQuestions)
            view?.showQuestionViews()
        } else {
            view?.showCompleteFailureView(null)
        }
    }

    /**
     * Re-enables submit and shows the questions again so the user can retry with the answers they
     * already gave.
     */
    private fun showSubmissionFailed(throwable: Throwable?, message: String) {
        view?.toggleSubmitButton(true)
        view?.showQuestionViews()
        view?.informUserSubmissionFailed(throwable, message)
    }

    private fun reLoginUser() {
        // With no valid refresh token, the user is sent straight to login.
        if (session.hasValidRefreshToken()) {
            val internalRefresh = eps.internalRefresh
            // The callback gets either a response or an error; a non-null error sends the user to
            // login and ends loading.
            internalRefresh.refresh(session.getRefreshToken()!!) { response, error ->
                if (error == null) {
                    val subscriberNumber = response?.subscriberNumber
                    val firstName = response?.firstName
                    val lastName = response?.lastName
                    val userToken = response?.userToken
                    val refreshToken = response?.refreshToken

                    // Save the session Id for later requests
                    run {
                        val sessionInterceptor = mApi.sessionInterceptor
                        // Later API requests carry this session id through the interceptor, and a
                        // null id throws here.
                        sessionInterceptor.sessionId = response?.sessionId!!
                    }

                    // Sets the push-notification named user to the subscriber number.
                    UAirship.shared().namedUser.id = subscriberNumber

                    ImcAnalyticsController.trackSignIn(null, ImcAnalyticsController.SignIn.Result.SUCCESS, null)

                    session.saveSubscriberNumber(subscriberNumber)
                    // A missing concurrentSession value is stored as false.
                    session.setDuplicateSession(response!!.concurrentSession ?: false)
                    successfullyReLoggedIn()
                    session.saveUserToken(userToken)
                    session.saveRefreshToken(refreshToken)
                    session.saveFirstName(firstName)
                    session.saveFullName(firstName, lastName)
                    session.hasValidSession()

                    // Save user roles
                    session.saveUserRoles(response.roles)

                }
                error?.let {
                    failedToReLogin()
                    view?.loadEnded()
                }
            }
        } else {
            failedToReLogin()
        }
    }

    private fun successfullyReLoggedIn() {
        view?.navigateToMainWeb()
    }

    private fun failedToReLogin() {
        view?.navigateToLogin()
    }

    private fun verifyUserAnsweredAllQuestions() = questionAnswerMap.size >= enrollmentQuestions.size
}
