/*
 * Login screen that signs the user in by password, mobile PIN or biometrics through
 * LoginPresenter, then reacts to the outcome by navigating, dimming the form or showing dialogs.
 * onCreate drops the current session state, reads the launch extras and stored preferences, and
 * builds the two form fields; the views for those fields are only added once branding arrives in
 * onLoadedBranding. onLoadedBranding also stores mBranding, which the notification, dialogs, PIN
 * fragment and navigation methods all read, so those paths expect branding to be loaded first.
 * Each onResume offers PIN entry or a biometric prompt, but only while the session still holds a
 * valid refresh token. Re-auth launches (EXTRA_REAUTH) switch doLogin to the reauth presenter call
 * and return result codes to the caller instead of navigating on.
 */
package com.vellania.imc.activities

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import androidx.core.view.ViewCompat

import com.vellania.imc.R
import com.vellania.imc.api.Session
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.application.exceptions.GeneralErrorException
import com.vellania.imc.fragments.PinEntryFragment
import com.vellania.imc.mvp.presenters.LoginPresenter
import com.vellania.imc.mvp.viewcontracts.LoginView
import com.vellania.imc.mvp.viewcontracts.LogoutView
import com.vellania.imc.rx.errorhandling.DisplayErrorAction
import com.vellania.imc.skacore.util.UriUtils
import com.vellania.imc.skacore.widget.ErrorBannerGenerator
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.ImcPasswordFormField
import com.vellania.imc.utils.analytics.ImcAnalyticsController.AuthenticationType
import com.vellania.imc.utils.analytics.ImcAnalyticsController.AuthenticationType.PASSWORD
import com.vellania.imc.utils.analytics.ImcAnalyticsController.SignIn.DialogInteraction
import com.vellania.imc.utils.analytics.ImcAnalyticsController.trackAuthenticationTypeForUser
import com.vellania.imc.utils.analytics.ImcAnalyticsController.trackBiometricsFailure
import com.vellania.imc.utils.analytics.ImcAnalyticsController.trackForgotPassword
import com.vellania.imc.utils.analytics.ImcAnalyticsController.trackPasswordDialogInteraction
import com.vellania.imc.utils.biometric.authenticator.BiometricAuthenticator
import com.vellania.imc.utils.ext.checkBiometric
import com.vellania.imc.utils.ext.failureToast
import com.vellania.imc.utils.ext.replaceFragmentInActivityWoBackStack
import com.vellania.imc.widgets.LoginInterstitial
import com.fentara.dto.EnrollmentConstraint
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.TextInputFormField
import com.zalmeto.internal.services.authentication.models.UserPhone

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_login.*

import timber.log.Timber

/**
 * Screen where the user enters his credentials and logs in, or unlocks with a PIN or biometrics.
 */
class LoginActivity : ImcBaseActivity(), LoginView, PinEntryFragment.PinFragmentListener, PinEntryFragment.SignOutListener, LogoutView {

    /**
     * Injected member; onCreate calls invalidateSession on it straight away, so it must be set
     * before onCreate runs.
     */
    @Inject
    lateinit var mSession: Session
    @Inject
    lateinit var mPresenter: LoginPresenter

    /**
     * True only for intents from getReauthLaunchIntent; it picks loginClickedForReauth in doLogin
     * and makes back press log out and return 4098.
     */
    private var mIsReauth = false
    /**
     * Set by getLaunchIntentToViewAlert; when non-null, navigateToMainWebActivity builds the
     * alert-viewing intent instead of the default one.
     */
    private var mAlertId: String? = null
    private lateinit var mLoginInterstitial: LoginInterstitial
    private lateinit var etUsername: TextInputFormField
    private lateinit var etPassword: ImcPasswordFormField

