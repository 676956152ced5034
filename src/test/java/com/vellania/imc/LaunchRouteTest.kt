/*
 * Drives LaunchActivity under Robolectric against the StubServer backend and checks which screen
 * it starts next and with which extras. Each test first sets the server (minimum version, prepay,
 * queued failures). It then runs the launch flow through launch() and reads the next started
 * intent from the application's shadow. The server's recorded requests show how many branding
 * calls were made. The last test calls the authentication service directly to check how an error
 * answer is reported.
 */
package com.vellania.imc

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.vellania.imc.activities.ForcedUpgradeActivity
import com.vellania.imc.activities.LaunchActivity
import com.vellania.imc.activities.LoginActivity
import com.vellania.imc.activities.MainWebActivity
import com.vellania.imc.activities.PrepayActivity
import com.vellania.imc.activities.WebActivity
import com.vellania.imc.application.AppLinkHandler
import com.zalmeto.internal.services.authentication.AuthenticationService
import com.zalmeto.internal.services.authentication.login
import com.zalmeto.internal.services.authentication.models.EPSCredential
import com.zalmeto.internal.services.authentication.models.EPSLoginResponse
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import standin.server.StubServer

@RunWith(ImcTestRunner::class)
class LaunchRouteTest {
    /**
     * JUnit makes a new instance for each test, so this is the application Robolectric created for
     * the current test.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubServer.start()

    @Before
    fun setUp() {
        // The server is reset before and after every test, so a minimum version, prepay setting or
        // queued failure set by one test cannot reach the next.
        server.reset()
        // Each test's application starts without this permission, so it is granted in every setUp
        // before any LaunchActivity is built.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun tearDown() = server.reset()

    /** Starts LaunchActivity with [intent] and waits for the screen it starts next. */
    private fun launch(intent: Intent = Intent(app, LaunchActivity::class.java), timeoutMs: Long = 10_000,
                       whileWaiting: (Activity) -> Unit = {}): Intent {
        // Several tests call launch more than once; clearing the queue makes the wait below see
        // only the screen this launch starts.
        shadowOf(app).clearNextStartedActivities()
        // setup() takes the activity through create, start and resume, so the branding request and
        // version check begin before the wait.
        val activity = Robolectric.buildActivity(LaunchActivity::class.java, intent).setup().get()
        // Each check of the condition first calls whileWaiting, so a caller can read or change the
        // activity's state while the flow is still running, as the banner and offline tests do.
        waitUntil("the launch screen moves on", timeoutMs) {
            whileWaiting(activity)
            shadowOf(app).peekNextStartedActivity() != null
        }
        // The peek above leaves the intent queued; this call takes that same intent off the queue
        // and returns it.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun brandingWithCurrentVersionLeadsToLoginCarryingAlertIdAndTimeout() {
        // The alert id and the timeout flag go in on the launch intent and must come out unchanged
        // on the login intent.
        val intent = LaunchActivity.getLaunchIntentToViewAlert(app, "42").putExtra("timeout", true)
        val next = launch(intent)
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals("42", next.getStringExtra("EXTRA_KEY_ALERTID"))
        assertTrue(next.getBooleanExtra("timeout", false))
        // Recorded requests are strings of the method followed by host and path, so a prefix match
        // finds the branding fetch.
        assertTrue(server.requests().any { it.startsWith("GET app.portal.example/app/prelogin") })
    }

