/*
 * Robolectric tests that drive the app from an opened Airship push through launch, sign-in and the
 * home screen to an alert's web page, and that check the fingerprint, button, credit score and
 * error banner views. Before each test, setUp resets the server, grants the notification
 * permission, lands Airship and takes it off again, then empties the queue of started activities.
 * A test follows the app from screen to screen with next, which waits for and takes the next
 * queued Intent. It then launches that Intent with start, since Robolectric records new activities
 * but does not run them.
 */
package com.vellania.imc

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.example.myapplicationnative.SmallButtonLayout
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import com.vellania.imc.activities.LaunchActivity
import com.vellania.imc.activities.LoginActivity
import com.vellania.imc.activities.MainWebActivity
import com.vellania.imc.activities.WebActivity
import com.vellania.imc.api.dto.Alert
import com.vellania.imc.skacore.SkActivityManager
import com.vellania.imc.skacore.widget.ErrorBannerGenerator
import com.vellania.imc.utils.Screen
import com.vellania.imc.webview.ImcWebView
import android.webkit.WebView
import com.vellania.imc.application.UrbanAirshipAutoPilot
import com.vellania.imc.application.UrbanAirshipListener
import com.welnoro.swirl.SwirlView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.StubServer
import java.time.Duration

@RunWith(ImcTestRunner::class)
class PushAndLibraryViewsTest {
    /**
     * The application whose shadow records every activity the app starts; next polls it.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubServer.start()

    @Before
    fun setUp() {
        server.reset()
        // This is granted before take-off, because take-off runs the ready callback that the first
        // test expects to turn user notifications on.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Airship takes off once per process; this app instance takes off afresh as the SDK's provider does
        UAirship.land()
        // Take-off uses the app's configured autopilot. The first test checks that this installs
        // UrbanAirshipListener and records the first-run flag.
        Autopilot.automaticTakeOff(app)
        // Starts left over from take-off or from an earlier test would otherwise satisfy the first
        // next call.
        shadowOf(app).clearNextStartedActivities()
    }

    @After
    fun tearDown() = server.reset()

    /**
     * setup() moves the activity through create, start and resume, then returns the live instance.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    /** Waits for the next screen the app starts. */
    private fun next(what: String, timeoutMs: Long = 10_000): Intent {
        // The peek does not consume the Intent. On a timeout, the requests the server received are
        // added to the message to show how far the app got.
        runCatching { waitUntil(what, timeoutMs) { shadowOf(app).peekNextStartedActivity() != null } }
            .onFailure { throw AssertionError("${it.message}; requests: ${server.requests()}") }
        // Taking the Intent off the queue makes the following next call wait for a newer screen.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun firstRunEnablesUserNotificationsOnlyOnce() {
        val push = UAirship.shared().pushManager
        assertTrue(push.userNotificationsEnabled)
        assertTrue(push.notificationListener is UrbanAirshipListener)
        assertTrue(push.pushListeners.single() is UrbanAirshipListener)
        // The flag reads true when it is missing, so false here means the first run wrote it.
        assertFalse(app.getSharedPreferences(UrbanAirshipAutoPilot.NO_BACKUP_PREFERENCES, Context.MODE_PRIVATE)
            .getBoolean(UrbanAirshipAutoPilot.FIRST_RUN_KEY, true))
        // the member turns notifications off; the next start leaves that alone
        push.userNotificationsEnabled = false
        // Running the ready callback again stands for a later start. The flag is already false, so
        // the member's choice stays off.
        UrbanAirshipAutoPilot().onAirshipReady(UAirship.shared())
        assertFalse(push.userNotificationsEnabled)
    }

