/*
 * Robolectric tests that drive the credit lock, credit health and digital privacy screens against
 * StubServer. Most tests first sign in through the real login presenter. They then build an
 * activity and wait until its private branding field is set. Next they act on views or call
 * activity methods directly. Finally they check both the screen and the member data held by the
 * server. Reflection, a forced RecyclerView layout and explicit main-looper idling replace real
 * taps and elapsed time, and server.reset() runs before each test.
 */
package com.vellania.imc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.vellania.imc.activities.CreditHealthInterimActivity
import com.vellania.imc.activities.LoginActivity
import com.vellania.imc.activities.MainWebActivity
import com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyDevicesActivity
import com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyFaqActivity
import com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyLandingActivity
import com.vellania.imc.activities.lockUnlock.CreditLockFAQActivity
import com.vellania.imc.activities.lockUnlock.LockUnlockActivity
import com.vellania.imc.api.dto.dashboard.CreditHealth
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.fragments.CreditHealthInfoFragment
import com.vellania.imc.fragments.CreditLockFaqFragment
import com.vellania.imc.fragments.DigitalDevicesDialogFragment
import com.vellania.imc.fragments.DigitalPrivacyActivationFragment
import com.vellania.imc.fragments.digitalPrivacy.DevicePopupFragment
import com.vellania.imc.fragments.digitalPrivacy.DigitalPrivacyFaqFragment
import com.vellania.imc.utils.DeviceInProgressService
import com.vellania.imc.utils.analytics.ImcAnalyticsController.AuthenticationType
import com.zalmeto.epsintegration.services.digitalPrivacy.models.Device
import com.zalmeto.epswidgetlibrary.view.lockUnlock.WLLockUnlockButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowViewGroup
import standin.server.StubServer
import java.time.Duration

/**
 * Robolectric's own ViewAnimator shadow keeps a displayed index of its own that ViewSwitcher.getNextView never reads,
 * so a TextSwitcher's second setText lands on the shown child and shows the blank one; this lets Android's code run.
 */
@Implements(android.widget.ViewAnimator::class)
class RealViewAnimator : ShadowViewGroup()

@RunWith(ImcTestRunner::class)
class CreditPrivacyTest {
    /**
     * Fetched on each use rather than stored.
     */
    private val app get() = ApplicationProvider.getApplicationContext<ImcApplication>()
    /**
     * A getter, so every use of server calls StubServer.start() again rather than keeping one
     * reference.
     */
    private val server get() = StubServer.start()

    /**
     * Runs before each test, because tests change the server's lock status and devices and also
     * queue failures.
     */
    @Before fun reset() = server.reset()

