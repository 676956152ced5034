/*
 * Runs a multi-page enrollment form. The intent's bundle, product selection and subtype are handed
 * to the presenter. Once branding loads, presenter.initialize(subtype) is called, and
 * onEnrollmentPagesLoaded builds one fragment per page, ordered by pageType.position. currentPage
 * indexes pageFragments: nextPage and previousPage swap the fragment shown in the content
 * container and update the "n of m" subtitle, and moving forward from the last page submits the
 * form. The submission callbacks clear the page list and show a processing screen, an error screen
 * or a fix-errors flow, or they leave for another activity.
 */
package com.vellania.imc.activities

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.Fragment
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.ProductSelectionResponse
import com.vellania.imc.api.errorhandling.exceptions.NoConnectivityException
import com.vellania.imc.fragments.BiometricPermFragment
import com.vellania.imc.fragments.EnrollmentBillingPageFragment
import com.vellania.imc.fragments.EnrollmentFixSubmissionErrorsPageFragment
import com.vellania.imc.fragments.EnrollmentGroupedInputs
import com.vellania.imc.fragments.EnrollmentPageFragment
import com.vellania.imc.fragments.EnrollmentProcessingPageFragment
import com.vellania.imc.fragments.EnrollmentSecurityQuestionAnswerPageFragment
import com.vellania.imc.fragments.EnrollmentSecurityQuestionPageFragment
import com.vellania.imc.fragments.EnrollmentSubmitErrorPageFragment
import com.vellania.imc.fragments.EnrollmentTermsAndConditionsPageFragment
import com.vellania.imc.fragments.EnrollmentUserIDExistsFragment
import com.vellania.imc.mvp.other.EnrollmentPagePresenterProvider
import com.vellania.imc.mvp.presenters.EnrollmentPagePresenter
import com.vellania.imc.mvp.presenters.EnrollmentPresenter
import com.vellania.imc.mvp.viewcontracts.EnrollmentPageView
import com.vellania.imc.mvp.viewcontracts.EnrollmentView
import com.vellania.imc.skacore.widget.ErrorBannerGenerator
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.vellania.imc.utils.ext.addFragmentToActivity
import com.vellania.imc.utils.ext.checkBiometric
import com.vellania.imc.utils.ext.failureToast
import com.vellania.imc.utils.ext.launchActivity
import com.fentara.enrollment.page.EnrollmentPage
import com.fentara.enrollment.page.PageType
import javax.inject.Inject
import timber.log.Timber

const val INITIAL_PAGE = 0
const val SECOND_PAGE = 1

const val START_OF_STRING = 0

class EnrollmentActivity : ImcBaseActivity(), EnrollmentView, EnrollmentPagePresenterProvider {

    @Inject
    lateinit var mPresenter: EnrollmentPresenter
    /**
     * Kept so that the cancel item can be recolored whichever arrives first: the options menu or
     * the branding.
     */
    private var menu: Menu? = null
    /**
     * Read from the intent with a default of 0. It is passed to presenter.initialize once branding
     * loads.
     */
    private var subtype: Int = 0
    /**
     * Index into pageFragments. It is reset to 0 whenever the page list is rebuilt or cleared.
     */
    private var currentPage = 0
    private var pageFragments = ArrayList<Fragment>()
    /**
     * Null until onLoadedBranding. Until then the cancel item is not recolored, no biometric offer
     * is shown, and dashboardEnabled is sent as null.
     */
    var branding: Branding? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each presenter value is overwritten only when the matching extra is present.
        intent.getParcelableExtra<ProductSelectionResponse.Bundle>("bundle")?.let {
            mPresenter.chosenBundle = it
        }

        intent.getParcelableExtra<ProductSelectionResponse?>("productSelection")?.let {
            mPresenter.productSelectionResponse = it
        }
        // A missing extra, or one stored as null by getLaunchIntent, gives 0.
        subtype = intent.getIntExtra("subtype", 0)

