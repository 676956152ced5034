/*
 * Runs the passive authentication screen as the view for PassiveAuthPresenter. It starts with an
 * intro layout and one button, then switches to a progress layout whose Lottie animations and step
 * texts are replaced on each updateState call. Branding must arrive through onLoadedBranding
 * before any theming or navigation, because those read the lateinit mBranding. Colors reach the
 * animations through value callbacks registered per KeyPath. Each navigation method starts the
 * next activity with a slide and finishes this one.
 */
package com.vellania.imc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.vellania.imc.R
import com.vellania.imc.api.dto.AuthStepState
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvp.presenters.PassiveAuthPresenter
import com.vellania.imc.mvp.viewcontracts.PassiveAuthView
import kotlinx.android.synthetic.main.activity_passive_auth.*
import kotlinx.coroutines.delay
import javax.inject.Inject

class PassiveAuthActivity : ImcBaseActivity(), PassiveAuthView {

    @Inject
    lateinit var mPresenter: PassiveAuthPresenter

    /**
     * Set only in onLoadedBranding. It is read by updateState, by both theme overloads that pick
     * colors, and by navigateToMainWebActivity, so calling any of these before branding loads
     * throws.
     */
    private lateinit var mBranding: Branding

    override fun onViewIsReady() {
        mPresenter.setView(this)
    }

    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)
        mBranding = branding
        btnPrePassiveAuthStart.setBackgroundColor(mBranding.theme.colors.primaryColor())
        mBranding.theme.fonts.headerLarge().applyToText(btnPrePassiveAuthStart)
        btnPrePassiveAuthStart.setTextColor(mBranding.theme.colors.headerFont())
        // letterSpacing is measured in ems, so .085f adds 0.085 of the text size between
        // characters.
        btnPrePassiveAuthStart.letterSpacing = .085f
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroyScope()
    }

    /**
     * Each animation is themed right after its setAnimation call, then both are played. The call
     * then suspends for 3000 ms, so the calling coroutine resumes only after this step has been on
     * screen for three seconds.
     */
    override suspend fun updateState(state: AuthStepState) {
        lavLoadingIndicator.setAnimation("Passive_Auth_Animation_Indeterminate_Bar.json")
        theme(lavLoadingIndicator)
        lavMainAnimation.setAnimation(state.rawValue)
        theme(lavMainAnimation, state)
        txtvStepTitle.text = state.stepTitle
        txtvStepDescription.text = state.stepDescription
        lavLoadingIndicator.playAnimation()
        lavMainAnimation.playAnimation()
        delay(3000L)
    }

    /**
     * The bar outlines take the primary bar color and the background outlines the secondary one.
     * The "**" segments let each name match at any layer depth.
     */
    override fun theme(animationBar: LottieAnimationView) {
        val primaryColor = mBranding.theme.colors.passiveAuthBarPrimary()
        val secondaryColor = mBranding.theme.colors.passiveAuthBarSecondary()
        theme(animationBar, primaryColor, listOf(KeyPath("**", "PassiveAuth_Animation_Indetgerminate_Bar_Desktop Outlines", "**")))
        theme(animationBar, secondaryColor, listOf(KeyPath("**", "Indeterminate_Bar_Background Outlines", "**")))
    }

    override fun theme(animationMain: LottieAnimationView, state: AuthStepState) {
        val primaryColor = mBranding.theme.colors.passiveAuthPrimary()
        val secondaryColor = mBranding.theme.colors.passiveAuthSecondary()
        val tertiaryColor = mBranding.theme.colors.passiveAuthCircle()
        theme(animationMain, primaryColor, state.animationPrimaryKeys)
        theme(animationMain, secondaryColor, state.animationSecondaryKeys)
        theme(animationMain, tertiaryColor, state.animationTertiaryKeys)
    }

    /**
     * Registers two callbacks per key path, one for fill COLOR and one for STROKE_COLOR, so both
     * fills and strokes matching the path return hexColor. An empty keyPaths registers nothing.
     */
    override fun theme(animationView: LottieAnimationView, hexColor: Int?, keyPaths: List<KeyPath>) {
        for (keyPath in keyPaths) {
            animationView.addValueCallback(
                keyPath, LottieProperty.COLOR
            ) {
                return@addValueCallback hexColor
            }
            animationView.addValueCallback(
                keyPath, LottieProperty.STROKE_COLOR
            ) {
                return@addValueCallback hexColor
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passive_auth)

        // UPDATE TOOLBAR ICON COLOR
        tbPrePassiveAuth?.navigationIcon?.setTint(resources.getColor(R.color.black_opaque, null))

        tbPrePassiveAuth?.setNavigationOnClickListener {
            onBackPressed()
        }

        // Swaps the intro layout for the progress layout before calling start, so the progress
        // views are already showing when the presenter begins.
        btnPrePassiveAuthStart.setOnClickListener {
            rlPrePassiveAuthMain.visibility = View.GONE
            llPassiveAuthMain.visibility = View.VISIBLE
            mPresenter.start()
        }
    }

    /**
     * Finishing after startActivity keeps this screen out of the back stack.
     * navigateToMainWebActivity also forwards the branding's dashboardEnabled flag.
     */
    override suspend fun navigateToEnrollmentQuestions() {
        val intent = Intent(this, EnrollmentQuestionsActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        finish()
    }

    override suspend fun navigateToMainWebActivity() {
        val intent = Intent(this, MainWebActivity::class.java)
        intent.putExtra("dashboardEnabled", mBranding.dashboardEnabled)
        startActivity(intent)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        finish()
    }

    /**
     * This overload leaves for the verification error screen, while the titled overload below
     * leaves the screen unchanged.
     */
    override fun showError() {
        val intent = Intent(this, IdVerificationErrorActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        finish()
    }

    override fun loadStarted() {

    }
    override fun loadEnded() {

    }

    override fun showError(title: String?, message: String?) {

    }
}
