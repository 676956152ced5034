/*
 * Shows a paged set of verification questions and hands each user action to the injected
 * presenter, which calls back through the view contract to change pages, swap check icons, set the
 * button text and navigate away. The flow starts when branding arrives: onLoadedBranding styles
 * the screen, keeps the branding and dashboard flag, then asks the presenter for questions, so
 * populateQuestionsView can build the pager adapter with that branding. Screen states (loading,
 * questions, retry, complete failure) are set by switching groups of views, and each group accepts
 * only VISIBLE or INVISIBLE. The toolbar arrow steps back a page unless the pager is on page 0.
 */
package com.vellania.imc.activities

import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.vellania.imc.R
import com.vellania.imc.adapters.CustomViewPager
import com.vellania.imc.adapters.EnrollmentQuestionsPagerAdapter
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.EnrollmentVerification
import com.vellania.imc.api.errorhandling.exceptions.NoConnectivityException
import com.vellania.imc.mvp.presenters.EnrollmentQuestionsPresenter
import com.vellania.imc.mvp.viewcontracts.EnrollmentQuestionsView
import com.vellania.imc.utils.ext.failureToast
import com.joanzapata.iconify.IconDrawable
import com.joanzapata.iconify.fonts.FontAwesomeIcons

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_enrollment_questions.*

class EnrollmentQuestionsActivity : ImcBaseActivity(), EnrollmentQuestionsView {

    // Assigned only in populateQuestionsView, so reading it before the questions load throws
    // UninitializedPropertyAccessException.
    lateinit private var enrollmentPagerAdapter: EnrollmentQuestionsPagerAdapter
    // Null until onLoadedBranding runs. It is passed to the pager adapter and checked for a custom
    // failure subtitle.
    private var branding: Branding? = null
    // Copied from branding and sent as the "dashboardEnabled" extra, so that extra is a null
    // Boolean if branding never loaded.
    private var mDashboardEnabled: Boolean? = null

    // Set through injectMembers of the inject adapter before onViewIsReady uses it.
    @Inject
    lateinit var presenter: EnrollmentQuestionsPresenter