    /**
     * Reads a private field by reflection, searching the runtime class first and then each
     * superclass, because getDeclaredField sees only fields declared on that exact class. A field
     * that exists but holds null returns null, which is the state the branding waits poll on.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.field(name: String): T? {
        var c: Class<*>? = javaClass
        while (c != null) {
            // runCatching swallows NoSuchFieldException so the loop moves up a class; the return
            // inside it leaves field itself, because runCatching is inline.
            runCatching { return c!!.getDeclaredField(name).apply { isAccessible = true }.get(this) as T? }
            c = c.superclass
        }
        // Reached only when no class in the chain declares the field.
        error("no field $name")
    }

    /**
     * The real password sign-in through LoginActivity's presenter (its screen is left out: its interstitial belongs to
     * the sign-in job); answers the intent LoginActivity starts the dashboard with.
     */
    private fun signIn(user: String = "member"): Intent {
        // The app's start loads the branding every later screen reuses.
        val launch = Robolectric.buildActivity(com.vellania.imc.activities.LaunchActivity::class.java).setup().get()
        // Waiting for the next started activity marks the end of the launch routing before login
        // begins.
        waitUntil("launch route") { shadowOf(launch).nextStartedActivity != null }
        // LoginActivity is only created, not started or resumed, so nothing past onCreate runs on
        // its screen.
        val a = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.getLaunchIntent(app)).create().get()
        a.mCookieManager.initialize()
        // Advances the main looper's clock by four seconds, running whatever the created activity
        // posted in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // Calls the presenter directly with a fixed password, as a tap on the login button would.
        a.mPresenter.loginClicked(user, "Passw0rd!", AuthenticationType.PASSWORD)
        // The lock status request is taken as the sign of a finished sign-in.
        waitUntil("signed in") { server.requests().any { it.contains("/app/lul/status") } }
        // One more second lets the main-thread callbacks of that request run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The intent is built here rather than taken from LoginActivity, and its lock status comes
        // from the server's member data.
        return MainWebActivity.getLaunchIntent(app).putExtra("dashboardEnabled", true)
            .putExtra("lockUnlockStatus", lockStatusOnServer())
    }

    /**
     * Builds the activity through setup (create, start, resume, visible) and returns only after
     * its private mBranding field is non-null. Without an intent argument, a plain intent naming
     * the class is used.
     */
    private fun <A : FragmentActivity> launch(cls: Class<A>, intent: Intent = Intent(app, cls)): A {
        val a = Robolectric.buildActivity(cls, intent).setup().get()
        waitUntil("branding of ${cls.simpleName}") { a.field<Any>("mBranding") != null }
        return a
    }

    /**
     * Returns the text the switcher currently shows; the cast throws if its current child is not a
     * TextView.
     */
    private fun shown(s: TextSwitcher) = (s.currentView as TextView).text.toString()

    /**
     * Measures and lays out the list directly so that its rows are bound before they are read.
     * measure(0, 0) means an unspecified width and height, and layout then uses a 1080 by 4000
     * box. Only rows that fit in that box are created, so a longer list yields fewer rows than the
     * adapter holds.
     */
    private fun RecyclerView.rows(): List<View> { measure(0, 0); layout(0, 0, 1080, 4000); return (0 until childCount).map { getChildAt(it) } }

    /**
     * Collects the text of every TextView under v, depth first and in child order; other leaf
     * views give nothing. Buttons and EditTexts count, because they extend TextView.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pulls the first lockStatus value out of the member JSON text, so a member containing
     * "lockStatus":"Locked" gives Locked. The !! throws if no such key is found, and \w+ stops at
     * the first character that is not a letter, digit or underscore.
     */
    private fun lockStatusOnServer() = Regex("\"lockStatus\":\"(\\w+)\"").find(server.member("member"))!!.groupValues[1]

    /**
     * The RealViewAnimator shadow is needed because the summary switcher gets a second setText
     * when the status changes.
     */
    @Test @Config(shadows = [RealViewAnimator::class])
    fun creditLockLongPressTogglesThroughServer() {
        val dashboardIntent = signIn()
        // Confirms the starting status before the toggle.
        assertEquals("Unlocked", dashboardIntent.getStringExtra("lockUnlockStatus"))
        // Passes the status exactly as the dashboard intent carries it.
        val a = launch(LockUnlockActivity::class.java,
            Intent(app, LockUnlockActivity::class.java).putExtra("lockUnlockStatus", dashboardIntent.getStringExtra("lockUnlockStatus")))
        val summary = a.findViewById<TextSwitcher>(R.id.txtvCreditLockSummaryTitle)
        assertEquals("Your Experian credit file is unlocked", shown(summary))
        // The test waits for the protection level fragment's view before reading it; an unlocked
        // file shows the low level.
        waitUntil("protection level") { a.supportFragmentManager.findFragmentByTag("protection_level_fragment")?.view != null }
        assertEquals(a.getString(R.string.creditLockProtectionLevelLow),
            a.supportFragmentManager.findFragmentByTag("protection_level_fragment")!!.requireView().findViewById<TextView>(R.id.txtvProtectionLevel).text)

        // Calls the button's listener directly instead of simulating a long press; the !! fails if
        // no listener was set.
        a.findViewById<WLLockUnlockButton>(R.id.btn_lock_unlock).listener!!.onLongPressComplete()
        // Success is judged by the server's member data, not by the screen.
        waitUntil("locked on the server") { lockStatusOnServer() == "Locked" }
        val result = shadowOf(a).resultIntent
        // The activity reports RESULT_OK together with its result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // What the dashboard's onActivityResult reads to fetch the new status.
        assertTrue(result.getBooleanExtra("LOCK_STATUS_UPDATED", false))
        // The screen catches up after the server, so the test waits for this as well.
        waitUntil("summary shows the new status") { shown(summary) == "Your Experian credit file is locked" }
    }

    /**
     * Checks that a failed lock request leaves the status unchanged on screen and on the server,
     * and that dismissing the when-to-lock tip carries over to a new activity instance.
     */
    @Test
    fun creditLockFailureKeepsStatusAndTipDismissalSticks() {
        // Only the signed-in session is needed; the returned dashboard intent is not used.
        signIn()
        val a = launch(LockUnlockActivity::class.java, Intent(app, LockUnlockActivity::class.java).putExtra("lockUnlockStatus", "Unlocked"))
        // Queues a 503 for the next lock submit call.
        server.failNext("POST", "/app/lul/ordercreditservice/submit", 503, "Bureau unavailable")
        a.findViewById<WLLockUnlockButton>(R.id.btn_lock_unlock).listener!!.onLongPressComplete()
        // Waits until the submit request has reached the server.
        waitUntil("failure answered") { server.requests().any { it.contains("ordercreditservice") } }
        // Gives the failure's main-thread callback time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("Your Experian credit file is unlocked", shown(a.findViewById(R.id.txtvCreditLockSummaryTitle)))
        assertEquals("Unlocked", lockStatusOnServer())

        // The when-to-lock tip shows at first and hides once dismissed.
        val tip = a.findViewById<View>(R.id.fl_when_to_lock)
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals(a.getString(R.string.notificationLockTitle), a.findViewById<TextView>(R.id.txtv_when_to_lock).text)
        a.findViewById<TextView>(R.id.txtv_dismiss_when_to_lock).performClick()
        assertEquals(View.GONE, tip.visibility)
        // A new activity instance, started as locked, still keeps the tip hidden, so the dismissal
        // outlasts the first instance.
        val again = launch(LockUnlockActivity::class.java, Intent(app, LockUnlockActivity::class.java).putExtra("lockUnlockStatus", "Locked"))
        assertEquals(View.GONE, again.findViewById<View>(R.id.fl_when_to_lock).visibility)

        // The info fragment's button opens the lock FAQ.
        waitUntil("info fragment") { again.supportFragmentManager.findFragmentByTag("credit_lock_info_fragment")?.view != null }
        // The !! throws if the fragment is missing; Learn more must start CreditLockFAQActivity.
        again.supportFragmentManager.findFragmentByTag("credit_lock_info_fragment")!!.requireView().findViewById<TextView>(R.id.txtvLearnMore).performClick()
        assertEquals(CreditLockFAQActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun creditLockFaqTitlesOpenTheirAnswers() {
        // Runs without signIn; the launch helper still waits for branding.
        val a = launch(CreditLockFAQActivity::class.java)
        val rows = a.findViewById<RecyclerView>(R.id.faq_container).rows()
        val titles = rows.map { it.findViewById<TextView>(R.id.txtvCreditFAQListItemTitle).text.toString() }
        // All eight questions fit in the 4000-pixel layout box, so this counts the whole list.
        assertEquals(8, titles.size)
        assertEquals("How does a credit lock work?", titles[1])
        // The answer body is matched on its own heading text, which differs slightly from the row
        // title.
        rows[1].performClick()
        waitUntil("answer") { a.supportFragmentManager.fragments.any { it is CreditLockFaqFragment && it.view != null } }
        val answer = a.supportFragmentManager.fragments.first { it is CreditLockFaqFragment }.requireView()
        assertTrue(texts(answer.findViewById<LinearLayout>(R.id.llCreditLockFaqInfo)).contains("How does the credit lock work?"))
    }

    @Test
    fun creditLockFaqAnswerSurvivesARecreation() {
        // Keeps the controller, unlike launch, because recreate needs it.
        val c = Robolectric.buildActivity(CreditLockFAQActivity::class.java).setup()
        waitUntil("branding") { c.get().field<Any>("mBranding") != null }
        c.get().findViewById<RecyclerView>(R.id.faq_container).rows()[1].performClick()
        waitUntil("answer") { c.get().supportFragmentManager.fragments.any { it is CreditLockFaqFragment && it.view != null } }
        // recreate destroys the activity and builds a new one from its saved state; c.get() now
        // returns the new instance.
        c.recreate()
        // Lets the restored fragment transactions finish before the answer is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // The answer fragment comes back with both its content and its title.
        val answer = c.get().supportFragmentManager.fragments.first { it is CreditLockFaqFragment }.requireView()
        assertTrue(texts(answer.findViewById<LinearLayout>(R.id.llCreditLockFaqInfo)).contains("How does the credit lock work?"))
        assertEquals(c.get().getString(R.string.credit_lock_faq_title), answer.findViewById<TextView>(R.id.tbCreditLockFaqDetailsTitle).text.toString())
    }

    @Test
    fun creditHealthRowsOpenInfoPagesAndWebButtonDialog() {
        signIn()
        // Three items built from string resources, passed as a parcelable list alongside the score
        // model name.
        val faq = arrayListOf(CreditHealth(app.getString(R.string.credit_health_faq_1)),
            CreditHealth(app.getString(R.string.credit_health_faq_2)), CreditHealth(app.getString(R.string.credit_health_faq_3)))
        val a = launch(CreditHealthInterimActivity::class.java, Intent(app, CreditHealthInterimActivity::class.java)
            .putParcelableArrayListExtra("CREDIT_HEALTH_FAQ", faq).putExtra("SCORE_MODEL", "VantageScore 3.0"))
        val rows = a.findViewById<RecyclerView>(R.id.rvCreditHealthItems).rows()
        // Expects one row per item.
        assertEquals(3, rows.size)
        // Each click adds one more CreditHealthInfoFragment, so after row i there are i + 1 of
        // them.
        for ((i, row) in rows.withIndex()) {
            row.performClick()
            waitUntil("info page $i") { a.supportFragmentManager.fragments.filterIsInstance<CreditHealthInfoFragment>().size == i + 1 }
            // Lets pending fragment work settle before the next click.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Gathers the text of each info page, one line per text view.
        val pages = a.supportFragmentManager.fragments.filterIsInstance<CreditHealthInfoFragment>()
            .map { texts(it.requireView().findViewById<LinearLayout>(R.id.llCreditHealthInfo)).joinToString("\n") }
        // The second page names the score model passed in the intent; the page text serves as the
        // failure message.
        assertTrue(pages[1], pages[1].contains("VantageScore"))
        val threeScores = a.supportFragmentManager.fragments.filterIsInstance<CreditHealthInfoFragment>()[2].requireView()
        // The third page carries the support card.
        assertNotNull("three scores card", threeScores.findViewById<View>(R.id.cvSupportCardView))

        // The web button is tapped only once the private slug has been loaded.
        waitUntil("slug") { a.field<String>("mSlug")!!.isNotEmpty() }
        a.findViewById<TextView>(R.id.btnCreditHealthWeb).performClick()
        // The latest dialog is the confirmation shown by the web button; its positive button opens
        // the browser intent.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val web = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        // The started view intent must point into the member portal; the URL serves as the failure
        // message.
        assertTrue(web.dataString!!, web.dataString!!.startsWith("https://member.portal.example/"))
    }

    @Test
    fun privacyLandingCardsCountsAndStatusEachToItsDevices() {
        signIn()
        val a = launch(DigitalPrivacyLandingActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.rvPrivacyItems)
        // Waits for all three cards and the loaded privacy configuration before reading them.
        waitUntil("cards and configuration") { (rv.adapter?.itemCount ?: 0) == 3 && a.field<Any>("privacyConfiguration") != null }
        // Joins each card's texts with | so that a card can be checked for a phrase.
        val cards = rv.rows().map { texts(it).joinToString("|") }
        assertEquals(3, cards.size)
        // The first card shows one active device, and the third card shows inactive.
        assertTrue(cards[0], cards[0].contains("Active on 1 device"))
        assertTrue(cards[2], cards[2].contains("Inactive"))
        // rows() lays out the list again before the click. The first card opens the devices screen
        // with its service type and a non-empty device list in the BUNDLE extra.
        rv.rows()[0].performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(DigitalPrivacyDevicesActivity::class.java.name, next.component!!.className)
        assertEquals("Secure VPN", next.getStringExtra("SERVICE_TYPE"))
        assertTrue(next.getBundleExtra("BUNDLE")!!.getParcelableArrayList<Device>("DEVICES")!!.isNotEmpty())

        // The FAQ link in the info fragment opens DigitalPrivacyFaqActivity with source Landing.
        waitUntil("info fragment") { a.supportFragmentManager.findFragmentByTag("digital_privacy_faq_fragment")?.view != null }
        val info = a.supportFragmentManager.findFragmentByTag("digital_privacy_faq_fragment")!!.requireView()
        info.findViewById<View>(R.id.txtv_digital_privacy_faq_ToolLink).performClick()
        val faq = shadowOf(a).nextStartedActivity
        assertEquals(DigitalPrivacyFaqActivity::class.java.name, faq.component!!.className)
        assertEquals("Landing", faq.getStringExtra("SOURCE"))
    }

    /**
     * Returns the title text of each laid-out device row, in row order.
     */
    private fun deviceNames(rv: RecyclerView) = rv.rows().map { it.findViewById<TextView>(R.id.txtvDigitalDevicesListItemTitle).text.toString() }

    /** Types the code issued for Alex's phone into the activation overlay and continues until the device is on the server. */
    private fun activateAlexsPhone(a: Activity, overlay: View) {
        // Puts one character of the code into each of the six boxes; zip pairs boxes and
        // characters in order.
        listOf(R.id.etCodeTextValueOne, R.id.etCodeTextValueTwo, R.id.etCodeTextValueThree, R.id.etCodeTextValueFour,
            R.id.etCodeTextValueFive, R.id.etCodeTextValueSix).zip("PH7K2Q".toList())
            .forEach { (id, ch) -> overlay.findViewById<EditText>(id).setText(ch.toString()) }
        // Continue submits the code.
        overlay.findViewById<View>(R.id.txtvContinueBtn).performClick()
        // Two seconds of looper time let the submission and its callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Done when the server's member data lists the new device and the activity has set
        // RESULT_OK.
        waitUntil("activated") { server.member("member").contains("Alex's phone") && shadowOf(a).resultCode == Activity.RESULT_OK }
    }

    /**
     * Walks the devices screen end to end: the popup, the install dialog, code activation, polling
     * until the new device is authorized, and removal.
     */
    @Test
    fun privacyDevicesListPopupAddActivateWithPollingAndRemove() {
        signIn()
        val landing = launch(DigitalPrivacyLandingActivity::class.java)
        val cards = landing.findViewById<RecyclerView>(R.id.rvPrivacyItems)
        waitUntil("cards and configuration") { (cards.adapter?.itemCount ?: 0) == 3 && landing.field<Any>("privacyConfiguration") != null }
        cards.rows()[0].performClick()
        // The intent started by the first card, reused to build the devices screen.
        val intent = shadowOf(landing).nextStartedActivity
        // Keeps the controller for the pause and resume further down.
        val c = Robolectric.buildActivity(DigitalPrivacyDevicesActivity::class.java, intent).setup()
        val a = c.get()
        waitUntil("branding") { a.field<Any>("mBranding") != null }
        val list = a.findViewById<RecyclerView>(R.id.devices_listview)
        // Starts with the one existing device.
        waitUntil("device list") { deviceNames(list) == listOf("Alex's laptop") }

        // Device popup for the tapped device.
        list.rows()[0].findViewById<View>(R.id.clDigitalDevicesLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The popup is found by its tag and shows the tapped device.
        val popup = a.supportFragmentManager.findFragmentByTag("dp_device_popup") as DevicePopupFragment
        assertEquals("Alex's laptop", popup.requireView().findViewById<TextView>(R.id.txtvTitle).text)
        popup.dismiss()

        // Add a device: the app is not installed, so the install dialog offers the store link or a code.
        a.findViewById<View>(R.id.btn_add_device).performClick()
        // Runs the posted dialog transaction so that the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        var dialog = a.supportFragmentManager.findFragmentByTag("deviceInstalledDialog") as DigitalDevicesDialogFragment
        assertEquals(a.getString(R.string.install_app_title), dialog.requireView().findViewById<TextView>(R.id.txtvDegitalDevicesFragTitle).text)
        // Yes starts the store view intent; No goes back and opens the activation overlay.
        dialog.requireView().findViewById<View>(R.id.txtvYesInstallReactivate).performClick()
        val store = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        dialog.requireView().findViewById<View>(R.id.txtvNoGoBack).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.flPasswordManagerActivationContainer).visibility)

        // The code the server issued for this member's new phone.
        server.addDeviceCode("PH7K2Q", "SECVPN", "Alex's phone")
        // Asks the server to hold activation for 1500 ms, which the 1600 ms sleep further down
        // outlasts.
        server.setActivationDelay(1500)
        // The code boxes live in the activation fragment's view.
        val overlay = a.supportFragmentManager.findFragmentByTag("pwr_activation_fragment")!!.requireView()
        activateAlexsPhone(a, overlay)
        // The overlay is hidden once activation is done.
        assertEquals(View.GONE, a.findViewById<View>(R.id.flPasswordManagerActivationContainer).visibility)

        // Back on the screen the list shows the device in progress and the polling service runs until it is active.
        val svcIntent = Intent(app, DeviceInProgressService::class.java)
            .putExtra("EPS", a.mDigitalPrivacyDevicesPresenter.eps).putExtra("serviceName", "Secure VPN")
        // Robolectric starts no real service on bind, so one is built here and its binder
        // registered for that component; the activity's bindService then connects to it.
        val svc = Robolectric.buildService(DeviceInProgressService::class.java, svcIntent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            android.content.ComponentName(app, DeviceInProgressService::class.java), svc.onBind(svcIntent))
        // Runs the activity's pause and resume callbacks again now that the binder is registered.
        c.pause().resume()
        // The new device shows as in progress and the service connection is in place.
        waitUntil("in progress") { deviceNames(list).contains("Alex's phone") && a.mService != null }
        // Real time passes here, not looper time, going past the 1500 ms activation delay.
        Thread.sleep(1600)
        // Eleven seconds of looper time let the service's scheduled polls run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // The activity unbinds once the device is active.
        waitUntil("active and unbound") { a.mIsBound == false }
        // The server now records an authorized device.
        assertTrue(server.member("member").contains("\"status\":\"Authorized\""))

        // Remove the selected device.
        val phoneRow = list.rows().first { it.findViewById<TextView>(R.id.txtvDigitalDevicesListItemTitle).text == "Alex's phone" }
        // Tapping the row selects the phone; its popup is then dismissed and the delete
        // confirmation is called directly.
        phoneRow.findViewById<View>(R.id.clDigitalDevicesLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (a.supportFragmentManager.findFragmentByTag("dp_device_popup") as DevicePopupFragment).dismiss()
        a.deleteItemConfirmed()
        // Only the phone is removed; the laptop stays on the server.
        waitUntil("removed on the server") { !server.member("member").contains("Alex's phone") }
        assertTrue(server.member("member").contains("Alex's laptop"))
    }

    @Test
    fun activationPageComesBackAfterARecreationAndStillActivates() {
        signIn()
        // Uses an empty device list with a named service type.
        val intent = Intent(app, DigitalPrivacyDevicesActivity::class.java)
            .putExtra("BUNDLE", Bundle().apply { putParcelableArrayList("DEVICES", arrayListOf<Device>()) })
            .putExtra("SERVICE_TYPE", "Password Manager")
        // Kept as a controller so it can be passed to restored further down.
        val c = Robolectric.buildActivity(DigitalPrivacyDevicesActivity::class.java, intent).setup()
        waitUntil("branding") { c.get().field<Any>("mBranding") != null }
        // Opens the activation overlay before the recreation.
        c.get().reactivateDevicePressed()
        shadowOf(Looper.getMainLooper()).idle()
        val a = restored(c, intent)
        // The overlay is visible on the activity that restored returns, and its title names the
        // service type.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.flPasswordManagerActivationContainer).visibility)
        val overlay = a.supportFragmentManager.findFragmentByTag("pwr_activation_fragment")!!.requireView()
        assertEquals(a.getString(R.string.activate_title, "Password Manager"), overlay.findViewById<TextView>(R.id.txtvPwrManager_title).text.toString())
        // Registers a code for this service type so that the restored overlay can still complete
        // activation.
        server.addDeviceCode("PH7K2Q", "PWDMGR", "Alex's phone")
        activateAlexsPhone(a, overlay)
    }

    @Test
    fun privacyActivationRefusedShowsWarning() {
        signIn()
        val a = launch(DigitalPrivacyDevicesActivity::class.java, Intent(app, DigitalPrivacyDevicesActivity::class.java)
            .putExtra("BUNDLE", Bundle().apply { putParcelableArrayList("DEVICES", arrayListOf<Device>()) })
            .putExtra("SERVICE_TYPE", "Password Manager"))
        // Opens the overlay, then submits a code this test never registered with the server.
        a.reactivateDevicePressed()
        shadowOf(Looper.getMainLooper()).idle()
        a.continueClick("ZZZZZZ")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // A refusal shows the warning popup, which is found by its tag.
        waitUntil("warning") { a.supportFragmentManager.findFragmentByTag("dp_warning_popup") != null }
    }

    @Test
    fun privacyFaqForAnUnknownSourceShowsTheGeneralList() {
        // Uses a source that matches none of the known ones.
        val a = launch(DigitalPrivacyFaqActivity::class.java, Intent(app, DigitalPrivacyFaqActivity::class.java).putExtra("SOURCE", "VPN seguro"))
        val rows = a.findViewById<RecyclerView>(R.id.digital_privacy_faq_container).rows()
        // Falls back to the general list, whose first question is the same one the Landing source
        // shows in the next test.
        assertEquals("Which operating systems are supported?", rows[0].findViewById<TextView>(R.id.txtvPrivacyFAQListItemTitle).text.toString())
    }

    @Test
    fun privacyFaqForLandingAndEachCard() {
        // Maps each source to the first question its list should start with.
        val sources = mapOf("Landing" to "Which operating systems are supported?", "Secure VPN" to "How do I install the Secure VPN?",
            "Safe Browser" to "How do I install the Safe Browser?", "Password Manager" to "Why should I use a password manager?")
        for ((source, first) in sources) {
            // Launches a fresh activity for each source.
            val a = launch(DigitalPrivacyFaqActivity::class.java, Intent(app, DigitalPrivacyFaqActivity::class.java).putExtra("SOURCE", source))
            val rows = a.findViewById<RecyclerView>(R.id.digital_privacy_faq_container).rows()
            // The source serves as the failure message, so a mismatch names the source.
            assertEquals(source, first, rows[0].findViewById<TextView>(R.id.txtvPrivacyFAQListItemTitle).text.toString())
            // The opened answer must contain the question it was opened from.
            rows[0].performClick()
            waitUntil("answer for $source") { a.supportFragmentManager.fragments.any { it is DigitalPrivacyFaqFragment && it.view != null } }
            shadowOf(Looper.getMainLooper()).idle()
            val answer = a.supportFragmentManager.fragments.first { it is DigitalPrivacyFaqFragment }.requireView()
            assertTrue(source, texts(answer.findViewById<LinearLayout>(R.id.llDigitalPrivacyFaqInfo)).contains(first))
        }
    }
}