    /**
     * An empty state set matches every view state, so this tint is plain red until
     * setupUsernameAndPasswordLayouts replaces it with the branding's negative-feedback colour.
     */
    private var etErrorTint = ColorStateList(arrayOf(intArrayOf()), intArrayOf(Color.RED))
    /**
     * Not reassigned in this class, so doLogin passes null to setBackgroundTintList, which removes
     * any tint from the username field.
     */
    private var etBgTint: ColorStateList? = null
    /**
     * Set by hideLoginInterstitial and cleared when a new attempt starts; while true,
     * inflateLoginInterstitial does nothing.
     */
    private var mLoginFailed: Boolean = false
    /**
     * Layout background saved before the interstitial paints a dark colour, and put back by
     * hideLoginInterstitial.
     */
    private var mLoginBackground: Drawable? = null
    /**
     * Key into mBrandedLogoutCauses, taken from EXTRA_CAUSE at launch or from the data returned by
     * the login-extras screen.
     */
    private var mLogoutMessageKey: String? = null
    private var mBrandedLogoutCauses: Map<String, String>? = null
    /**
     * Assigned only in onLoadedBranding; reading it earlier throws
     * UninitializedPropertyAccessException, which is why onViewIsReady checks isInitialized first.
     */
    private lateinit var mBranding: Branding
    /**
     * Once setLockUnlockEnabled runs it stays true, and later navigation adds mLockStatus as the
     * lockUnlockStatus extra.
     */
    private var mLockUnlockEnabled = false
    private var prepayIsEnabled = false

    private var pinFragment: PinEntryFragment? = null
    private var hasPin: Boolean = false
    /**
     * Comes from branding, so it is false until onLoadedBranding runs, and PIN entry is not
     * offered before then.
     */
    private var mAllowMobilePin: Boolean = false
    /**
     * Cancelled in onPause when it is non-null.
     */
    private var mFingerprintCancellationSignal: CancellationSignal? = null
    /**
     * Window token source used by inflateLoginInterstitial to hide the soft keyboard.
     */
    lateinit var view: View
    private var mLockStatus: String? = null
    private var userEnabledBiometrics: Boolean = false
    /**
     * Set only by a biometric success and cleared by doLogin; when it is true, a bad-credentials
     * result also clears the saved session credentials.
     */
    private var biometricsValid: Boolean = false
    /**
     * Created in promptForBiometric only after its token and opt-in checks pass.
     */
    private lateinit var biometricAuthenticator: BiometricAuthenticator