    @Test
    fun notificationWithAlertIdOpensThatAlertAfterSignIn() {
        // The returned alert id has to come back both in the Intent extra and at the end of the
        // page URL.
        val alertId = server.addAlert("member", "alert", "104", "A new credit inquiry", true)
        // no dashboard: its identity-monitoring ticker restarts its animation forever, which Robolectric's idle() never gets past
        server.setBrandingValue("isDashboardEnabled", false)
        val push = UAirship.shared().pushManager
        // Delivering and then opening the same push stands for the member tapping the
        // notification.
        push.open(push.deliver(Bundle().apply { putString("alertId", alertId) }))
        val launch = next("the launch screen")
        assertEquals(LaunchActivity::class.java.name, launch.component!!.className)
        // This source extra is what tells the launch screen to carry on toward the alert.
        assertEquals("Push Notification", launch.getStringExtra("intent_source"))

        // With no signed-in member, the launch screen's next start is the sign-in screen.
        start(LaunchActivity::class.java, launch)
        val login = next("the sign-in screen")
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        val loginScreen = start(LoginActivity::class.java, login)
        loginScreen.findViewById<ViewGroup>(R.id.llLoginUsername).firstEditText().setText("member")
        loginScreen.findViewById<ViewGroup>(R.id.llLoginPassword).firstEditText().setText("Passw0rd!")
        // the emulated clock starts near zero; a member's first tap comes well after boot (no double-tap guard)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        loginScreen.findViewById<View>(R.id.imcpb_login).callOnClick() // the progress button hands the tap to its inner button
        val home = next("the home screen")
        assertEquals(MainWebActivity::class.java.name, home.component!!.className)
        // the named user Airship targets is the signed-in member
        assertEquals("100000001", UAirship.shared().namedUser.id)

        // the home screen opens that alert's page once its alerts arrive (a fresh process's screen history)
        MainWebActivity::class.java.getDeclaredField("previouslySelected").apply { isAccessible = true }.set(null, Screen.LOGIN)
        MainWebActivity.screenHistory.clear()
        start(MainWebActivity::class.java, home)
        var page: Intent? = null
        // nextStartedActivity returns null once the queue is empty, so page keeps the last Intent
        // it found. The wait ends only when a WebActivity Intent shows up, and any other screens
        // started in between are passed over.
        waitUntil("the alert's page") { page = shadowOf(app).nextStartedActivity ?: page; page?.component?.className == WebActivity::class.java.name }
        assertEquals(alertId, page!!.getParcelableExtra<Alert>("EXTRA_KEY_ALERT")!!.notificationId)
        // ImcWebView wraps an inner WebView, and the shadow of that inner view records the loaded
        // URL.
        val web = start(WebActivity::class.java, page!!).findViewById<ImcWebView>(R.id.imcwvWebActivity).findViewById<WebView>(R.id.wvImcWebViewWebContent)
        // The path is made of the signed-in member's id (100000001), the "104" given to addAlert,
        // and the alert id.
        assertEquals("https://portal.example/app/notifications/alert/view/100000001/104/$alertId", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun notificationWithoutAlertIdStartsTheAppByDefault() {
        val push = UAirship.shared().pushManager
        push.open(push.deliver(Bundle().apply { putString("message", "Your monthly report is ready") }))
        val launch = next("the app's start")
        assertEquals(LaunchActivity::class.java.name, launch.component!!.className)
        // A push without alertId gets no source or alert extras, so the launch screen takes its
        // ordinary path.
        assertNull(launch.getStringExtra("intent_source"))
        assertNull(launch.getStringExtra("EXTRA_KEY_ALERT_ID"))
    }

    @Test
    fun swirlViewShowsTheDrawableOfEachStateChange() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Setting swirl_state to "on" in the constructor should show the fingerprint drawable
        // straight away.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.swirl_state, "on").build()
        val swirl = SwirlView(activity, attrs)
        assertEquals(R.drawable.swirl_fingerprint, shadowOf(swirl.drawable).createdFromResId)
        // An animated change loads the transition drawable for the change (fingerprint to error,
        // then error to off), not the drawable of the end state.
        swirl.setState(SwirlView.State.ERROR)
        assertEquals(R.drawable.swirl_fp_to_error_state_animation, shadowOf(swirl.drawable).createdFromResId)
        swirl.setState(SwirlView.State.OFF)
        assertEquals(R.drawable.swirl_error_off_animation, shadowOf(swirl.drawable).createdFromResId)
        // With animation off, ERROR shows its still drawable and OFF clears the drawable
        // altogether.
        swirl.setState(SwirlView.State.ERROR, false)
        assertEquals(R.drawable.swirl_error, shadowOf(swirl.drawable).createdFromResId)
        swirl.setState(SwirlView.State.OFF, false)
        assertNull(swirl.drawable)
    }

    @Test
    fun smallButtonLayoutTakesItsAttributes() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Only the right drawable is given, so the left image should stay hidden.
        val enabled = SmallButtonLayout(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.buttonText, "Lock my file").addAttribute(R.attr.textColor, "#FF112233")
            .addAttribute(R.attr.backgroundMain, "#FF00FF00").addAttribute(R.attr.rightDrawable, "@drawable/swirl_error").build())
        val text = enabled.findViewById<TextView>(R.id.button)
        assertEquals("Lock my file", text.text.toString())
        assertEquals(0xFF112233.toInt(), text.currentTextColor)
        assertEquals(View.GONE, enabled.findViewById<ImageView>(R.id.image_left).visibility)
        assertEquals(View.VISIBLE, enabled.findViewById<ImageView>(R.id.image_right).visibility)
        // #FF00FF00 is opaque green, the same int as Color.GREEN.
        assertEquals(Color.GREEN, (enabled.findViewById<LinearLayout>(R.id.root_layout).background as ColorDrawable).color)
        val disabled = SmallButtonLayout(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.buttonText, "Unlock").addAttribute(R.attr.isEnabled, "false").build())
        val root = disabled.findViewById<LinearLayout>(R.id.root_layout)
        assertEquals(activity.getColor(R.color.brand_primary), (root.background as ColorDrawable).color)
        assertEquals(0.4f, root.alpha, 0.001f)
    }

    @Test
    fun creditScoreWithEmptyExperianValueShowsTheOtherBureaus() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The view is attached as content before configure so that its children can be found and
        // laid out.
        val view = com.zalmeto.epswidgetlibrary.view.creditscore.WLCreditScoreView(activity).apply { activity.setContentView(this); setMatchingFrequency(true) }
        // Experian's score and rating are empty strings, while TransUnion (700, Good) and Equifax
        // (710, Good) are filled in.
        view.configure(com.zalmeto.epswidgetlibrary.view.creditscore.WLCreditScoreModel(items = arrayListOf(com.zalmeto.epswidgetlibrary.view.creditscore.WLCreditScoreItem(
            "Experian", "", "", null, null, null, null, null, "TransUnion", "700", "Good", 5, null, null, null, "Equifax", "710", "Good", 3, null, null, null))))
        // Measuring with 0 specs (UNSPECIFIED) and then giving fixed bounds produces a full layout
        // pass without a real screen.
        view.measure(0, 0); view.layout(0, 0, 1080, 2000)
        assertEquals("700", view.findViewById<TextView>(R.id.transunion_credit_score_value).text.toString())
    }

    @Test
    fun errorMessageHeldWhileSwitchingScreensShowsOnTheNextScreen() {
        // the activity manager is registered with the first test's application, so this test reports its screens itself
        val screens = SkActivityManager.getInstance()
        val first = Robolectric.buildActivity(Activity::class.java).setup().get().also { screens.onActivityResumed(it) }
        // The first message goes up while the first screen is resumed, and idle(1) lets it post.
        ErrorBannerGenerator.get().showMessage("Offline", "First error")
        idle(1)
        // The second message arrives while no screen is resumed, so it is held until the second
        // screen resumes.
        screens.onActivityPaused(first)
        ErrorBannerGenerator.get().showMessage("Offline", "Second error")
        val second = Robolectric.buildActivity(Activity::class.java).setup().get().also { screens.onActivityResumed(it) }
        idle(1)
        // The whole view tree under the second window's decor view is searched for the held
        // message text.
        assertTrue(all(second.window.decorView).filterIsInstance<TextView>().any { it.text.toString() == "Second error" })
    }

    /**
     * A depth-first search for the first EditText in child order, used to reach the fields inside
     * the login rows.
     */
    private fun ViewGroup.firstEditText(): EditText {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is EditText) return child
            // runCatching swallows the NoSuchElementException from a subtree that has no EditText,
            // so the search goes on to the next sibling. Because runCatching is inline, the return
            // inside it returns from the outer call.
            if (child is ViewGroup) runCatching { return child.firstEditText() }
        }
        // Reached only when neither this group nor any group below it holds an EditText.
        throw NoSuchElementException("no EditText")
    }
}