        setContentView(R.layout.activity_enrollment)


        initializeToolbar()
    }

    /**
     * The cancel item is recolored here only if branding has already arrived. Otherwise
     * onLoadedBranding recolors it later through the stored menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.enrollment_menu, menu)
        this.menu = menu
        branding?.let {
            setCancelTextColor(menu, it.theme.colors.textColor())
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            R.id.menu_item_cancel_enrollment -> {
                // User chose to cancel the enrollment
                mPresenter.onUserClickedCancel()
                true
            }
            else -> {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                super.onOptionsItemSelected(item)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.unsetView(this)
    }

    private fun initializeToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_enrollment_toolbar))
        supportActionBar?.title = getString(R.string.enrollment)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        findViewById<Toolbar>(R.id.toolbar_enrollment_toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * The page number is one-based. For example, currentPage 0 with 4 fragments gives "1 of 4".
     */
    private fun refreshToolbarSubtitleForPageChange() {
        supportActionBar?.let {
            it.subtitle = "${currentPage + 1} of ${pageFragments.size}"
        }
    }

    private fun setToolbarSubtitleError() {
        supportActionBar?.let {
            it.subtitle = getString(R.string.oops)
        }
    }

    private fun setToolbarSubtitleLoading() {
        supportActionBar?.let {
            it.subtitle = getString(R.string.loading)
        }
    }

    /**
     * Advances while pages remain and submits the form when already on the last page. With an
     * empty list, lastIndex is -1, so neither branch runs and nothing happens.
     */
    private fun nextPage() {
        if (currentPage < pageFragments.lastIndex) {
            currentPage += 1
            supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
                    .replace(findViewById<FrameLayout>(R.id.framelayout_enrollment_contentcontainer).id, pageFragments[currentPage])
                    .commit()
            refreshToolbarSubtitleForPageChange()
        } else if (currentPage == pageFragments.lastIndex) {
            mPresenter.submitForm()
        }
    }

    /**
     * The subtitle is refreshed even when already on the first page. That replaces an error or
     * loading subtitle with "1 of n".
     */
    private fun previousPage() {
        if (currentPage > 0) {
            currentPage -= 1
            supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
                    .replace(findViewById<FrameLayout>(R.id.framelayout_enrollment_contentcontainer).id, pageFragments[currentPage])
                    .commit()
            refreshToolbarSubtitleForPageChange()
        }
        refreshToolbarSubtitleForPageChange()
    }

    /**
     * Only pages 1 through lastIndex step back within the form. Page 0, or any state where the
     * list is empty (where 1..-1 matches nothing), falls through to the default back behavior.
     */
    override fun onBackPressed() {
        when (currentPage) {
            0 -> {
                super.onBackPressed()
            }
            in 1..pageFragments.lastIndex -> {
                previousPage()
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * Set the color of the cancel text.
     */
    private fun setCancelTextColor(menu: Menu?, color: Int) {
        // retrieve the menu item
        val position = menu?.findItem(R.id.menu_item_cancel_enrollment)
        // create a spannable string object with the item's title
        val spanTitle = SpannableString(position?.title.toString())
        // color the whole title
        spanTitle.setSpan(ForegroundColorSpan(color), 0, spanTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // set the string into the menu item
        position?.title = spanTitle
    }


    /**
     * Logged and then handled the same way as validation errors.
     */
    override fun onEnrollmentDataLoadError(throwable: Throwable) {
        Timber.e(throwable, "onEnrollmentDataLoadError")
        onError(throwable)
    }

    override fun onValidationError(throwable: Throwable) {
        Timber.e(throwable, "onValidationError")
        onError(throwable)
    }

    /**
     * A connectivity failure shows only a failure toast. Any other error is sent to analytics and
     * shown as a communication-error banner whose message includes the app name.
     */
    private fun onError(throwable: Throwable) {
        if (throwable is NoConnectivityException) {
            offlineError()
        } else {
            ImcAnalyticsController.trackCommunicationError(throwable)
            val title = getString(R.string.communication_error_title)
            val message = getString(R.string.communication_error_message, getString(R.string.app_name))
            ErrorBannerGenerator.get().showMessage(title, message)
        }
    }

    private fun offlineError() {
        failureToast(true)
    }

    /**
     * Rebuilds the whole page list from the presenter's pages, sorted by pageType.position. For
     * example, pages with positions 2, 0 and 1 are shown in order 0, 1, 2. Four page types get
     * dedicated fragments, and the terms page also receives the presenter. At least one page is
     * required, because pageFragments[0] is shown right away.
     */
    override fun onEnrollmentPagesLoaded(pages: Collection<EnrollmentPage>) {
        currentPage = 0
        pageFragments.clear()
        pageFragments.addAll(
                pages.sortedBy { it.pageType.position }
                        .map { page ->
                            when (page.pageType) {
                                PageType.TERMS_AND_CONDITIONS -> EnrollmentTermsAndConditionsPageFragment.newInstance(mPresenter)
                                PageType.SECURITY_QUESTION -> EnrollmentSecurityQuestionPageFragment()
                                PageType.SECURITY_QUESTION_ANSWER -> EnrollmentSecurityQuestionAnswerPageFragment()
                                PageType.BILLING -> EnrollmentBillingPageFragment()
                                else -> EnrollmentPageFragment.newInstance(page.pageType)
                            }
                        }
        )
        Timber.d("onEnrollmentPagesLoaded: pageFragments.size = ${pageFragments.size}")
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_fade_in, R.anim.exit_fade_out)
                .replace(findViewById<FrameLayout>(R.id.framelayout_enrollment_contentcontainer).id, pageFragments[currentPage])
                .commit()
        refreshToolbarSubtitleForPageChange()
    }


    /**
     * Decides what the current page's call-to-action does, based on the page type of the view that
     * raised it.
     */
    override fun onEnrollmentViewCtaClicked(view: EnrollmentPageView) {
        when (view.getPageType()) {
            PageType.INTERNAL_USER_ID_EXISTS_PAGE -> {
                // Stepping back and then forward redisplays the page at the same index in place of
                // the user-ID-exists screen. For example, currentPage 2 goes to 1, then back to 2
                // in nextPage.
                currentPage--
                nextPage()
            }
            PageType.BILLING_NAME,
            PageType.BILLING_ADDRESS -> {
                // Restores the current page fragment after grouped-field editing; currentPage does
                // not change.
                onSavedGroupFields()
            }
            PageType.SUBMIT_ERROR_PAGE -> {
                mPresenter.submitForm()
            }
            // Advances first, then overlays the biometric permission fragment. It does so only
            // when biometrics are available, the "USER_ENABLED_BIO" preference is not true, and
            // branding has loaded.
            PageType.PASSWORD -> {
                nextPage()

                // offer biometric login if it is available and not yet enabled
                if (checkBiometric(this)) {
                    if (!mPreferences.getBoolean("USER_ENABLED_BIO", false)) {
                        branding?.let {
                            addFragmentToActivity(BiometricPermFragment.newInstance(it),
                                    findViewById<FrameLayout>(R.id.framelayout_enrollment_contentcontainer).id)
                        }
                    }
                }
            }
            else -> nextPage()
        }

    }

    /**
     * Replaces the container without changing currentPage, so the INTERNAL_USER_ID_EXISTS_PAGE
     * action can return to the same index.
     */
    override fun onUserIdValidationError() {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_fade_in, R.anim.exit_fade_out)
                .replace(findViewById<FrameLayout>(R.id.framelayout_enrollment_contentcontainer).id, EnrollmentUserIDExistsFragment())
                .commit()
    }


    /**
     * Shows the grouped-input editor in place of the current page. onSavedGroupFields later puts
     * pageFragments[currentPage] back.
     */
    override fun onSelectedGroupField(type: PageType) {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_fade_in, R.anim.exit_fade_out)
                .replace(findViewById<FrameLayout>(R.id.framelayout_enrollment_contentcontainer).id, EnrollmentGroupedInputs.newInstance(type))
                .commit()
    }

    private fun onSavedGroupFields() {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_fade_in, R.anim.exit_fade_out)
                .replace(findViewById<FrameLayout>(R.id.framelayout_enrollment_contentcontainer).id, pageFragments[currentPage])
                .commit()
    }

    /**
     * Clearing the page list makes nextPage do nothing and makes back leave the activity while the
     * processing screen is shown.
     */
    override fun onEnrollmentSubmissionStarted() {
        currentPage = 0
        pageFragments.clear()
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_fade_in, R.anim.exit_fade_out)
                .replace(findViewById<FrameLayout>(R.id.framelayout_enrollment_contentcontainer).id, EnrollmentProcessingPageFragment())
                .commit()
        setToolbarSubtitleLoading()
    }

    /**
     * Waits 500 ms, then opens MainWebActivity in a cleared task so that back cannot return to
     * enrollment, and finishes this activity.
     */
    override fun onEnrollmentSubmitSuccess() {
        val activity = this
        Handler().postDelayed({
            Intent(activity, MainWebActivity::class.java).apply {
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                this.putExtra("dashboardEnabled", activity.branding?.dashboardEnabled)
                activity.startActivity(this)
                activity.overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
                activity.finish()
            }
        }, 500)
    }

    /**
     * Builds a new task with LoginActivity beneath EnrollmentQuestionsActivity, so back from the
     * questions screen lands on login.
     */
    override fun onEnrollmentMoreQuestionsNeeded() {
        val context: Context = this
        val loginIntent = Intent(context, LoginActivity::class.java)
        loginIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        val questionsIntent = Intent(context, EnrollmentQuestionsActivity::class.java)
        TaskStackBuilder.create(context)
                .addNextIntent(loginIntent)
                .addNextIntent(questionsIntent)
                .startActivities()
        finish()
    }

    /**
     * Puts the fix-errors page at index 0, ahead of the re-sorted form pages, so there is one more
     * page than the form has. In this path only TERMS_AND_CONDITIONS gets its own fragment,
     * created without the presenter. Every other type, including those with dedicated fragments in
     * onEnrollmentPagesLoaded, uses EnrollmentPageFragment. The subtitle reads as an error until
     * the first page change.
     */
    override fun onEnrollmentSubmitFieldErrors(fieldTitles: Collection<String>, pages: Collection<EnrollmentPage>) {
        currentPage = 0
        pageFragments.clear()
        pageFragments.add(EnrollmentFixSubmissionErrorsPageFragment.newInstance(fieldTitles))
        pageFragments.addAll(
                pages.sortedBy { it.pageType.position }
                        .map { page ->
                            when (page.pageType) {
                                PageType.TERMS_AND_CONDITIONS -> EnrollmentTermsAndConditionsPageFragment()
                                else -> EnrollmentPageFragment.newInstance(page.pageType)
                            }
                        }
        )
        Timber.d("onEnrollmentSubmitFieldErrors: pageFragments.size = ${pageFragments.size}")
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_fade_in, R.anim.exit_fade_out)
                .replace(findViewById<FrameLayout>(R.id.framelayout_enrollment_contentcontainer).id, pageFragments[currentPage])
                .commit()
        setToolbarSubtitleError()
    }

    /**
     * Leaves only the submit-error screen. Its call-to-action (SUBMIT_ERROR_PAGE) submits the form
     * again.
     */
    override fun onEnrollmentSubmitGenericError() {
        currentPage = 0
        pageFragments.clear()
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_fade_in, R.anim.exit_fade_out)
                .replace(findViewById<FrameLayout>(R.id.framelayout_enrollment_contentcontainer).id, EnrollmentSubmitErrorPageFragment())
                .commit()
        setToolbarSubtitleError()
    }

    override fun onLinkClicked(target: String) {
        Timber.d("onLinkClicked(): target = [$target]")
        startActivity(EnrollmentLegalDocActivity.getLaunchIntent(this, target))
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
    }

    /**
     * Goes to PrepayActivity when the presenter reports a valid prepay. Otherwise it starts
     * LoginActivity in a cleared task.
     */
    override fun onEnrollmentCancelled() {

        if (mPresenter.prepayValid()) {
            launchActivity<PrepayActivity>()
        } else {
            launchActivity<LoginActivity> {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
    }


    override fun navigateToPassiveAuth() {
        launchActivity<PassiveAuthActivity>()
        finish()
    }

    /**
     * Branding is stored and applied before presenter.initialize is called. Page loading therefore
     * starts only after branding is available, and every later page callback can use it.
     */
    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)

        this.branding = branding

        findViewById<Toolbar>(R.id.toolbar_enrollment_toolbar).setBackgroundColor(branding.theme.colors.primaryColor())
        findViewById<Toolbar>(R.id.toolbar_enrollment_toolbar).setTitleTextColor(branding.theme.colors.textColor())
        findViewById<Toolbar>(R.id.toolbar_enrollment_toolbar).setSubtitleTextColor(branding.theme.colors.textColor())
        findViewById<Toolbar>(R.id.toolbar_enrollment_toolbar).navigationIcon
                ?.setColorFilter(branding.theme.colors.textColor(), PorterDuff.Mode.SRC_ATOP)

        menu?.let {
            setCancelTextColor(menu, branding.theme.colors.textColor())

        }

        mPresenter.initialize(subtype)

    }

    /**
     * Left empty. Errors reach the user through onError's toast or banner instead.
     */
    override fun showError(title: String?, message: String?) {
    }

    /**
     * Shows the loading subtitle and overlay. loadEnded hides the overlay but leaves the subtitle
     * for the next page change to replace.
     */
    override fun loadStarted() {
        setToolbarSubtitleLoading()
        findViewById<FrameLayout>(R.id.framelayout_enrollment_loadingoverlay).visibility = View.VISIBLE
    }

    override fun loadEnded() {
        findViewById<FrameLayout>(R.id.framelayout_enrollment_loadingoverlay).visibility = View.GONE
    }

    /**
     * Registers this activity as the presenter's view. onDestroy unregisters it.
     */
    override fun onViewIsReady() {
        mPresenter.setView(this)
    }

    /**
     * Page fragments get the shared presenter through this provider method.
     */
    override fun getEnrollmentPagePresenter(): EnrollmentPagePresenter {
        return mPresenter
    }

    companion object {

        /**
         * The subtype is taken from the first price of the bundle at selectedIndex. It is null
         * when selectedIndex is null or that bundle has no price entry.
         */
        fun getLaunchIntent(context: Context,
                            bundle: ProductSelectionResponse.Bundle?,
                            productSelectionResponse: ProductSelectionResponse,
                            selectedIndex: Int?): Intent {
            return Intent(context, EnrollmentActivity::class.java)
                    .apply {
                        putExtra("bundle", bundle)
                        putExtra("productSelection", productSelectionResponse)
                        // When bundles is non-null, selectedIndex must be a valid index into it,
                        // because get is called directly on it.
                        val subtypeNumber = selectedIndex?.let { productSelectionResponse.bundles?.get(it)?.price?.firstOrNull()?.typeNumber }

                        // The value is stored as a nullable boxed Int. When it is null, onCreate's
                        // getIntExtra returns its default of 0.
                        putExtra("subtype", subtypeNumber)
                        putExtra("adapterPosition", selectedIndex)
                    }
        }
    }
}