    /**
     * Sets up the activity, views and listeners
     *
     * @see inputValidationCheck
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs on every creation, including re-auth launches, so any existing session is
        // invalidated before the form is shown.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        //We are in the login activity, so get rid of any old session tokens etc.
        mIsReauth = intent.getBooleanExtra(EXTRA_REAUTH, false)
        mSession.invalidateSession()
        mLogoutMessageKey = intent.getStringExtra(EXTRA_CAUSE)
        mAlertId = intent.getStringExtra(EXTRA_KEY_ALERTID)
        // Both fields re-run inputValidationCheck on every change, so the login button follows the
        // current contents of both fields.
        etUsername = TextInputFormField(createUsernameElement()).apply {
            onChangeFunction = { inputValidationCheck() }
        }
        etPassword = ImcPasswordFormField(createPasswordElement()).apply {
            onChangeFunction = { inputValidationCheck() }
        }
        // Preferences are read once here; changes made elsewhere are not seen until the activity
        // is recreated.
        hasPin = mPreferences.getBoolean("hasPIN", false)
        userEnabledBiometrics = mPreferences.getBoolean("USER_ENABLED_BIO", false)
        // On every layout change, such as the keyboard opening, the scroll view moves so the
        // bottom of the password row stays visible.
        svLogin.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            svLogin.smoothScrollTo(0, llLoginPassword.bottom)
        }
        // Sets the button's starting enabled state before the user has typed anything.
        inputValidationCheck()
        txtvLoginExtrainfo.typeface = FontFamilySettings.clearTypeFace()
        txtvLoginForgotpassword.typeface = FontFamilySettings.clearTypeFace()
        txtvLoginVersiontext.typeface = FontFamilySettings.clearTypeFace()
        val focusedView = currentFocus
        // Uses the focused view at the end of onCreate, or the extra-info text when nothing has
        // focus.
        view = focusedView ?: txtvLoginExtrainfo


    }

    override fun onViewIsReady() {
        // Registers this view with the presenter; onDestroy removes it again.
        mPresenter.setView(this)
        imcpb_login.setOnClickListener {
            trackAuthenticationTypeForUser(PASSWORD)
            doLogin(PASSWORD)
        }
        // Only the presence of the timeout extra is checked; its value is ignored.
        if (intent.hasExtra("timeout")) {
            txtvLoginExtrainfo.text = getString(R.string.timeout_login_message)
            txtvLoginExtrainfo.visibility = View.VISIBLE
        }
        // Guarded because setColor below reads mBranding, which is only set once branding has
        // loaded.
        if (::mBranding.isInitialized) {
            val context = this@LoginActivity
            // A tap on the notification opens LaunchActivity; FLAG_UPDATE_CURRENT refreshes an
            // existing PendingIntent with request code 0 instead of creating a second one.
            val pendingIntent = PendingIntent.getActivity(
                    context, 0,
                    Intent(context, LaunchActivity::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val notification = NotificationCompat.Builder(context, "com.zander.employeebenefit")
                    .setContentTitle(resources.getString(R.string.new_messages))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setContentIntent(pendingIntent)
                    .setColor(mBranding.theme.colors.secondaryColor())
                    .setNumber(-100)
                    .build()

            with(NotificationManagerCompat.from(context)) {
                // Fixed id 0, so each call replaces the same notification rather than adding
                // another.
                notify(0, notification)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the PIN or biometric prompt comes back each time the screen
        // returns to the foreground.
        inflatePinOrFingerprint()
    }

    private fun inflatePinOrFingerprint() {
        // PIN entry wins when a PIN is stored and branding allows it. For example, hasPin true
        // with mAllowMobilePin false falls through to the biometric check.
        if (mSession.hasValidRefreshToken()) {
            if (hasPin && mAllowMobilePin) {
                inflatePinFragment()
            } else if (checkBiometric(this)) {
                val s = mPreferences.getString("initializationVector", "")
                // The biometric prompt needs a non-empty initializationVector preference; a
                // missing value (default "") skips it.
                if (!s.isNullOrEmpty()) {
                    promptForBiometric()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops a pending fingerprint scan while the screen is not in the foreground.
        mFingerprintCancellationSignal?.cancel()
    }

    override fun onStop() {
        super.onStop()
        // Clears typed credentials whenever the screen stops being visible.
        etUsername.inputEditText.text.clear()
        etPassword.inputEditText.text.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with setView in onViewIsReady.
        mPresenter.unsetView(this)
    }

    /**
     * Handles the result of the login extras flow.
     *
     * @param requestCode Identifier for the request
     * @param resultCode Code for the result
     * @param data Intent which returned the result
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Request and result codes are logged in hex, padded to width 8.
        Timber.d("onActivityResult: requestCode = [%8x], resultCode = [%8x], has data = [%b]", requestCode, resultCode, data != null)

        super.onActivityResult(requestCode, resultCode, data)
        // 12288 is the request code used by navigateToLoginExtrasActivity; results for any other
        // request are ignored here.
        if (requestCode == 12288) {
            when (resultCode) {
                // Result 12289 continues to the main screen, which also finishes this activity.
                12289 -> {
                    navigateToMainWebActivity()
                }
                // Result 12292 reads the cause from the returned data. If data is null the key is
                // null, the lookup gives null, and nothing is shown. If branding has not loaded, a
                // generic error is shown instead.
                12292 -> {
                    mLogoutMessageKey = data?.getStringExtra(EXTRA_CAUSE)
                    if (mBrandedLogoutCauses != null) {
                        val msg = mBrandedLogoutCauses!![mLogoutMessageKey]
                        if (!TextUtils.isEmpty(msg)) {
                            txtvLoginExtrainfo.text = msg
                            txtvLoginExtrainfo.visibility = View.VISIBLE
                        }
                    } else {
                        DisplayErrorAction(this).accept(GeneralErrorException(getString(R.string.error_during_login_flow)))
                    }
                }
            }


        }
    }

    override fun onBackPressed() {
        // In re-auth mode, back marks the session logged out and returns 4098 before the normal
        // back handling finishes the screen.
        if (mIsReauth) {
            mSession.loggedOut()
            setResult(4098)
        }
        super.onBackPressed()
    }

    /**
     * When login starts, show loading indicator, and reduce opacity of all views to indicate user cannot do anything during this time.
     *
     * @see loadEnded
     */
    override fun loadStarted() {
        Timber.d("Loading")
        // Dims the form to 25% opacity while the request runs.
        svLogin.alpha = .25f
        login_bottom_view.alpha = .25f
        // TYPE_NULL blocks keyboard input on the username field; the password field is left
        // unchanged until loadEnded.
        etUsername.inputEditText.inputType = InputType.TYPE_NULL
    }

