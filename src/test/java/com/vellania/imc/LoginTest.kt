/*
 * Exercises sign-in through LoginActivity and the screens around it under Robolectric, against a
 * StubServer whose users, roles, locks and branding each test sets. setUp resets the server and
 * points the app's process-wide encrypted preferences at this test's storage. Helpers open the
 * form and type into it. They tap sign-in after moving the clock past the double-tap window and
 * wait for the next started intent, a dialog, or the biometric prompt. Many tests start with a
 * real sign-in (signIn or home) before checking quick unlock, the login extras page, session
 * timeout or sign-out, so they rely on the session and preferences that sign-in leaves.
 */
package com.vellania.imc

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.fentara.widget.ProgressButton
import java.time.Duration
import android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.vellania.imc.webview.resourceclients.LoginExtrasImcResourceClient
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.vellania.imc.activities.LaunchActivity
import com.vellania.imc.activities.LoginActivity
import com.vellania.imc.activities.LoginExtrasWebActivity
import com.vellania.imc.activities.MainWebActivity
import com.vellania.imc.activities.PassiveAuthActivity
import com.vellania.imc.activities.PhoneVerificationActivity
import com.vellania.imc.activities.PrepayActivity
import com.vellania.imc.activities.ProductSelectionActivity
import com.vellania.imc.activities.EnrollmentQuestionsActivity
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.skacore.KillAppActivity
import com.vellania.imc.utils.analytics.ImcAnalyticsController.AuthenticationType
import com.vellania.imc.skacore.SkActivityManager
import com.vellania.imc.utils.biometric.authenticator.BiometricAuthenticator
import com.vellania.imc.webview.ImcWebView
import com.vellania.imc.utils.ext.mPreferences as appPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import android.webkit.CookieManager
import androidx.appcompat.view.menu.MenuBuilder
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import standin.server.StubServer