    @Test
    fun minimumVersionAboveAppsLeadsToForcedUpgradeAndPrepayToPrepay() {
        // 9.0.0 is above the app's 3.5.6 at the first part, which sends the flow to the forced
        // upgrade screen.
        server.setMinVersion("9.0.0")
        assertEquals(ForcedUpgradeActivity::class.java.name, launch().component!!.className)
        // versions compare part by part as numbers (the app is 3.5.6): 3.5.10 is newer, 3.5 and 3.4.99 older
        server.setMinVersion("3.5.10")
        assertEquals(ForcedUpgradeActivity::class.java.name, launch().component!!.className)
        server.setMinVersion("3.5")
        assertEquals(LoginActivity::class.java.name, launch().component!!.className)
        server.setMinVersion("3.4.99")
        assertEquals(LoginActivity::class.java.name, launch().component!!.className)
        // the app's own version is the minimum: no upgrade; prepay on and no refresh token: prepay pages
        server.setMinVersion("3.5.6")
        server.setPrepayEnabled(true)
        assertEquals(PrepayActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun forcedUpgradeShowsAppNameAndUpdateOpensStorePage() {
        server.setMinVersion("9.0.0")
        // The intent that launch returns is used to build the upgrade screen itself, so the screen
        // sees the extras the launch flow gave it.
        val upgrade = Robolectric.buildActivity(ForcedUpgradeActivity::class.java, launch()).setup().get()
        assertEquals("A new version of IMC is available", upgrade.findViewById<TextView>(R.id.titleView).text.toString())
        assertEquals("Please update IMC to keep using it.", upgrade.findViewById<TextView>(R.id.bodyView).text.toString())
        upgrade.findViewById<Button>(R.id.updateButton).performClick()
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link is built from the running package name, not from a fixed id.
        assertEquals("market://details?id=${app.packageName}", store.dataString)
    }

    @Test
    fun brandingErrorShowsBannerAndRetriesUntilLoaded() {
        // Only one 503 is queued: the first branding request fails and the retry succeeds.
        server.failNext("GET", "/app/prelogin", 503, "Down for maintenance")
        var banner: String? = null
        // The wait is longer than the default 10 s because the flow must show the banner and then
        // retry before it moves on.
        val next = launch(timeoutMs = 15_000) { a ->
            val title = a.findViewById<android.view.ViewGroup>(android.R.id.content).findViewById<TextView>(R.id.failureTitle)
            // The text is recorded the first time the banner's title view exists, and later checks
            // do not overwrite it.
            if (banner == null && title != null) banner = title.text.toString() + " / " +
                a.findViewById<android.view.ViewGroup>(android.R.id.content).findViewById<TextView>(R.id.failureBody).text
        }
        assertEquals("We could not reach the server. Please try again. / There was a problem communicating with IMC. Trying again…", banner)
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Exactly two branding requests are expected here: the one that failed and the retry.
        assertEquals(2, server.requests().count { it.contains("/app/prelogin") })
        // a redirect (the portal's session moved) is retried once at once, without the banner
        server.reset()
        server.failNext("GET", "/app/prelogin", 302, "Moved")
        var bannerShown = false
        // The flag is set if the banner's title view shows up at any check during the wait.
        val redirected = launch { a -> if (a.findViewById<View>(R.id.failureTitle) != null) bannerShown = true }
        assertEquals(LoginActivity::class.java.name, redirected.component!!.className)
        assertEquals(2, server.requests().count { it.contains("/app/prelogin") })
        assertFalse(bannerShown)
    }

    @Test
    fun offlineShowsToastAndRetriesWhenConnectivityReturns() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the app treats the device as offline and shows its toast instead
        // of fetching branding.
        shadowOf(cm).setActiveNetworkInfo(null)
        var restored = false
        val next = launch { _ ->
            if (!restored && ShadowToast.shownToastCount() > 0) {
                restored = true
                shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
                shadowOf(cm).networkCallbacks.forEach { it.onAvailable(org.robolectric.shadows.ShadowNetwork.newInstance(1)) }
            }
        }
        // The offline toast uses a custom view, so its text is read from the failureTitle view
        // inside it.
        val toast = ShadowToast.getLatestToast().view!!
        assertEquals("You are offline", toast.findViewById<TextView>(R.id.failureTitle).text.toString())
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun forgotPasswordLinksOpenResetPageInWebActivity() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/forgot-password?token=abc"))
            .setClass(app, LaunchActivity::class.java)
        val web = launch(link)
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        val page = Robolectric.buildActivity(WebActivity::class.java, web).setup().get()
        val webView = page.findViewById<WebView>(R.id.wvImcWebViewWebContent)
        // goNative=1 and then smart-banner=false are added after the link's own query.
        assertEquals("https://portal.example/forgot-password?token=abc&goNative=1&smart-banner=false",
            shadowOf(webView).lastLoadedUrl)
        // the branding's reset page and the other spelling; a link carrying rtn gets no goNative
        val reset = Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/reset-password?rtn=1"))
            .setClass(app, LaunchActivity::class.java)
        // For these two links the test reads the target URL extra instead of building the web
        // page.
        assertEquals("https://portal.example/reset-password?rtn=1&smart-banner=false",
            launch(reset).getStringExtra("EXTRA_KEY_TARGET_URL"))
        shadowOf(app).clearNextStartedActivities()
        val other = Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/forgotpassword"))
            .setClass(app, LaunchActivity::class.java)
        // A link with no query gets its added parameters after a question mark.
        assertEquals("https://portal.example/forgotpassword?goNative=1&smart-banner=false",
            launch(other).getStringExtra("EXTRA_KEY_TARGET_URL"))
    }

    @Test
    fun socialMonitoringLinkOpensMainWebActivityOnItsTab() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/social-network-monitoring"))
            .setClass(app, LaunchActivity::class.java)
        val next = launch(link)
        assertEquals(MainWebActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra(AppLinkHandler.HAS_DEEP_LINK_EXTRA, false))
        // The expected tab index and label are the ones the link handler puts on the intent for
        // this path.
        assertEquals(2, next.getIntExtra(AppLinkHandler.LINK_TAB_EXTRA, 0))
        assertEquals("Social media monitoring", next.getStringExtra(AppLinkHandler.INTENT_LABEL_EXTRA))
        assertEquals("https://portal.example/social-network-monitoring?smart-banner=false",
            next.getStringExtra(AppLinkHandler.INTENT_URL_EXTRA))
        // a link to any other page of the portal leads to sign-in as a plain start does
        val other = Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/settings/profile"))
            .setClass(app, LaunchActivity::class.java)
        assertEquals(LoginActivity::class.java.name, launch(other).component!!.className)
    }

    @Test
    fun epsErrorResponseKeepsStatusAndBody() {
        var got: Triple<EPSResponse, EPSLoginResponse?, EPSError?>? = null
        // The callback receives the raw response, the parsed login answer and the error together;
        // the triple stores all three for the checks below.
        AuthenticationService("RTN1").login(EPSCredential("member", "wrong")) { r, s, e -> got = Triple(r, s, e) }
        // The answer comes back asynchronously, so the test waits for the callback to have run.
        waitUntil("the login answer") { got != null }
        val (response, _, error) = got!!
        assertEquals(401, response.statusCode)
        assertEquals("Unauthorized", response.responseMessage)
        // The raw body is kept on the error response, so the server's message can still be read
        // from its bytes.
        assertTrue(String(response.data).contains("The user name or password is incorrect."))
        assertNotNull(error)
        // The error's message carries the HTTP status code.
        assertTrue(error!!.message!!.contains("401"))
    }
}