    /**
     * When login is over (in any case) all view opacity is restored
     *
     * @see loadStarted
     */
    override fun loadEnded() {
        Timber.d("Hide loading")
        //re-enable the views
        svLogin.alpha = 1.0f
        login_bottom_view.alpha = 1.0f

        // Hides the loading overlay and restores both input types, so typing is possible again
        // after any outcome.
        flLoading.visibility = View.GONE
        etUsername.inputEditText.inputType = InputType.TYPE_CLASS_TEXT
        etPassword.inputEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }

    /**
     * Called when User input is incorrect. An error message is shown.
     *
     * @param message String representing the error
     */
    override fun showBadCredentialsError(message: String?) {

        // A null or empty message falls back to the backup error string.
        val error = if (message.isNullOrEmpty()) {
            getString(R.string.backup_login_error_message)
        } else
            message
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setPositiveButton(getString(R.string.uppercase_ok)) { _, _ ->
            trackPasswordDialogInteraction(DialogInteraction.OK)
        }
        // The help button opens the branding reset-password link in a browser, so this path needs
        // mBranding.
        alertDialogBuilder.setNegativeButton(getString(R.string.login_help_alert_help_button)) { _, _ ->
            Intent(Intent.ACTION_DIAL)
            trackPasswordDialogInteraction(DialogInteraction.GET_HELP)
            launchExternalBrowserForLoginLink(mBranding.linkUrls.resetPassword)
            trackForgotPassword()
        }
        val dialog = alertDialogBuilder.create()
        dialog.setMessage(error)
        dialog.show()
        // When the failed attempt came from biometrics, a second dialog appears on top, the saved
        // credentials are cleared with null and the failure is tracked with the error text.
        if (biometricsValid) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.keychain_fail_body))
            builder.setPositiveButton(getString(R.string.uppercase_ok), null)
            val dialog2 = builder.create()
            dialog2.show()
            mSession.saveSessionCredentials(null)
            trackBiometricsFailure(error)
        }
    }

    override fun showAccountLockedError(message: String?, supportPhone: String?) {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setPositiveButton(getString(R.string.uppercase_ok)) { _, _ ->
            trackPasswordDialogInteraction(DialogInteraction.OK)
        }
        // ACTION_DIAL opens the dialer with the support number filled in; it does not place the
        // call.
        alertDialogBuilder.setNegativeButton(getString(R.string.login_help_alert_support_button)) { _, _ ->
            trackPasswordDialogInteraction(DialogInteraction.CALL_SUPPORT)
            val dialIntent = Intent(Intent.ACTION_DIAL)
            dialIntent.data = Uri.parse("tel:$supportPhone")
            startActivity(dialIntent)
        }
        val dialog = alertDialogBuilder.create()
        dialog.setMessage(message)
        dialog.show()
    }
    override fun showSelfServiceAccountLockedError() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setPositiveButton(getString(R.string.uppercase_ok)) { _, _ ->
            //do nothing when ok is clicked
        }
        // The negative button opens the reset-password link; the positive button only closes the
        // dialog.
        alertDialogBuilder.setNegativeButton(getString(R.string.login_reset_password)) { _, _ ->
            launchExternalBrowserForLoginLink(mBranding.linkUrls.resetPassword)
        }
        val dialog = alertDialogBuilder.create()
        dialog.setMessage(getString(R.string.self_service_account_locked_text))
        dialog.show()
    }

    // ============================================
    // Navigation
    // ============================================

    override fun showError(title: String?, message: String?) {
        Timber.e("Error! %s", message)
        // Errors appear as a banner rather than a dialog.
        ErrorBannerGenerator.get().showMessage(title, message)
    }

    override fun reauthSuccess() {
        // Result 4097 tells the caller the re-authentication succeeded, as opposed to 4098 from
        // back press.
        setResult(4097)
        finish()
    }

    override fun navigateToMainWebActivity() {
        flLoading.visibility = View.GONE
        // An alert id from the launch intent opens that alert; otherwise the default main screen
        // is opened.
        val i = when {
            mAlertId != null -> MainWebActivity.getLaunchIntentToViewAlert(this, mAlertId!!)
            else -> MainWebActivity.getLaunchIntent(this)
        }
        // NEW_TASK plus CLEAR_TOP, and finish below, keep this login screen out of the back stack
        // once the user is signed in.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Reads mBranding, so branding must have loaded before this navigation.
        i.putExtra("dashboardEnabled", mBranding.dashboardEnabled)
        if (mLockUnlockEnabled) {
            i.putExtra("lockUnlockStatus", mLockStatus)
        }
        startActivity(i)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        finish()

    }

    override fun navigateToLoginExtrasActivity(redirPath: String) {
        flLoading.visibility = View.GONE
        val i = LoginExtrasWebActivity.getLaunchIntent(this, redirPath)
        i.putExtra("dashboardEnabled", mBranding.dashboardEnabled)
        if (mLockUnlockEnabled) {
            i.putExtra("lockUnlockStatus", mLockStatus)
        }
        // Both branches use request code 12288 so onActivityResult handles the result; this
        // activity does not finish, so it can receive that result.
        if (android.os.Build.VERSION.SDK_INT >= 16)
            startActivityForResult(i, 12288, null)
        else
            startActivityForResult(i, 12288)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
    }

    override fun navigateToEnrollmentActivity() {
        val intent = Intent(this, ProductSelectionActivity::class.java)
        // Unlike the other navigation methods, this one leaves the loading overlay visibility
        // unchanged before finishing.
        startActivity(intent)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        finish()
    }

    override fun navigateToEnrollmentQuestions() {
        flLoading.visibility = View.GONE
        val intent = Intent(this, EnrollmentQuestionsActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        finish()
    }

    override fun navigateToPhoneVerification(userPhones: Array<UserPhone>?) {
        flLoading.visibility = View.GONE
        val intent = Intent(this, PhoneVerificationActivity::class.java)
        // Does not finish, so back from phone verification returns to this screen.
        intent.putExtra("USER_PHONES", userPhones)
        startActivity(intent)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
    }

    override fun inflateLoginInterstitial() {
        // Skipped after a failed attempt until doLogin or a PIN or biometric success clears
        // mLoginFailed.
        if (!mLoginFailed) {
            flLoginInterstitial.visibility = View.VISIBLE
            mLoginInterstitial = LoginInterstitial()
            // dim background
            val window = window
            @Suppress("DEPRECATION")
            window?.setDimAmount(35f)
            // Saves the current background so hideLoginInterstitial can put it back after the dark
            // colour is applied.
            mLoginBackground = login_layout.background
            login_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_background))
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(R.anim.enter_fade_in, R.anim.exit_fade_out,
                    R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
            // The tag lets hideLoginInterstitial find and remove this fragment later.
            fragmentTransaction.replace(flLoginInterstitial.id, mLoginInterstitial, "login_interstitial_tag")
            fragmentTransaction.disallowAddToBackStack()
            val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard using the token of the view captured in onCreate.
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
            fragmentTransaction.commit()
        }
    }

    override fun hideLoginInterstitial() {
        // Marks the attempt as failed, so a late request to show the interstitial is ignored until
        // the next attempt starts.
        mLoginFailed = true
        loadEnded()
        login_layout.background = mLoginBackground
        val fragment = supportFragmentManager.findFragmentByTag("login_interstitial_tag")
        if (fragment != null) {
            // The remove only happens if the fragment is still attached under its tag.
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    override fun offlineError() {
        failureToast(true)
    }

    override fun setLockUnlockEnabled(status: String) {
        // There is no path back to false, so once set the status is sent on every later
        // navigation.
        mLockUnlockEnabled = true
        mLockStatus = status
    }

    override fun navigateToPassiveAuth() {
        flLoading.visibility = View.GONE
        val intent = Intent(this, PassiveAuthActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        finish()
    }

    override fun prepayIsEnabled(isEnabled: Boolean) {
        // Only stored here; nothing else in this class reads it.
        prepayIsEnabled = isEnabled
    }

    /**
     * The logout answer arrives after onSignOutPressed has already opened prepay and finished, so
     * a finishing screen does not navigate again.
     */
    override fun navigateToPrepayForNewSession() {
        if (isFinishing) return
        startActivity(PrepayActivity.getLaunchIntent(this))
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        finish()
    }

    /**
     * A new session starts on this screen, so there is nowhere else to go.
     */
    override fun navigateToLoginForNewSession() {
    }

    override fun getErrorView(): View? {
        // The content root is used as the anchor view for errors.
        return findViewById(android.R.id.content)
    }

    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)
        // Stored before the setup helpers run because later dialogs, PIN entry and navigation all
        // read mBranding.
        mBranding = branding
        mAllowMobilePin = branding.allowMobilePin()
        val theme = mBranding.theme
        setupLoginButton(theme)
        setUpErrorText(branding)
        setUpVersionText()
        setUpForgotPasswordTextView(branding)
        setupUsernameAndPasswordLayouts(branding)
    }

    fun doLogin(authType: AuthenticationType) {
        txtvLoginExtrainfo.visibility = View.GONE
        // Cleared so a failed password attempt does not trigger the biometric cleanup in
        // showBadCredentialsError.
        biometricsValid = false
        // etBgTint is null here, so any error tint on the username field is removed.
        ViewCompat.setBackgroundTintList(etUsername.inputEditText, etBgTint)
        currentFocus?.let {
            val inputMethodService = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodService.hideSoftInputFromWindow(it.windowToken, 0)
        }
        val username = etUsername.value
        val password = etPassword.value
        // Re-auth launches use a separate presenter call; both paths then clear mLoginFailed so
        // the interstitial can show again.
        if (!mIsReauth) {
            mPresenter.loginClicked(username, password, authType)
            mLoginFailed = false
        } else {
            mPresenter.loginClickedForReauth(username, password, authType)
            mLoginFailed = false
        }
    }

    override fun authenticationSucceeded(authType: AuthenticationType, result: FingerprintManagerCompat.AuthenticationResult?) {
        // The fingerprint result object is ignored; the presenter just refreshes with the given
        // auth type.
        mPresenter.refresh(false, authType)
        mLoginFailed = false
    }

    private fun promptForBiometric() {
        // Requires a user token, a refresh token that is still valid, and the user's biometric
        // opt-in; if any is missing, nothing is prompted.
        if (!mSession.hasUserToken() || !mSession.hasRefreshToken() || mSession.hasValidRefreshToken().not() || !userEnabledBiometrics) {
            return
        }
        // A new authenticator is built on each call; its success callback marks biometricsValid so
        // a later credential failure clears the saved credentials.
        biometricAuthenticator = BiometricAuthenticator.instance(
                activity = this,
                listener = object : BiometricAuthenticator.Listener {
                    override fun onBiometricAuthSucceeded() {
                        biometricsValid = true
                        mLoginFailed = false
                        mPresenter.refresh(false, AuthenticationType.FINGERPRINT)
                        trackAuthenticationTypeForUser(AuthenticationType.FINGERPRINT)
                    }
                })

        // if biometrics is not available, show the pin entry (if it's available)
        if (biometricAuthenticator.canAuthenticate(this@LoginActivity) == BIOMETRIC_SUCCESS) {
            // When the device cannot authenticate, the code falls back to PIN entry, but only if
            // branding allows it and a PIN is stored.
            biometricAuthenticator.authenticateAndDecrypt(this@LoginActivity)
        } else {
            if (mAllowMobilePin && hasPin) {
                inflatePinFragment()
            }
        }
    }


    override fun pinReset() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setPositiveButton(getString(R.string.uppercase_ok)) { dialog, _ -> dialog.dismiss() }
        alertDialogBuilder.setTitle(getString(R.string.mobile_pin_alert_title))
        alertDialogBuilder.setMessage(getString(R.string.mobile_pin_alert_body))
        alertDialogBuilder.create().show()
    }

    override fun onSignOutPressed() {
        // Prepay opens at once and the screen finishes whether or not an intent was returned, so
        // navigateToPrepayForNewSession later sees isFinishing and returns.
        mPresenter.logout()
        val newIntent = PrepayActivity.getLaunchIntent(this)
        if (newIntent != null) {
            startActivity(newIntent)
            overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        }
        finish()
    }

    private fun inflatePinFragment() {
        flLoginPinContainer.visibility = View.VISIBLE
        // The constructor needs mBranding, so this runs only after branding has loaded; a new
        // fragment replaces any earlier one in the container.
        pinFragment = PinEntryFragment(mBranding).apply {
            setSignOutListener(this@LoginActivity)
        }
        pinFragment?.let { replaceFragmentInActivityWoBackStack(flLoginPinContainer.id, it, "pin_entry_fragment_tag") }
        // Registers this activity for a correct PIN; its success path comes through
        // authenticationSucceeded.
        pinFragment?.setOnCorrectPinListener(this)
    }

    private fun inputValidationCheck() {
        // Both fields must be non-empty. For example, username "a" with an empty password leaves
        // the button disabled.
        imcpb_login.isEnabled = etUsername.value.isNotEmpty() && etPassword.value.isNotEmpty()
    }

    private fun getLoginLinkUri(url: String): Uri {
        var uri = Uri.parse(url)
        // Only relative URLs such as "/reset" get the base URL added by UriUtils; absolute URLs
        // are used unchanged.
        if (uri.isRelative) {
            uri = Uri.parse(UriUtils.appendPathAndQueryToBaseUrl(url).toString())
        }
        return uri
    }

    private fun launchExternalBrowserForLoginLink(url: String) {
        val uri = getLoginLinkUri(url)
        Timber.d("launchExternalBrowserForLoginLink: Viewing URL %s", uri.toString())
        // Hands the URL to whatever external app handles ACTION_VIEW.
        val browserLaunch = Intent(Intent.ACTION_VIEW, uri)
        startActivity(browserLaunch)
    }

    @Suppress("unused")
    private fun launchWebActivityForLoginLink(url: String, title: String) {
        val uri = getLoginLinkUri(url)
        Timber.d("launchWebActivityForLoginLink: Viewing URL %s", uri.toString())

        val i = WebActivity.getLaunchIntent(this, title, uri.toString())
        startActivity(i)
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
    }

    private fun createUsernameElement(): EnrollmentElement {
        val validations = ArrayList<EnrollmentConstraint>()
        // The field has one NotBlank constraint, with "Username is Required" as its message.
        validations.add(EnrollmentConstraint("Username is Required", null,
                null, "NotBlank", null, null))
        return EnrollmentElement("Username", "Username", null,
                null, validations, "username")
    }

    private fun createPasswordElement(): EnrollmentElement {
        val validations = ArrayList<EnrollmentConstraint>()
        // The field has one NotBlank constraint, with "Password is Required" as its message.
        validations.add(EnrollmentConstraint("Password is Required", null,
                null, "NotBlank", null, null))
        return EnrollmentElement("Password", "Password", null,
                null, validations, "password")
    }

    private fun setupLoginButton(theme: Branding.Theme) {
        imcpb_login.configureWithV3Theme(theme)
    }

    private fun setUpErrorText(branding: Branding) {
        // Stores the cause map for later onActivityResult lookups, and shows the launch cause
        // message at once if it maps to non-empty text.
        mBrandedLogoutCauses = branding.logoutCauses
        if (mLogoutMessageKey != null && mBrandedLogoutCauses != null) {
            val msg = mBrandedLogoutCauses!![mLogoutMessageKey!!]
            if (!TextUtils.isEmpty(msg)) {
                txtvLoginExtrainfo.text = msg
                txtvLoginExtrainfo.visibility = View.VISIBLE
            }
        }
        // The error colour and font are applied even when no message is shown.
        txtvLoginExtrainfo.setTextColor(branding.theme.colors.negativeFeedbackColor())
        branding.theme.fonts.headerLargeReg().applyToText(txtvLoginExtrainfo)

    }

    private fun setUpForgotPasswordTextView(branding: Branding) {
        // The link is hidden unless the branding supplies both a label and a URL.
        if (branding.labels.resetPassword == null || branding.linkUrls.resetPassword == null) {
            txtvLoginForgotpassword.visibility = View.GONE
        } else {
            txtvLoginForgotpassword.apply {
                visibility = View.VISIBLE
                text = branding.labels.resetPassword
                setTextColor(branding.theme.colors.secondaryColor())
                branding.theme.fonts.headerSmall().applyToText(this)
                setOnClickListener {
                    launchExternalBrowserForLoginLink(branding.linkUrls.resetPassword)
                    trackForgotPassword()
                }
            }
        }
    }

    private fun setUpVersionText() {
        txtvLoginVersiontext.setTextColor(Color.argb(50, 0, 0, 0))
        // Formats to "3.5.6 (2011251214P)"; the text colour above is black at alpha 50 of 255.
        val versionText = String.format("%s (%d%s)", "3.5.6", 2011251214, "P")
        txtvLoginVersiontext.text = versionText
    }

    private fun setupUsernameAndPasswordLayouts(branding: Branding) {
        val context = baseContext
        // Adds each field's inflated view to its own container, using the branding for styling.
        llLoginPassword.addView(etPassword.inflateFormView(context, branding))
        llLoginUsername.addView(etUsername.inflateFormView(context, branding))

        // Branding
        etErrorTint = ColorStateList(arrayOf(intArrayOf()), intArrayOf(branding.theme.colors.negativeFeedbackColor()))

        branding.theme.fonts.headerLargeReg().applyToText(etUsername.inputEditText)
        etUsername.inputEditText.setTextColor(branding.theme.colors.textColor())
        ViewCompat.setBackgroundTintMode(etUsername.inputEditText, PorterDuff.Mode.SRC_ATOP)
        etUsername.tooltipView.visibility = View.GONE

        etPassword.inputEditText.let {
            branding.theme.fonts.headerLargeReg().applyToText(it)
            it.setTextColor(branding.theme.colors.textColor())
            it.setHintTextColor(branding.theme.colors.secondaryColor())
            ViewCompat.setBackgroundTintMode(it, PorterDuff.Mode.SRC_ATOP)
            it.imeOptions = EditorInfo.IME_ACTION_DONE
            // The keyboard Done action submits directly; unlike the button, this path is not gated
            // by inputValidationCheck. Returning false lets default handling continue.
            it.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin(PASSWORD)
                }
                false
            }
        }


        // Custom titles and typefaces are applied only when the branding label is non-empty;
        // otherwise the element's default title stays.
        if (!TextUtils.isEmpty(branding.labels.usernameField)) {
            etUsername.titleView.text = branding.labels.usernameField
            etUsername.titleView.typeface = FontFamilySettings.clearTypeFace()
            etUsername.errorTextView.typeface = FontFamilySettings.clearTypeFace()
            etUsername.inputEditText.typeface = FontFamilySettings.clearTypeFace()
            etUsername.tooltipView.typeface = FontFamilySettings.clearTypeFace()
        }

        if (!TextUtils.isEmpty(branding.labels.passwordField)) {
            etPassword.titleView.text = branding.labels.passwordField
            etPassword.titleView.text = branding.labels.passwordField
            etPassword.titleView.typeface = FontFamilySettings.clearTypeFace()
            etPassword.errorTextView.typeface = FontFamilySettings.clearTypeFace()
            etPassword.inputEditText.typeface = FontFamilySettings.clearTypeFace()
            etPassword.tooltipView.typeface = FontFamilySettings.clearTypeFace()
        }
        // Hidden whether or not a branded label was applied.
        etPassword.tooltipView.visibility = View.GONE
    }

    companion object {
        /** Extra key for the alert id the user wants to view. Value type: String.  */
        private const val EXTRA_KEY_ALERTID = "EXTRA_KEY_ALERTID"
        private const val EXTRA_REAUTH = "EXTRA_KEY_REAUTH"
        /**
         * Public, so other code can use the same key when it sets or reads the logout cause.
         */
        const val EXTRA_CAUSE = "EXTRA_CAUSE"

        @JvmStatic
        fun getLaunchIntent(context: Context?): Intent {
            return Intent(context, LoginActivity::class.java)
        }

        @JvmStatic
        fun getLaunchIntentToViewAlert(context: Context?, alertId: String?): Intent {
            val i = Intent(context, LoginActivity::class.java)
            i.putExtra(EXTRA_KEY_ALERTID, alertId)
            return i
        }

        /**
         * Launch intent that marks the login as a re-authentication and carries the logout cause.
         */
        @JvmStatic
        fun getReauthLaunchIntent(context: Context?, logoutCause: String?): Intent {
            // Sets the re-auth flag and the cause, which onCreate reads back into mIsReauth and
            // mLogoutMessageKey.
            val i = Intent(context, LoginActivity::class.java)
            i.putExtra(EXTRA_REAUTH, true)
            i.putExtra(EXTRA_CAUSE, logoutCause)
            return i
        }
    }
}
