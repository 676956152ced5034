/*
 * Signs a member in under Robolectric against a local stub server and checks the dashboard tab of
 * MainWebActivity: which widgets it builds, in what order, and which screen each tap starts.
 * Before each test, resetServer clears the server and pauses the choreographer. Each test then
 * seeds server state (failures, scores, branding values) and calls signIn, so the seeded values
 * are in place before the home screen asks for them. The helpers texts, tap, tapArticle and
 * started read the live view tree, click the way a finger would, and take started intents one at a
 * time from the activity's shadow.
 */
package com.vellania.imc

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.fentara.widget.ProgressButton
import com.vellania.imc.activities.AlertGoogleMapActivity
import com.vellania.imc.activities.AppetizeConfigActivity
import com.vellania.imc.activities.ArticleActivity
import com.vellania.imc.activities.CreditHealthInterimActivity
import com.vellania.imc.activities.LoginActivity
import com.vellania.imc.activities.MainWebActivity
import com.vellania.imc.activities.profile.ProfileActivity
import com.vellania.imc.activities.WebActivity
import com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyDevicesActivity
import com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyLandingActivity
import com.vellania.imc.activities.lockUnlock.LockUnlockActivity
import com.vellania.imc.activities.profile.MonitoredLocationActivity
import com.vellania.imc.api.dto.Article
import com.vellania.imc.utils.Screen
import com.vellania.imc.utils.TabHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import com.zalmeto.epswidgetlibrary.view.bottomsheet.WLBottomSheetDialog
import com.zalmeto.epswidgetlibrary.view.bottomsheet.WLCompactBottomSheetDialog
import standin.server.StubServer
import java.time.Duration

/** The Dashboard tab of the signed-in home: its widgets from the stand-in's app/dashboard answer and their taps. */
@RunWith(ImcTestRunner::class)
class DashboardTest {
    /**
     * JUnit builds a new instance for every test method, so start() runs before each test;
     * resetServer still calls reset() before the test body runs.
     */
    private val server = StubServer.start()

    @Before
    fun resetServer() {
        // Reset runs in @Before, ahead of any setCreditScore, failNext or setBrandingValue call in
        // a test, so seeding is never wiped.
        server.reset()
        // The identity monitoring card restarts its animation from its end: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true)
    }

    // ---- helpers: the real sign-in, then the home screen it starts ----

    private fun signIn(user: String = "member", waitForDashboard: Boolean = true): MainWebActivity {
        val home = signInForHome(user)
        // The home intent is obtained before the screen history is cleared and before
        // MainWebActivity is built from that intent with setup().
        freshScreenHistory()
        val main = Robolectric.buildActivity(MainWebActivity::class.java, home).setup().get()
        // Polls visibility instead of sleeping, because the sections container stays INVISIBLE
        // until a dashboard answer arrives; with a failed answer it never shows, which is why that
        // test passes waitForDashboard = false.
        if (waitForDashboard) waitUntil("dashboard", 30_000) { sections(main).visibility == View.VISIBLE }
        // Runs the widgets' layout and press animations after the dashboard appears, so the first
        // tap or text read sees finished views.
        settle()
        return main
    }

    /** Lets a second pass frame by frame: layout, the widgets' press animations. */
    private fun settle() = repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /**
     * The container whose direct children are the dashboard sections; their order is asserted as
     * ids.
     */
    private fun sections(main: MainWebActivity) = main.findViewById<ViewGroup>(R.id.llDashboardFrameSections)