    // Only the layout and toolbar are set here. Click listeners are attached in onViewIsReady, and
    // questions are fetched only after branding loads.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enrollment_questions)
        initializeToolbar()
    }

    // The presenter gets this view before any listener is attached, so a click can never reach a
    // presenter with no view.
    override fun onViewIsReady() {
        presenter.setView(this)
        enrollmentQuestionButton.setOnClickListener {
            // The current page index lets the presenter decide between advancing and submitting.
            presenter.enrollmentButtonClicked(enrollmentQuestionViewpager.currentItem)
        }

        enrollmentQuestionsMainRetryButton.setOnClickListener {
            // Retry runs the same fetch that onLoadedBranding starts.
            presenter.getEnrollmentQuestions()
        }

        closeViewButton.setOnClickListener {
            presenter.closeView()
        }
    }

    override fun moveToNextQuestion(nextPosition: Int) {
        enrollmentQuestionViewpager.setCurrentItem(nextPosition)
    }

    override fun moveToPreviousQuestion(previousPosition: Int) {
        enrollmentQuestionViewpager.setCurrentItem(previousPosition)
    }

    override fun populateQuestionsView(questions: List<EnrollmentVerification.Question>) {
        enrollmentPagerAdapter = EnrollmentQuestionsPagerAdapter(
                this,
                questions,
                presenter,
                branding,
                getString(R.string.question_title_format)
        )

        // Keeping every question page attached is what lets setCheck and clearCheck find a page
        // with getChildAt(pageIndex). With a lower limit, distant pages would be torn down and
        // their answer icons lost.
        enrollmentQuestionViewpager.offscreenPageLimit = questions.size
        enrollmentQuestionViewpager.pageMargin = resources.getDimensionPixelSize(R.dimen.question_page_padding)
        enrollmentQuestionViewpager.clipToPadding = false
        // Swiping starts locked to one direction. onPageScrolled and setCheck widen it once the
        // presenter reports the question answered.
        enrollmentQuestionViewpager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.left)

        enrollmentQuestionViewpager.adapter = enrollmentPagerAdapter
        enrollmentQuestionViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            // Re-checked on every scroll callback, so the swipe lock follows the presenter's
            // questionIsAnswered for whichever page is moving.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (presenter.questionIsAnswered) {
                    enrollmentQuestionViewpager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.all)
                } else {
                    enrollmentQuestionViewpager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.left)
                }
            }

            override fun onPageSelected(position: Int) {
                // Both labels are passed in so the presenter can choose one and set it through
                // setEnrollmentButtonText without reading resources.
                presenter.questionPageScrolled(
                        position,
                        getString(R.string.opt_submit_code_button),
                        getString(R.string.continue_text)
                )

            }
        })
    }

    private fun initializeToolbar() {
        setSupportActionBar(enrollmentQuestionToolbar)
        supportActionBar?.title = getString(R.string.verification)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        enrollmentQuestionToolbar.setNavigationOnClickListener {
            // On page 0 the arrow leaves the screen. On any other page the presenter handles it
            // and may call moveToPreviousQuestion.
            if (enrollmentQuestionViewpager.currentItem != 0) {
                presenter.backArrowCLicked(enrollmentQuestionViewpager.currentItem)
            } else {
                onBackPressed()
            }
        }

    }

    override fun loadStarted() {
        showLoadingViews()
    }

    // Each state method sets all five view groups, so the result never depends on the previous
    // state.
    override fun showLoadingViews() {
        //don't show these
        toggleTitleViews(View.INVISIBLE)
        toggleQuestionViews(View.INVISIBLE)
        toggleRetryViews(View.INVISIBLE)
        //show these
        toggleProgressViews(View.VISIBLE)
        toggleFailureViews(View.INVISIBLE)
    }

    override fun showQuestionViews() {
        //don't show these
        toggleRetryViews(View.INVISIBLE)
        toggleProgressViews(View.INVISIBLE)
        toggleFailureViews(View.INVISIBLE)
        //show these
        toggleTitleViews(View.VISIBLE)
        toggleQuestionViews(View.VISIBLE)
    }

    override fun loadEnded() {
        // Only the progress bar is hidden. The other groups keep whatever the last state method
        // set.
        toggleProgressViews(View.INVISIBLE)
    }

    override fun showRetryState(throwable: Throwable?) {
        // A connectivity failure also shows the toast, but the retry view appears either way.
        if (throwable is NoConnectivityException) {
            showNoInternetBanner()
        }
        //don't show these
        toggleTitleViews(View.INVISIBLE)
        toggleQuestionViews(View.INVISIBLE)
        toggleProgressViews(View.INVISIBLE)
        toggleFailureViews(View.INVISIBLE)
        //show these
        toggleRetryViews(View.VISIBLE)

    }

    override fun setEnrollmentButtonText(buttonText: String) {
        enrollmentQuestionButton.text = buttonText
    }

    override fun notifyUserNeedsToAnswerAllQuestions() {
        val title = getString(R.string.missing_question_title)
        val message = getString(R.string.missing_question_message)
        createAndShowSimpleDialog(title, message)
    }

    override fun informUserSubmissionFailed(throwable: Throwable?, message: String?) {
        if (throwable is NoConnectivityException) {
            showNoInternetBanner()
        }
        else {
            // A null or empty message falls back to the generic text. For example, message ""
            // shows submission_failed_message.
            val finalMessage = if (message.isNullOrEmpty()) {
                getString(R.string.submission_failed_message)
            }
            else {
                message
            }
            createAndShowSimpleDialog(getString(R.string.submission_failed_title), finalMessage)
        }
    }

    override fun toggleSubmitButton(enabled: Boolean) {
        enrollmentQuestionButton.isEnabled = enabled
    }

    override fun navigateToMainWeb() {
        val intent = Intent(this, MainWebActivity::class.java)
        // NEW_TASK with CLEAR_TASK discards the whole back stack, so Back from the main web screen
        // cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("dashboardEnabled", mDashboardEnabled)
        startActivity(intent)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        finish()
    }

    override fun navigateToPrepay() {
        // Unlike navigateToMainWeb, the task is kept and only this screen is finished.
        val intent = Intent(this, PrepayActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        finish()
    }

    override fun navigateToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        finish()
    }

    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)

        this.branding = branding

        // SRC_ATOP tints the spinner's own pixels with the primary colour while keeping its shape.
        progressBar.indeterminateDrawable?.setColorFilter(
                branding.theme.colors.primaryColor(),
                PorterDuff.Mode.SRC_ATOP
        )

        //toolbar styling
        enrollmentQuestionToolbar.visibility = View.VISIBLE
        enrollmentQuestionToolbar.setBackgroundColor(branding.theme.colors.primaryColor())
        enrollmentQuestionToolbar.setTitleTextColor(branding.theme.colors.textColor())
        enrollmentQuestionToolbar.navigationIcon?.setColorFilter(
                branding.theme.colors.textColor(),
                PorterDuff.Mode.SRC_ATOP
        )

        //retry button styling
        enrollmentQuestionsMainRetryButton.setBackgroundColor(branding.buttons.secondary.bgColor())
        enrollmentQuestionsMainRetryButton.setTextColor(branding.buttons.secondary.textColor())

        //next button styling
        enrollmentQuestionButton.button.setTextColor(branding.buttons.primary.textColor())

        // Each button gets its own rounded drawable. The corner radius comes from a dimension
        // resource.
        val filledButtonDrawable = GradientDrawable()
        // The primary button's drawable is coloured with a colour filter, while the close button
        // below uses setColor. Each button gets its own drawable, so tinting one never changes the
        // other.
        filledButtonDrawable.setColorFilter(branding.buttons.primary.bgColor(), PorterDuff.Mode.SRC_ATOP)
        filledButtonDrawable.cornerRadius = resources.getDimension(R.dimen.rounded_button_enrollment_question)

        enrollmentQuestionButton.button.background = filledButtonDrawable

        //close button styling
        val closeButtonDrawable = GradientDrawable()
        closeButtonDrawable.setColor(branding.buttons.secondary.bgColor())
        closeButtonDrawable.cornerRadius = resources.getDimension(R.dimen.rounded_button_enrollment_question)
        closeViewButton.button.background = closeButtonDrawable
        closeViewButton.button.setTextColor(branding.buttons.secondary.textColor())
        closeViewButton.button.letterSpacing = 0.085f
        enrollmentQuestionButton.button.letterSpacing = 0.085f

        // Stored here so navigateToMainWeb can forward it after the questions are finished.
        mDashboardEnabled = branding.dashboardEnabled

        //off and running
        presenter.getEnrollmentQuestions()

    }

    override fun showMoreAuthView() {
        val title = getString(R.string.more_auth_title)
        val message = getString(R.string.more_auth_message)
        createAndShowSimpleDialog(title, message)
    }

    override fun showCompleteFailureView(errorMessage: String?) {
        // The subtitle is filled before the failure group is made visible.
        setCompleteFailureErrorText(errorMessage)
        //don't show these
        toggleTitleViews(View.INVISIBLE)
        toggleQuestionViews(View.INVISIBLE)
        toggleProgressViews(View.INVISIBLE)
        toggleRetryViews(View.INVISIBLE)
        //show these
        toggleFailureViews(View.VISIBLE)
    }

    private fun setCompleteFailureErrorText(errorMessage: String?) {
        // The precedence is a non-empty errorMessage, then the branding's "manual_auth" logout
        // cause, then the default string. For example, with errorMessage null and no branding,
        // brandingErrorMessage is "" and complete_failure_subtitle is shown.
        val brandingErrorMessage = branding?.logoutCauses?.get("manual_auth") ?: ""
        val subtitle = completeFailureSubtitle
        if (errorMessage.isNullOrEmpty()) {
            if (brandingErrorMessage.isNotEmpty()) {
                subtitle.text = brandingErrorMessage
            }
            else {
                subtitle.text = getString(R.string.complete_failure_subtitle)
            }
        }
        else {
            subtitle.text = errorMessage
        }
    }

    private fun toggleTitleViews(visibility: Int) {
        validVisibilityInt(visibility)

        identityVerificationSubtitle.visibility = visibility
    }

    private fun toggleQuestionViews(visibility: Int) {
        validVisibilityInt(visibility)

        enrollmentQuestionViewpager.visibility = visibility
        enrollmentQuestionContinueButtonContainer.visibility = visibility
        enrollmentQuestionButton.visibility = visibility
    }

    private fun toggleRetryViews(visibility: Int) {
        validVisibilityInt(visibility)

        enrollmentQuestionsMainRetryContainer.visibility = visibility
    }

    private fun toggleProgressViews(visibility: Int) {
        validVisibilityInt(visibility)

        progressBar.visibility = visibility
    }

    private fun toggleFailureViews(visibility: Int) {
        validVisibilityInt(visibility)

        closeViewButton.visibility = visibility
        completeFailureViewContainer.visibility = visibility
    }

    // Throws for GONE or any other value. Only VISIBLE and INVISIBLE pass, so hidden views keep
    // their layout space.
    private fun validVisibilityInt(visibility: Int) {
        if (visibility != View.VISIBLE && visibility != View.INVISIBLE) {
            throw InvalidVisibilityArgumentException()
        }
    }

    // With the default null listener, OK only dismisses the dialog.
    private fun createAndShowSimpleDialog(
            title: String,
            message: String,
            clickListener: ((DialogInterface, Int) -> Unit)? = null
    ) {
        val builder = AlertDialog.Builder(this)
        builder.setPositiveButton(getString(R.string.uppercase_ok), clickListener)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.create().show()
    }

    private fun showNoInternetBanner() {
        failureToast(true)
    }

    override fun showError(title: String?, message: String?) {
    }

    // The page is looked up by child index and the answer by buttonIndex within its radio group.
    // Only a RadioButton child gets the check icon.
    override fun setCheck(pageIndex: Int, buttonIndex: Int, questionIsAnswered: Boolean) {
        val checkedQuestionContainer = enrollmentQuestionViewpager.getChildAt(pageIndex)
        val radioGroup = checkedQuestionContainer.findViewById<View>(R.id.questionAnswersRadioGroup) as RadioGroup
        val selectedRadio = radioGroup.getChildAt(buttonIndex)
        val drawable = IconDrawable(this, FontAwesomeIcons.fa_check_circle)
                .sizeDp(24)
                .color(ContextCompat.getColor(this, R.color.link_button_light))
        if (selectedRadio is RadioButton) {
            selectedRadio.setButtonDrawable(drawable)
        }
        // This only unlocks the swipe. Re-locking happens in onPageScrolled when the presenter
        // reports the question unanswered.
        if (questionIsAnswered) {
            enrollmentQuestionViewpager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.all)
        }
    }

    // Every radio in the group except buttonIndex gets the empty circle. The selected button is
    // left alone, so calling this with setCheck for the same index leaves exactly one checked
    // icon.
    override fun clearCheck(pageIndex: Int, buttonIndex: Int) {
        val checkedQuestionContainer = enrollmentQuestionViewpager.getChildAt(pageIndex)
        val radioGroup = checkedQuestionContainer.findViewById<View>(R.id.questionAnswersRadioGroup) as RadioGroup
        // With no children the range 0..-1 is empty and nothing changes.
        for (i in 0..radioGroup.childCount - 1) {
            val radioChild = radioGroup.getChildAt(i)
            if (radioChild is RadioButton && i != buttonIndex) {
                radioChild.setButtonDrawable(
                        IconDrawable(this, FontAwesomeIcons.fa_circle_thin)
                                .sizeDp(24)
                                .color(ContextCompat.getColor(this, R.color.link_button_light))
                )
            }
        }
    }

    // Thrown by validVisibilityInt.
    class InvalidVisibilityArgumentException : IllegalArgumentException(
            "Passed a bad visibility value. Must be either View.VISIBLE or View.INVISIBLE"
    )
}