@RunWith(ImcTestRunner::class)
class LoginTest {
    private val server = StubServer.start()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // This class has no tearDown, so roles, locks, token lifetimes and queued failures from
        // the previous test are cleared here first.
        server.reset()
        // The app's top-level preferences (utils/ext/FragmentExt.kt) are made once per process, for the first
        // test's application; Robolectric gives each test a new application and empty preference files, so point
        // that object at this test's file, as a fresh process would have it.
        val fresh = EncryptedSharedPreferences.create("imc_prefs", MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC), app,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
        // Every instance field of the freshly created preferences is copied into the existing
        // shared object. The app's references to that object stay valid while its file, keys and
        // cache become this test's. Static fields are skipped because they belong to the class,
        // not to one preferences file.
        EncryptedSharedPreferences::class.java.declaredFields.filterNot { Modifier.isStatic(it.modifiers) }
            .forEach { it.isAccessible = true; it.set(appPreferences, it.get(fresh)) }
    }

    // ---- helpers ----

    private fun openLogin(intent: Intent = LoginActivity.getLaunchIntent(app)): ActivityController<LoginActivity> {
        // The form fields are filled in after setup returns, so the helper waits until the
        // password container has children before a test types into it.
        val c = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        waitUntil("login form") { c.get().findViewById<ViewGroup>(R.id.llLoginPassword).childCount > 0 }
        return c
    }

    /**
     * Depth-first search for the first EditText under root. runCatching turns a child subtree
     * without one into null, so the search moves on to the next child. The top-level call throws
     * if root holds no EditText at all.
     */
    private fun editIn(root: View): EditText =
        if (root is EditText) root else (0 until (root as ViewGroup).childCount).firstNotNullOf { i ->
            root.getChildAt(i).let { if (it is EditText || it is ViewGroup) runCatching { editIn(it) }.getOrNull() else null }
        }

    private fun LoginActivity.type(user: String, password: String) {
        // The username and password views are containers, and the text goes to the EditText found
        // inside each one.
        editIn(findViewById(R.id.llLoginUsername)).setText(user)
        editIn(findViewById(R.id.llLoginPassword)).setText(password)
    }

    /**
     * The ProgressButton wraps an inner button, and that inner view is the one that takes clicks
     * and is enabled or disabled.
     */
    private fun LoginActivity.signInButton(): View = findViewById<ProgressButton>(R.id.imcpb_login).button

    private fun LoginActivity.tapSignIn(user: String, password: String = "Passw0rd!") {
        type(user, password)
        // A tap within 3 s of the last one is taken as a double tap; Robolectric's clock starts near 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        signInButton().performClick()
    }

    private fun started(activity: Activity, what: String = "next screen"): Intent {
        var next: Intent? = null
        // Each read of nextStartedActivity takes an intent off the activity's queue, so the last
        // non-null value read is the one returned.
        waitUntil(what) { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    private fun latestDialog(): AlertDialog {
        // ShadowDialog's latest dialog spans the whole test, so this can return a dialog shown
        // earlier. Tests that need a newer one wait on its text or call ShadowDialog.reset first.
        waitUntil("dialog") { ShadowDialog.getLatestDialog() is AlertDialog }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun tapNegative(dialog: AlertDialog) {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Idling the main looper runs the work the click posted, such as starting the help or dial
        // intent, before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The real sign-in of a demo login; the login screen is left on its way to the dashboard. */
    private fun signIn(user: String = "member"): LoginActivity {
        val login = openLogin().get()
        login.tapSignIn(user)
        // The dashboard must be started, so a failed sign-in stops the calling test here.
        assertEquals(MainWebActivity::class.java.name, started(login, "dashboard").component!!.className)
        return login
    }

    /**
     * The home screen the real sign-in opens, in a fresh process's state; branding without the dashboard, whose
     * identity-monitoring ticker restarts its animation forever (Robolectric's idle() would never return).
     */
    private fun home(): MainWebActivity {
        server.setBrandingValue("isDashboardEnabled", false)
        val login = openLogin().get()
        login.tapSignIn("member")
        val intent = started(login, "dashboard")
        freshScreenHistory()
        // The home screen is built from the very intent the login screen started, extras included.
        return Robolectric.buildActivity(MainWebActivity::class.java, intent).setup().get()
    }

    /** Answers the biometric prompt the app opened on [activity] as a matching finger would. */
    private fun touchSensor(activity: FragmentActivity) {
        var fragment: Fragment? = null
        waitUntil("biometric prompt") {
            // The prompt is added as a fragment under the biometric library's own tag, and it
            // appears only after the app's authenticate call has run.
            fragment = activity.supportFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment"); fragment != null
        }
        val vm = fragment!!.javaClass.getDeclaredField("mViewModel").apply { isAccessible = true }.get(fragment)
        // The crypto object and callback are the ones the app passed when it opened the prompt.
        // Answering with that crypto object lets the app's cipher run on success as it would after
        // a real scan.
        val crypto = vm.javaClass.getDeclaredMethod("getCryptoObject").apply { isAccessible = true }.invoke(vm) as BiometricPrompt.CryptoObject
        val callback = vm.javaClass.getDeclaredMethod("getClientCallback").apply { isAccessible = true }.invoke(vm) as BiometricPrompt.AuthenticationCallback
        // AuthenticationResult has no public constructor, so the first declared one is made
        // accessible and given the crypto object and the biometric result type.
        val result = BiometricPrompt.AuthenticationResult::class.java.declaredConstructors.first().apply { isAccessible = true }
            .newInstance(crypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC) as BiometricPrompt.AuthenticationResult
        callback.onAuthenticationSucceeded(result)
    }

    /** The login extras page's resource client hears a response's status and headers, as its web view reports them. */
    private fun redirect(activity: LoginExtrasWebActivity, path: String, status: Int, headers: Map<String, String>) {
        val imcWebView = activity.findViewById<ImcWebView>(R.id.imcwvWebActivity)
        // The extras page's web view keeps its resource client in a private field; the test takes
        // it from there and calls it directly.
        val client = ImcWebView::class.java.getDeclaredField("mResourceClient").apply { isAccessible = true }.get(imcWebView) as LoginExtrasImcResourceClient
        val (request, response) = webAnswer("https://portal.example$path", status, headers)
        // The headers callback is given the inner WebView, the view that reports responses to the
        // client in the app.
        client.onReceivedResponseHeaders(imcWebView.findViewById(R.id.wvImcWebViewWebContent), request, response)
    }

    // ---- jobs ----

    @Test
    fun passwordSignInOpensDashboardWithItsFlags() {
        // With the member's credit locked on the server, the dashboard intent is expected to carry
        // "Locked" as its lock status.
        server.setCreditLocked("member", true)
        val c = openLogin()
        val login = c.get()
        assertEquals("3.5.6 (2011251214P)", login.findViewById<TextView>(R.id.txtvLoginVersiontext).text.toString())
        login.tapSignIn("member")
        val next = started(login, "dashboard")
        assertEquals(MainWebActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("dashboardEnabled", false))
        assertEquals("Locked", next.getStringExtra("lockUnlockStatus"))
        // The login screen finishes once it has started the dashboard, and the session then holds
        // a user token, a refresh token and the member's subscriber number.
        assertTrue(login.isFinishing)
        assertTrue(ImcApplication.app.session.hasValidUserToken())
        assertTrue(ImcApplication.app.session.hasValidRefreshToken())
        assertEquals("100000001", ImcApplication.app.session.getSubscriberNumber())
    }

    @Test
    fun signInRoutesByTheMembersRolesAndKeyboardDoneSignsIn() {
        // Done on the keyboard signs in as the button does.
        val phone = openLogin().get()
        phone.type("phoneuser", "Passw0rd!")
        // The same 4 s clock advance as in tapSignIn, so the Done action is not taken for a second
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        editIn(phone.findViewById(R.id.llLoginPassword)).onEditorAction(EditorInfo.IME_ACTION_DONE)
        val toPhone = started(phone, "phone verification")
        assertEquals(PhoneVerificationActivity::class.java.name, toPhone.component!!.className)
        // The phone verification screen receives the member's phone list as a non-empty array
        // extra.
        assertTrue((toPhone.getSerializableExtra("USER_PHONES") as Array<*>).isNotEmpty())

        val pending = openLogin().get()
        pending.tapSignIn("pending")
        assertEquals(PassiveAuthActivity::class.java.name, started(pending, "passive auth").component!!.className)

        val terms = openLogin().get()
        terms.tapSignIn("terms")
        val extras = started(terms, "login extras")
        assertEquals(LoginExtrasWebActivity::class.java.name, extras.component!!.className)
        // The extras page is started for a result with request code 12288, and the login screen
        // stays open to receive it.
        assertEquals(12288, shadowOf(terms).nextStartedActivityForResult.requestCode)
        assertFalse(terms.isFinishing)

        // A pending member whose plan has no passive check answers the identity questions.
        server.setRole("phoneuser", "ROLE_PORTAL_USER_PENDING_AUTH", true)
        val questions = openLogin().get()
        questions.tapSignIn("phoneuser")
        assertEquals(EnrollmentQuestionsActivity::class.java.name, started(questions, "identity questions").component!!.className)

        // A partner enrolment not yet finished goes to the plan picker.
        server.setRole("member", "ROLE_PORTAL_PARTNER_PENDING", true)
        val partner = openLogin().get()
        partner.tapSignIn("member")
        assertEquals(ProductSelectionActivity::class.java.name, started(partner, "plan picker").component!!.className)
    }

    @Test
    fun badCredentialsAndLockedAccountsShowTheirDialogs() {
        val login = openLogin().get()
        login.tapSignIn("member", "wrong")
        val bad = latestDialog()
        assertEquals("The user name or password is incorrect.", bad.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The negative button of the bad-credentials dialog opens the portal's reset page in a
        // browser view intent.
        tapNegative(bad)
        val help = shadowOf(login).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, help.action)
        assertEquals("https://portal.example/reset-password", help.dataString)
        // A failed sign-in leaves no user token in the session.
        assertNull(ImcApplication.app.session.getUserToken())

        // Locked with a support line: Call Support dials it.
        server.setSelfServiceUnlock(false)
        server.setAccountLocked("member", true)
        val locked = openLogin().get()
        locked.tapSignIn("member")
        // Waiting on the message text is needed because the bad-credentials dialog from above is
        // still the latest dialog until the locked one appears.
        waitUntil("locked dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.contains("locked") == true }
        tapNegative(latestDialog())
        val dial = shadowOf(locked).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The support number shown in the locked dialog is dialled through ACTION_DIAL, not called
        // directly.
        assertEquals("tel:1-800-555-0100", dial.dataString)

        // Self-service unlock: the member is sent to the reset page.
        server.setSelfServiceUnlock(true)
        val self = openLogin().get()
        self.tapSignIn("member")
        // The locked dialog from the step before is still the latest dialog, so the wait matches
        // the self-service text exactly.
        waitUntil("self-service dialog") {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() ==
                self.getString(R.string.self_service_account_locked_text)
        }
        tapNegative(latestDialog())
        assertEquals("https://portal.example/reset-password", shadowOf(self).nextStartedActivity.dataString)
    }

    @Test
    fun emptyFieldIsRefusedAndTimeoutMessageShows() {
        // The timeout extra on the launch intent makes the login screen show its timeout message.
        val login = openLogin(LoginActivity.getLaunchIntent(app).putExtra("timeout", true)).get()
        val info = login.findViewById<TextView>(R.id.txtvLoginExtrainfo)
        assertEquals(View.VISIBLE, info.visibility)
        assertEquals(login.getString(R.string.timeout_login_message), info.text.toString())
        val button = login.signInButton()
        login.type("member", "")
        // The sign-in button is enabled only while both fields hold text; each type call replaces
        // both fields.
        assertFalse(button.isEnabled)
        login.type("", "Passw0rd!")
        assertFalse(button.isEnabled)
        login.type("member", "Passw0rd!")
        assertTrue(button.isEnabled)
    }

    @Test
    fun reauthenticationReturnsItsResultCodes() {
        // The reauth intent's cause decides the message shown above the form.
        val c = openLogin(LoginActivity.getReauthLaunchIntent(app, "timeout"))
        val login = c.get()
        assertEquals("You were signed out because your session timed out.",
            login.findViewById<TextView>(R.id.txtvLoginExtrainfo).text.toString())
        login.tapSignIn("member")
        waitUntil("reauth result") { login.isFinishing }
        // A successful reauth finishes with result code 4097; backing out finishes with 4098.
        assertEquals(4097, shadowOf(login).resultCode)

        val back = openLogin(LoginActivity.getReauthLaunchIntent(app, null)).get()
        back.onBackPressed()
        assertEquals(4098, shadowOf(back).resultCode)
        assertTrue(back.isFinishing)
    }

    @Test
    fun pinQuickUnlockRefreshesTheSessionAndSignOutLeaves() {
        val first = signIn()
        // A stored PIN flag and PIN make the next login screen open the PIN entry instead of the
        // form.
        first.mPreferences.edit().putBoolean("hasPIN", true).putString("PIN", "123456").apply()

        val login = openLogin().get()
        waitUntil("pin screen") { login.supportFragmentManager.findFragmentByTag("pin_entry_fragment_tag")?.view != null }
        val pinView = login.supportFragmentManager.findFragmentByTag("pin_entry_fragment_tag")!!.requireView()
        // The request count is taken first so that only requests sent after the PIN entry are
        // checked.
        val before = server.requests().size
        // The six buttons enter 1 to 6, matching the stored PIN "123456".
        for (id in listOf(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6)) {
            pinView.findViewById<Button>(id).performClick()
        }
        assertEquals(MainWebActivity::class.java.name, started(login, "dashboard after PIN").component!!.className)
        assertTrue(server.requests().drop(before).any { it.startsWith("POST ") && it.contains("/app/login/refresh") })

        // Sign out from the PIN screen: the server session ends and the member leaves the login screen.
        val again = openLogin().get()
        waitUntil("pin screen") { again.supportFragmentManager.findFragmentByTag("pin_entry_fragment_tag")?.view != null }
        again.supportFragmentManager.findFragmentByTag("pin_entry_fragment_tag")!!.requireView()
            .findViewById<View>(R.id.pin_entry_sign_out_text).performClick()
        // Sign-out asks for confirmation in a dialog fragment, and txtvNoGoBack in that dialog
        // confirms it.
        waitUntil("sign-out dialog") { again.supportFragmentManager.findFragmentByTag("monitoredInfoDialog")?.view != null }
        again.supportFragmentManager.findFragmentByTag("monitoredInfoDialog")!!.requireView()
            .findViewById<View>(R.id.txtvNoGoBack).performClick()
        // Default branding has prepay on, so a confirmed sign-out leads to the prepay pages and
        // removes the refresh token.
        assertEquals(PrepayActivity::class.java.name, started(again, "after sign-out").component!!.className)
        assertTrue(again.isFinishing)
        assertFalse(ImcApplication.app.session.hasRefreshToken())
        // The logout request may arrive after the screen change, so it is awaited rather than
        // asserted at once.
        waitUntil("logout call") { server.requests().any { it.contains("/logout") } }
    }

    @Test
    fun biometricQuickUnlockRefreshesTheSession() {
        // The shadow reports a device that can authenticate with strong biometrics, so the app
        // offers and opens the prompt.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BIOMETRIC_STRONG)
        }
        val first = signIn()
        // The member turned biometrics on: the app's own enrolment stores the encrypted secret.
        BiometricAuthenticator.instance(first, listener = object : BiometricAuthenticator.Listener {
            override fun onBiometricAuthSucceeded() {
                first.mPreferences.edit().putBoolean("USER_ENABLED_BIO", true).apply()
            }
        }).authenticateAndEncrypt(first)
        touchSensor(first)
        assertTrue(first.mPreferences.getBoolean("USER_ENABLED_BIO", false))

        val login = openLogin().get()
        // With the flag and encrypted secret stored, opening the login screen opens the prompt at
        // once, and answering it leads to a token refresh and the dashboard.
        touchSensor(login)
        assertEquals(MainWebActivity::class.java.name, started(login, "dashboard after biometrics").component!!.className)
        assertTrue(server.requests().any { it.contains("/app/login/refresh") })
    }

    @Test
    fun quickUnlockWithoutALiveRefreshTokenShowsTheBadCredentialsDialog() {
        // The sign-in leaves a stored refresh token, so the first quick unlock below reaches the
        // server.
        signIn()
        val login = openLogin().get()
        // The server no longer honours the stored refresh token.
        server.failNext("POST", "/app/login/refresh", 401, "Please sign in again.")
        // Calling the success handler directly skips the PIN entry; the handler then tries the
        // refresh, which fails on the queued 401.
        login.authenticationSucceeded(AuthenticationType.PIN, null)
        latestDialog()
        // The failed refresh shows a dialog and starts no screen.
        assertNull(shadowOf(login).peekNextStartedActivity())
        // No refresh token at all: refused before any call.
        ImcApplication.app.session.clearRefreshToken()
        val before = server.requests().size
        // Clearing the dialog record makes the wait below find the new dialog rather than the one
        // from the failed refresh.
        ShadowDialog.reset()
        login.authenticationSucceeded(AuthenticationType.PIN, null)
        assertEquals(login.getString(R.string.backup_login_error_message),
            latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        // An unchanged request count shows the refusal happens before any call is made.
        assertEquals(before, server.requests().size)
    }

    @Test
    fun loginExtrasLoadsWithTheTokenAndItsRedirectsGiveResults() {
        val login = openLogin().get()
        login.tapSignIn("terms")
        started(login, "login extras")
        // The sign-in as "terms" stores the user token the extras page must send.
        val token = ImcApplication.app.session.getUserToken()!!.value

        // Each case gets a fresh activity, so its result code and started intent are read from its
        // own shadow.
        fun open(): LoginExtrasWebActivity =
            Robolectric.buildActivity(LoginExtrasWebActivity::class.java, LoginExtrasWebActivity.getLaunchIntent(app, "/app/accept-terms")).setup().get()

        val extras = open()
        val web = extras.findViewById<ImcWebView>(R.id.imcwvWebActivity).findViewById<WebView>(R.id.wvImcWebViewWebContent)
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/app/accept-terms"))
        // The page is loaded with the user token as a bearer Authorization header.
        assertEquals("Bearer $token", shadowOf(web).lastAdditionalHttpHeaders["Authorization"])

        // A 200 answer on the dashboard path makes the page start the main screen.
        redirect(extras, "/dashboard", 200, mapOf())
        assertEquals(MainWebActivity::class.java.name, shadowOf(extras).nextStartedActivity.component!!.className)

        val logout = open()
        // A redirect to the logout page ends the activity with 12292, and the location's cause
        // query value is copied into the result's cause extra.
        redirect(logout, "/app/accept-terms", 302, mapOf("location" to "https://portal.example/logout?cause=manual"))
        assertEquals(12292, shadowOf(logout).resultCode)
        assertEquals("manual", shadowOf(logout).resultIntent.getStringExtra(LoginActivity.EXTRA_CAUSE))

        val hybrid = open()
        // A redirect with a relative location to the enrolment verification path opens the
        // identity questions screen.
        redirect(hybrid, "/postlogin", 302, mapOf("location" to "/app/enrollment/verification"))
        assertEquals("com.vellania.imc.activities.EnrollmentQuestionsActivity", shadowOf(hybrid).nextStartedActivity.component!!.className)

        val back = open()
        // The back key on the extras page ends it with 12290.
        back.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
        assertEquals(12290, shadowOf(back).resultCode)

        // The login screen turns the results into the dashboard or the cause's message.
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(login, 12288, 12292, Intent().putExtra(LoginActivity.EXTRA_CAUSE, "manual"))
        assertEquals("You have signed out.", login.findViewById<TextView>(R.id.txtvLoginExtrainfo).text.toString())
    }

    @Test
    fun sessionWatchdogRestartsAtLaunchWithTheTimeoutMessage() {
        // A short token lifetime is set before signing in, so the session runs out during the wait
        // below.
        server.setTokenLifetime(2)
        signIn()
        // The watchdog is started on the application after sign-in; it is expected to restart the
        // app at LaunchActivity with a timeout extra.
        ImcApplication.app.applicationSessionHandler()
        var restart: Intent? = null
        waitUntil("restart at launch", 8_000) { restart = shadowOf(app).nextStartedActivity; restart?.component?.className == LaunchActivity::class.java.name }
        assertTrue(restart!!.hasExtra("timeout"))
        // The handler is removed once the restart is seen, before the launch and login steps
        // continue.
        ImcApplication.app.removeHandler()

        // The permission is granted again before LaunchActivity is built, as LaunchRouteTest does
        // in its setUp.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, restart).setup().get()
        var next: Intent? = null
        waitUntil("login after restart", 15_000) {
            // Each read takes an intent off the queue, so the last one seen is kept when a later
            // read finds nothing.
            next = shadowOf(launch).nextStartedActivity ?: next
            next?.component?.className == LoginActivity::class.java.name
        }
        val login = openLogin(next!!).get()
        // The timeout extra is passed from the restart through LaunchActivity to the login screen,
        // which shows the timeout message.
        assertEquals(login.getString(R.string.timeout_login_message), login.findViewById<TextView>(R.id.txtvLoginExtrainfo).text.toString())
    }

    @Test
    fun signOutFromTheMenuCallsLogoutAndClearsTheSession() {
        // Branding without prepay: the member is sent back to sign in (the PIN screen's sign-out shows prepay).
        server.setPrepayEnabled(false)
        val home = home()
        // A portal cookie is set so that the sign-out's clearing of cookies can be checked at the
        // end.
        CookieManager.getInstance().setCookie("https://portal.example", "portal_session=abc")
        val before = server.requests().size
        // MenuBuilder gives the activity a real menu to fill without a toolbar, so the logout item
        // can be found and selected.
        val menu = MenuBuilder(home).also { home.onCreateOptionsMenu(it) }
        home.onOptionsItemSelected(menu.findItem(R.id.menuitem_main_logout))
        var next: Intent? = null
        waitUntil("sign-in after sign-out") { next = shadowOf(home).nextStartedActivity ?: next; next?.component?.className == LoginActivity::class.java.name }
        assertTrue(home.isFinishing)
        // the logout request goes out on a background thread
        waitUntil("logout request") { server.requests().drop(before).any { it.startsWith("GET ") && it.contains("/logout") } }
        // After sign-out no user token, refresh token or valid session is left, and the portal
        // cookie is gone.
        assertFalse(ImcApplication.app.session.hasUserToken())
        assertFalse(ImcApplication.app.session.hasRefreshToken())
        assertFalse(ImcApplication.app.session.hasValidSession())
        assertNull(CookieManager.getInstance().getCookie("https://portal.example"))
    }

    @Test
    fun killAppClearsTheTask() {
        // The manager keeps the first Application of this JVM; the app has only one, so give it this test's.
        SkActivityManager::class.java.getDeclaredField("mApplication").apply { isAccessible = true }.set(SkActivityManager.getInstance(), app)
        // killApp starts KillAppActivity from the application set above.
        SkActivityManager.getInstance().killApp()
        val kill = shadowOf(app).nextStartedActivity
        assertEquals(KillAppActivity::class.java.name, kill.component!!.className)
        // The kill intent carries FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue(kill.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // KillAppActivity finishes itself during setup.
        assertTrue(Robolectric.buildActivity(KillAppActivity::class.java, kill).setup().get().isFinishing)
    }
}