    /**
     * isShown is false when the view or any ancestor is not VISIBLE, so text from hidden widgets
     * (such as a credit card with no score) is left out.
     */
    private fun texts(v: View) = all(v).filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }

    /** Taps the view showing [text] the way a finger would: the nearest view that handles clicks. */
    private fun tap(root: View, text: String) {
        // The match is exact and case-sensitive; first throws when no shown TextView carries that
        // text, failing the test at this line.
        var v: View? = all(root).first { it.isShown && it is TextView && it.text.toString() == text }
        // Climbs from the label to the first ancestor with a click listener, e.g. from a button
        // caption up to the card that handles the click.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        // If no ancestor has a listener, v ends as null and the !! fails the test instead of
        // clicking nothing.
        v!!.performClick()
        settle()
    }

    private fun tapArticle(main: MainWebActivity, index: Int) {
        // RecyclerView only binds holders for laid-out positions, so the list is scrolled and the
        // looper idled before the holder is looked up; otherwise findViewHolderForAdapterPosition
        // returns null and the !! fails.
        val articles = main.findViewById<RecyclerView>(R.id.articles_recycler)
        articles.scrollToPosition(index)
        shadowOf(Looper.getMainLooper()).idle()
        articles.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    /**
     * nextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * yields the next started screen, in the order the screens were started.
     */
    private fun started(main: MainWebActivity): Intent {
        var next: Intent? = null
        // Polls because some taps start their screen only after posted work runs.
        waitUntil("a started screen") { next = shadowOf(main).nextStartedActivity; next != null }
        return next!!
    }

    // ---- jobs ----

    @Test
    fun dashboardShowsTheServersWidgetsInItsOrder() {
        val main = signIn()
        // rootView is the whole window, so the texts include the header, bottom navigation and
        // alerts count, not only the sections container.
        val frame = main.findViewById<View>(R.id.llDashboardFrameSections).rootView
        // Sections in the answer's order (credit 1, score factors 2, identity 3, articles 4, profile 5), privacy after them.
        val order = (0 until sections(main).childCount).map { sections(main).getChildAt(it).id }
        // The privacy card comes last although it is not numbered with the others in the answer.
        assertEquals(listOf(R.id.csvDashboardFrameCredit, R.id.sfvDashboardFrame, R.id.csvDashboardFrameIdentity, R.id.cvDashboardFrameArticles,
            R.id.csvDashboardFrameProfile, R.id.csvDashboardFramePrivacy), order)
        val shown = texts(frame)
        // dynamic header, credit score, identity monitoring, profile, articles, critical alerts, greeting
        assertTrue(shown.toString(), shown.contains("Welcome back, Alex"))
        assertTrue(shown.toString(), shown.contains("742"))
        assertTrue(shown.toString(), shown.containsAll(listOf("Score Factors", "Payment history", "100% on time", "Credit utilization", "Fair")))
        assertTrue(shown.toString(), shown.contains("Identity monitoring"))
        assertTrue(shown.toString(), shown.contains("Complete your profile"))
        assertTrue(shown.toString(), shown.contains("Spotting phishing"))
        // Matches a count line such as one reading "2 new alerts" without fixing its exact
        // wording.
        assertTrue(shown.toString(), shown.any { it.contains("2") && it.contains("alert", ignoreCase = true) })
        assertTrue(main.findViewById<View>(R.id.llMainWebBottomNavContainer).visibility == View.VISIBLE)
        // privacy tools once the privacy config arrives, lock status from the sign-in
        waitUntil("privacy tools") { main.findViewById<View>(R.id.cardviewSecureVpn).isShown }
        // Read only after the privacy tools show, so the lock status line is checked once the
        // screen has had time to fill it in.
        assertTrue(texts(frame).toString(), texts(frame).contains("Your Experian credit file is Unlocked"))
    }

    @Test
    fun dashboardTapsReachTheirScreens() {
        // Each tap is followed by its own started() before the next tap; since started() consumes
        // one intent, a skipped check would make every later assertion read the previous screen's
        // intent.
        val main = signIn()
        val frame = main.findViewById<View>(R.id.llDashboardFrameSections).rootView

        main.findViewById<View>(R.id.txtvDashboardFrameToolbar).performClick()
        assertEquals(ProfileActivity::class.java.name, started(main).component!!.className)

        main.findViewById<View>(R.id.lsvDashboardFrame).performClick()
        started(main).let {
            assertEquals(LockUnlockActivity::class.java.name, it.component!!.className)
            // The status extra must carry the same lock state the dashboard shows.
            assertEquals("Unlocked", it.getStringExtra("lockUnlockStatus"))
        }

        // The privacy card appears only after its config answer, so the wait comes before clicking
        // it.
        waitUntil("privacy tools") { main.findViewById<View>(R.id.cardviewSecureVpn).isShown }
        main.findViewById<View>(R.id.cardviewSecureVpn).performClick()
        started(main).let {
            assertEquals(DigitalPrivacyDevicesActivity::class.java.name, it.component!!.className)
            assertEquals("Secure VPN", it.getStringExtra("SERVICE_TYPE"))
            // The DEVICES list travels inside a nested bundle; exactly one device is expected from
            // the server's data.
            assertEquals(1, it.getBundleExtra("BUNDLE")!!.getParcelableArrayList<android.os.Parcelable>("DEVICES")!!.size)
        }
        // The label comes from a string resource, so the tap follows the resource text rather than
        // a literal.
        tap(main.findViewById(R.id.cvDashboardFramePrivacy), main.getString(R.string.dashboard_privacy_action))
        assertEquals(DigitalPrivacyLandingActivity::class.java.name, started(main).component!!.className)

        tap(main.findViewById(R.id.cvDashboardFrameCreditScore), main.getString(R.string.dashboard_credit_action))
        started(main).let {
            assertEquals(CreditHealthInterimActivity::class.java.name, it.component!!.className)
            // The score model shown on the dashboard is passed on to the credit screen as an
            // extra.
            assertEquals("Vantage30", it.getStringExtra("SCORE_MODEL"))
        }
        tap(main.findViewById(R.id.cvIdentityMonitoring), "View alerts")
        assertEquals(MonitoredLocationActivity::class.java.name, started(main).component!!.className)

        tapArticle(main, 1)
        started(main).let {
            assertEquals(ArticleActivity::class.java.name, it.component!!.className)
            // -1 is only the default for a missing extra; the expected 1 is the adapter position
            // tapped above.
            assertEquals(1, it.getIntExtra("ARTICLE_INDEX_ID", -1))
        }

        // the unread-alerts card leads to the Alerts tab, where an alert opens in WebActivity
        main.findViewById<View>(R.id.cavDashboardFrame).performClick()
        // Lets the tab switch run before the selected item is read.
        settle()
        val bnv = main.findViewById<BottomNavigationView>(R.id.bnvMainWeb)
        // Tab menu item ids equal TabHelper's indexes, so the selected id is compared directly
        // with the index for ALERTS.
        assertEquals(TabHelper.getIndexForType(Screen.ALERTS), bnv.selectedItemId)
        // Searches the whole window because the alert list lives in the Alerts tab, outside the
        // dashboard sections.
        tap(frame, "New credit inquiry")
        started(main).let {
            assertEquals(WebActivity::class.java.name, it.component!!.className)
        }

        // score model and info dialogs
        main.findViewById<View>(R.id.crsvDashboardFrame).let { all(it).first { v -> v.id == R.id.txtvScoreModel } }.performClick()
        // Dialogs are fragments looked up by tag; the transaction commits asynchronously, hence
        // the polling.
        waitUntil("score model dialog") { main.supportFragmentManager.findFragmentByTag("scoreModelDialog") != null }
        // The info icon inside the credit widget opens the monitored-info dialog, again checked by
        // tag.
        main.findViewById<View>(R.id.wltvDashboardFrameCredit).let { all(it).first { v -> v.id == R.id.imgvWidgetTextView } }.performClick()
        waitUntil("info dialog") { main.supportFragmentManager.findFragmentByTag("monitoredInfoDialog") != null }
    }

    @Test
    fun showMeSwitchesToTheFinanceTab() {
        // Set before sign-in, so the value is already in place when the home screen decides
        // whether to show the inline message.
        server.setBrandingValue("dfmEnabled", 1)
        val main = signIn()
        waitUntil("inline message") { main.findViewById<View>(R.id.imvDashboardFrame).isShown }
        main.findViewById<View>(R.id.llShowMe).performClick()
        settle()
        // The Show me row switches tabs in place, so the bottom navigation is checked rather than
        // a started intent.
        assertEquals(TabHelper.getIndexForType(Screen.FINANCE), main.findViewById<BottomNavigationView>(R.id.bnvMainWeb).selectedItemId)
    }

    @Test
    fun articleScreenOpensAtTheTappedArticleAndPages() {
        val main = signIn()
        tapArticle(main, 1)
        // Building ArticleActivity from the captured intent gives it the same ARTICLE_INDEX_ID
        // extra, so the pager should open at page 1.
        val article = Robolectric.buildActivity(ArticleActivity::class.java, started(main)).setup().get()
        val pager = article.viewPager
        assertEquals(1, pager.currentItem)
        waitUntil("article page") { texts(article.window.decorView).contains("Credit freeze versus credit lock") }
        // The button text is found case-insensitively from what is shown, then tapped through its
        // clickable ancestor.
        tap(article.window.decorView, texts(article.window.decorView).first { it.contains("Prev", ignoreCase = true) })
        waitUntil("previous article") { pager.currentItem == 0 }
        // After paging back, the test waits for a shown Next label before tapping it.
        waitUntil("next button") { texts(article.window.decorView).any { it.contains("Next", ignoreCase = true) } }
        tap(article.window.decorView, texts(article.window.decorView).first { it.contains("Next", ignoreCase = true) })
        waitUntil("next article") { pager.currentItem == 1 }
    }

    @Test
    fun mappableAlertOpensTheAlertMap() {
        val main = signIn()
        // The unread-alerts card switches to the Alerts tab.
        main.findViewById<View>(R.id.cavDashboardFrame).performClick()
        settle()
        // Scrolls to the last item so the target alert is bound and shown before tap searches for
        // its text.
        main.findViewById<RecyclerView>(R.id.rvAlertsFrameContent).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        settle()
        tap(main.window.decorView, "Sex offender registry update")
        val intent = started(main)
        assertEquals(AlertGoogleMapActivity::class.java.name, intent.component!!.className)
        val map = Robolectric.buildActivity(AlertGoogleMapActivity::class.java, intent).setup().get()
        // The map data comes from the alert's map URL, and opening the map marks the alert read.
        waitUntil("map data and read mark") {
            // Both conditions must hold together: a request to the alert's map URL was seen, and
            // the member's stored alert 5003 now has isUnread false; single throws if not exactly
            // one alert carries that id.
            server.requests().any { it.contains("/app/notifications/alert/map/100000001/108/5003") } &&
                com.google.gson.JsonParser.parseString(server.member("member")).asJsonObject.getAsJsonArray("alerts")
                    .map { it.asJsonObject }.single { it["notificationId"].asString == "5003" }["isUnread"].asBoolean.not()
        }
        waitUntil("loaded") { map.findViewById<View>(R.id.loadingindicator).visibility == View.GONE }
        // Not finishing means the map screen accepted the intent and stayed open after loading.
        assertFalse(map.isFinishing)
        map.findViewById<View>(R.id.viewdetailbutton).performClick()
        // Read once without polling; a null here fails at detail.component.
        val detail = shadowOf(map).nextStartedActivity
        assertEquals(WebActivity::class.java.name, detail.component!!.className)
    }

    // ---- rules the dashboard rests on ----

    @Test
    fun loadingWidgetsStayUntilTheAnswerAndAMissingAnswerLeavesThem() {
        // Only the next dashboard request fails with 500; later requests are answered normally.
        server.failNext("GET", "/app/dashboard", 500, "Server error")
        val main = signIn(waitForDashboard = false)
        // Waits for the notifications request, so the screen has run its other startup requests
        // before the visibility checks.
        waitUntil("alerts") { server.requests().any { it.contains("/notifications/json") } }
        // The loading state leaves every dynamic header child not VISIBLE.
        waitUntil("loading animation") {
            val header = main.findViewById<ViewGroup>(R.id.rootDynamicHeader)
            (0 until header.childCount).all { header.getChildAt(it).visibility != View.VISIBLE }
        }
        // INVISIBLE rather than GONE: the container keeps its layout space while no answer has
        // arrived.
        assertEquals(View.INVISIBLE, sections(main).visibility)
    }

    @Test
    fun missingCreditScoreGoesLastAndHidden() {
        // A null score and null frequency for one bureau make the credit section move to the end
        // and hide.
        server.setCreditScore("member", "Experian", null, null)
        val main = signIn()
        val s = sections(main)
        // The last child is read from the container, so the check covers position and not only
        // visibility.
        assertEquals(R.id.csvDashboardFrameCredit, s.getChildAt(s.childCount - 1).id)
        assertFalse(main.findViewById<View>(R.id.csvDashboardFrameCredit).isShown)
        assertTrue(main.findViewById<View>(R.id.csvDashboardFrameIdentity).isShown)
    }

    @Test
    fun threeBureausShowTheBureauFilterWhenFrequenciesDiffer() {
        // Two more bureaus get frequencies 3 and 1; because the frequencies differ, the filter
        // tabs appear and show one bureau's score at a time.
        server.setCreditScore("member", "TransUnion", "701", "3")
        server.setCreditScore("member", "Equifax", "655", "1")
        val main = signIn()
        val score = main.findViewById<View>(R.id.crsvDashboardFrame)
        assertNotNull(all(score).firstOrNull { it.id == R.id.txtvEquifax && it.isShown })
        // Clicks a bureau tab and settles so the score text has updated before it is read.
        fun bureau(id: Int) { all(score).first { it.id == id }.performClick(); settle() }
        bureau(R.id.txtvEquifax)
        assertTrue(texts(score).toString(), texts(score).contains("655"))
        bureau(R.id.txtvTransunion)
        assertTrue(texts(score).toString(), texts(score).contains("701"))
    }

    @Test
    fun threeBureausWithOneFrequencyShowAllScoresWithoutFilter() {
        // Both added bureaus share frequency 1, so no filter is drawn and every score shows at
        // once.
        server.setCreditScore("member", "TransUnion", "701", "1")
        server.setCreditScore("member", "Equifax", "655", "1")
        val main = signIn()
        val score = main.findViewById<View>(R.id.crsvDashboardFrame)
        assertTrue(all(score).none { it.id == R.id.txtvEquifax && it.isShown })
        val shown = texts(score)
        // 742 comes from the member's seeded score, the same value the first test reads; 701 and
        // 655 come from the two added bureaus.
        assertTrue(shown.toString(), shown.containsAll(listOf("742", "701", "655")))
    }

    @Test
    fun libraryBottomSheetsAndSnackbarAsTheDemoConfigScreensUseThem() {
        // Built without an intent; this screen reaches the widget library's sheets and snackbar
        // without a signed-in member.
        val config = Robolectric.buildActivity(AppetizeConfigActivity::class.java).setup().get()
        // Returns false both when the view is missing and when it is not shown.
        fun shown(id: Int) = config.findViewById<View>(id)?.isShown == true
        waitUntil("introduction") { shown(R.id.txtvGetStarted) }
        config.findViewById<View>(R.id.txtvGetStarted).performClick()
        // The cast fails the test if the newest dialog is not the library's bottom sheet.
        val info = ShadowDialog.getLatestDialog() as WLBottomSheetDialog
        // Lets the sheet's show animation run before isShowing and its title are checked.
        settle()
        assertTrue(info.isShowing)
        assertEquals("Creating a demo", info.findViewById<TextView>(R.id.title)!!.text.toString())
        info.findViewById<View>(R.id.submitBtn)!!.performClick()
        waitUntil("sheet closed") { !info.isShowing }

        // leaving the add screen asks first (compact sheet); its primary row leaves
        config.findViewById<View>(R.id.btnCreateConfig).performClick()
        waitUntil("add screen") { shown(R.id.txtvConfigCancel) }
        config.findViewById<View>(R.id.txtvConfigCancel).performClick()
        // Leaving the add screen must raise the compact sheet first, not close the screen at once.
        val exit = ShadowDialog.getLatestDialog() as WLCompactBottomSheetDialog
        settle()
        assertEquals("Exit without saving", exit.findViewById<TextView>(R.id.txtvCompactBottomSheetPrimary)!!.text.toString())
        // The whole action row is clicked, not only its caption.
        exit.findViewById<View>(R.id.llConfigAddEditBottomDialogAction)!!.performClick()
        waitUntil("sheet closed") { !exit.isShowing }
        waitUntil("left the add screen") { !shown(R.id.txtvConfigCancel) }

        // a saved configuration is confirmed by the library's snackbar, which its action dismisses
        config.findViewById<View>(R.id.btnCreateConfig).performClick()
        waitUntil("add screen") { shown(R.id.txtvConfigCancel) }
        // Each form field container holds its own EditText; the first one inside is filled,
        // covering all five fields the save needs.
        listOf(R.id.flPartnerName to "Acme", R.id.flBrandName to "Acme Shield", R.id.flLogoLink to "https://portal.example/images/logo.png",
            R.id.flPrimaryColor to "#112233", R.id.flSecondaryColor to "#445566").forEach { (id, value) ->
            all(config.findViewById(id)).filterIsInstance<EditText>().first().setText(value)
        }
        config.findViewById<View>(R.id.btnSaveConfig).performClick()
        // The library snackbar is found by its text anywhere in the window.
        waitUntil("snackbar") { texts(config.window.decorView).contains("Configuration created") }
        // Only a shown action button is clicked, so the snackbar must still be on screen.
        all(config.window.decorView).first { it.id == R.id.btnWLSnackbarAction && it.isShown }.performClick()
        waitUntil("snackbar dismissed") { !texts(config.window.decorView).contains("Configuration created") }
    }
}
