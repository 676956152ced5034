/*
 * Drives the signed-in home activity under Robolectric against the server from StubServer.start(),
 * checking its tabs, the alert list with its filters, swipe and batch deletes, and what alert
 * pages send back. It also checks the More list, the dialogs and fragments shown over the home,
 * the PIN or biometric offer and the dynamic header refresh. Each test builds the home through
 * home(), which signs in, lets the test change state before the activity exists, and waits for the
 * alert and More lists. Private state is read by reflection through field(). Lists are laid out at
 * a fixed size so their rows exist before they are read.
 */
package com.vellania.imc

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.vellania.imc.activities.LoginActivity
import com.vellania.imc.activities.MainWebActivity
import com.vellania.imc.activities.WebActivity
import com.vellania.imc.api.SessionInterceptor
import com.vellania.imc.api.dto.Alert
import com.vellania.imc.fragments.BiometricPermFragment
import com.vellania.imc.fragments.PinEntryFragment
import com.vellania.imc.utils.Screen
import com.vellania.imc.utils.TabHelper
import com.vellania.imc.webview.resourceclients.TimeoutDetectingImcResourceClient
import com.vellania.imc.widgets.AlertsFrame
import com.vellania.imc.widgets.DashboardFrame
import com.vellania.imc.widgets.FinancialFrame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import standin.server.StubServer

/** The signed-in home: tabs, alerts, More items, messages, PIN or biometric offer, header refresh, log out. */
@RunWith(ImcTestRunner::class)
class MainWebTest {
    /**
     * Each test changes server state through setBrandingValue, failNext or clearAlerts; reset()
     * below is called on this server before every test.
     */
    private val server = StubServer.start()
    /**
     * The application context, used to reach the NotificationManager and BiometricManager system
     * services.
     */
    private val app = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Runs before every test, so the server and the shadow biometric manager that earlier tests
     * changed are reset first.
     */
    @Before
    fun reset() {
        server.reset()
        ShadowBiometricManager.reset()
        // the dashboard's widgets animate while loading: frames run only as the clock moves
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
    }

    /**
     * Order matters: the screen history is cleared and the sign-in intent obtained before
     * beforeHome runs, so a test can change state left by the sign-in before the activity is
     * created; the hasPIN test uses this. With waitForLists the call blocks until the private
     * alertsList is non-null and the More list has more than one row, which is more than its
     * footer. Tests that expect failed loads pass false, since that condition would then not be
     * met.
     */
    private fun home(user: String = "member", waitForLists: Boolean = true, beforeHome: () -> Unit = {}): ActivityController<MainWebActivity> {
        freshScreenHistory()
        val intent = signInForHome(user)
        beforeHome()
        val c = Robolectric.buildActivity(MainWebActivity::class.java, intent).setup()
        if (waitForLists) waitUntil("alerts and More items") { field(c.get(), "alertsList") != null && moreRows(c.get()) > 1 }
        return c
    }

    /** Builds the options menu as the action bar does and taps the item titled [title]. */
    private fun tapMenu(a: Activity, title: String) {
        // A fresh MenuBuilder filled by onCreateOptionsMenu reflects the activity's current state,
        // such as the items shown in Edit mode. single() throws if no item, or more than one, has
        // the title. When invoke() returns false, the item is handed to onOptionsItemSelected, as
        // the action bar would do.
        val menu = androidx.appcompat.view.menu.MenuBuilder(a).also { a.onCreateOptionsMenu(it) }
        val item = (0 until menu.size()).map { menu.getItem(it) as androidx.appcompat.view.menu.MenuItemImpl }.single { it.title == title }
        if (!item.invoke()) a.onOptionsItemSelected(item)
    }

    /**
     * Walks from the object's class up through its superclasses, so private fields declared on a
     * parent class are found too. It throws NoSuchFieldException only when no class in the chain
     * declares the name. A null field value is returned as null, which home() relies on for
     * alertsList.
     */
    private fun field(o: Any, name: String): Any? {
        var cls: Class<*>? = o.javaClass
        while (cls != null) {
            try {
                return cls.getDeclaredField(name).apply { isAccessible = true }.get(o)
            } catch (e: NoSuchFieldException) {
                cls = cls.superclass
            }
        }
        throw NoSuchFieldException(name)
    }

    /**
     * The RecyclerView inside the private alerts frame; alertsShown gives 0 while it has no
     * adapter yet.
     */
    private fun alertsRecycler(a: MainWebActivity) = (field(a, "mAlertsFrame") as AlertsFrame).findViewById<RecyclerView>(R.id.rvAlertsFrameContent)
    private fun alertsShown(a: MainWebActivity) = alertsRecycler(a).adapter?.itemCount ?: 0
    /** The More list's rows; the footer is always one of them. */
    private fun moreRows(a: MainWebActivity) = (field(a, "mMoreNavFrame") as View).findViewById<RecyclerView>(R.id.rvMoreNavFrameContent)?.adapter?.itemCount ?: 0
    /**
     * The frame's mWebView holds the WebView that is checked; the !! throws at once if the frame
     * field is still null.
     */
    private fun webView(frame: Any?) = (field(frame!!, "mWebView") as View).findViewById<WebView>(R.id.wvImcWebViewWebContent)
    /**
     * Measures and lays out at an exact 1080 by 1920 px, so a RecyclerView creates and binds
     * holders for its visible rows. Without it, findViewHolderForAdapterPosition returns null and
     * row widths stay 0.
     */
    private fun layout(v: View) { v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); v.layout(0, 0, 1080, 1920) }
    /**
     * Parses the member JSON the server returns and takes its alerts array, so tests can see which
     * alerts the server still holds after a delete.
     */
    private fun serverAlerts(user: String = "member") =
        com.google.gson.JsonParser.parseString(server.member(user)).asJsonObject.getAsJsonArray("alerts").map { it.asJsonObject }
    private fun nav(a: Activity) = a.findViewById<BottomNavigationView>(R.id.bnvMainWeb)
    /**
     * Moves the main looper's clock 100 ms forward and runs whatever falls due in that time, such
     * as work posted after a click.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** The alert rows on screen (laid out as the list draws them). */
    private fun rows(a: MainWebActivity): List<View> {
        // Every adapter position needs a holder after this layout; the !! below throws if a row
        // falls outside the 1920 px laid out.
        val rv = alertsRecycler(a)
        layout(rv)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }
    private fun titles(a: MainWebActivity) = rows(a).map { it.findViewById<TextView>(R.id.alert_heading_text).text.toString() }
    /**
     * Clicks the row's rlAlertItemContentWrapper view rather than the row itself.
     */
    private fun tapAlert(a: MainWebActivity, title: String) =
        rows(a).first { it.findViewById<TextView>(R.id.alert_heading_text).text.toString() == title }
            .findViewById<View>(R.id.rlAlertItemContentWrapper).performClick()

    /** Drags the alert row titled [title] leftwards across its width, as a finger swipes it open. */
    private fun swipe(a: MainWebActivity, title: String) {
        // Finds the row by its heading text; first() throws if no row has the title.
        val row = rows(a).first { it.findViewById<TextView>(R.id.alert_heading_text).text.toString() == title }
        // Four events 20 ms apart: down 10 px inside the right edge, a 50 px move left, a jump to
        // x = -80 past the left edge, and the up there. For a 1080 px row that runs 1070, 1020,
        // -80, a drag of 1150 px.
        listOf(MotionEvent.ACTION_DOWN to row.width - 10f, MotionEvent.ACTION_MOVE to row.width - 60f, MotionEvent.ACTION_MOVE to -80f, MotionEvent.ACTION_UP to -80f)
            .forEachIndexed { i, (action, x) -> row.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, action, x, row.height / 2f, 0)) }
        // Lets the swipe's posted work, such as removing the row, run before the caller reads the
        // list.
        settle()
    }

    /** Taps the alert titled [title] and returns the intent the home started (for result 8192). */
    private fun openAlert(a: MainWebActivity, title: String): Intent {
        tapAlert(a, title)
        // Pops the oldest start the home recorded; the same intent must later be passed to
        // receiveResult so the result reaches the home.
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(8192, started.requestCode)
        return started.intent
    }

    /**
     * Only the TextViews that are shown, in the order all() yields them.
     */
    private fun texts(v: View) = all(v).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
    /**
     * Searches the whole window, so a snackbar anywhere under the decor view counts, shown or not.
     */
    private fun snackbarShows(a: Activity, text: String) =
        all(a.window.decorView).filterIsInstance<TextView>().any { it.text.toString() == text }
    private fun latestDialogTexts() = texts(ShadowDialog.getLatestDialog().window!!.decorView)
    /**
     * Texts of the notifications posted on the "com.example.employeebenefit" channel; it gives an
     * empty list when none were posted.
     */
    private fun unreadNotification() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        .filter { it.channelId == "com.example.employeebenefit" }.map { it.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString() }
    /**
     * Drains every start the activity recorded, oldest first, stopping at the first null.
     */
    private fun started(a: Activity): List<Intent> = generateSequence { shadowOf(a).nextStartedActivity }.toList()
    private fun headerText(a: MainWebActivity) = a.findViewById<TextView>(R.id.txtvDynamicHeaderPrimaryText).text.toString()

    @Test
    fun homeWithoutDashboardHasAlertsFirstAndMore() {
        // With the dashboard turned off, the tab order changes and Alerts comes first.
        server.setBrandingValue("isDashboardEnabled", false)
        val a = home().get()
        val menu = a.findViewById<BottomNavigationView>(R.id.bnvMainWeb).menu
        assertEquals(listOf("Alerts", "Finance", "Identity", "More"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.llMainWebBottomNavContainer).visibility)
    }

    @Test
    fun tabsAreBuiltFromTheNavigationAnswerWithFinanceCreditAndIdentityPages() {
        server.setBrandingValue("dfmEnabled", 1)
        val a = home().get()
        val menu = nav(a).menu
        // With dfmEnabled, the tabs are Dashboard, Finance, Credit, Identity and Alerts, with no
        // More tab.
        assertEquals(listOf("Dashboard", "Finance", "Credit", "Identity", "Alerts"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        // Finance: shown once the member proves a DFM user, with the DFM page of his session
        waitUntil("the Finance tab") { menu.getItem(1).isVisible }
        val finance = webView(field(a, "mFinanceFrame"))
        // The loaded URL is used as the assertion message, so a failure shows it.
        assertTrue(shadowOf(finance).lastLoadedUrl, shadowOf(finance).lastLoadedUrl.startsWith("https://portal.example/dfm/master?session="))
        assertEquals(mapOf("is_mobile_webview" to "true", "oauth_referral_source" to "APP"), shadowOf(finance).lastAdditionalHttpHeaders)
        // The index TabHelper gives for a screen type is used as the menu item id to select.
        nav(a).selectedItemId = TabHelper.getIndexForType(Screen.FINANCE)
        (field(a, "mFinanceFrame") as View).findViewById<com.google.android.material.tabs.TabLayout>(R.id.tlFinance).getTabAt(1)!!.select()
        // Choosing the second TabLayout tab loads another DFM page in the same WebView.
        waitUntil("the second DFM page") { shadowOf(finance).lastLoadedUrl.startsWith("https://portal.example/dfm/pulse?session=") }
        // Credit
        val pager = a.findViewById<androidx.viewpager.widget.ViewPager>(R.id.uvpMainWeb)
        nav(a).selectedItemId = TabHelper.getIndexForType(Screen.FINANCIAL)
        // The Credit tab shows page 2 of the ViewPager, whose direct child is the FinancialFrame.
        assertEquals(2, pager.currentItem)
        assertTrue(field(a, "mFinancialFrame") is FinancialFrame && (field(a, "mFinancialFrame") as View).parent === pager)
        // Identity: the member's account page, signed with his token
        nav(a).selectedItemId = TabHelper.getIndexForType(Screen.IDENTITY)
        assertEquals(3, pager.currentItem)
        val identity = webView(field(a, "mAccountFrame"))
        assertEquals("https://portal.example/my-account?smart_banner=false", shadowOf(identity).lastLoadedUrl)
        // The token the home's SessionInterceptor holds must be the bearer sent to the Identity
        // page.
        val token = (field(a, "mInterceptor") as SessionInterceptor).userToken
        assertTrue(!token.isNullOrBlank())
        assertEquals("Bearer $token", shadowOf(identity).lastAdditionalHttpHeaders["Authorization"])
    }

    @Test
    fun aTimeoutSeenByAHomePageSendsTheMemberToSignIn() {
        val a = home().get()
        val identity = webView(field(a, "mAccountFrame"))
        // The Identity page's last request is answered with a 302 to the logout URL with
        // cause=timeout; the home is then expected to start LoginActivity and finish.
        answer(identity, shadowOf(identity).lastLoadedUrl, 302, "https://portal.example/logout?cause=timeout")
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun alertsTabShowsListUnreadBadgeAndNotification() {
        val a = home().get()
        // All four alerts are listed in the server's order. Two of them are unread, which the
        // notification text counts and the unread filter below shows.
        assertEquals(listOf("New credit inquiry", "Social media activity", "Sex offender registry update", "Monthly court records report"), titles(a))
        assertEquals(View.VISIBLE, (field(a, "mTvBadgeView") as View).visibility)
        assertEquals(listOf("You have 2 unread alerts"), unreadNotification())
        // the filters: unread, read, all
        a.findViewById<View>(R.id.alert_textv_unread).performClick()
        assertEquals(listOf("New credit inquiry", "Sex offender registry update"), titles(a))
        a.findViewById<View>(R.id.alert_textv_read).performClick()
        assertEquals(listOf("Social media activity", "Monthly court records report"), titles(a))
        a.findViewById<View>(R.id.alert_textv_all).performClick()
        assertEquals(4, titles(a).size)
        // swiping a row open asks for its deletion, with the undo snackbar of every single delete
        swipe(a, "Monthly court records report")
        // The swiped row leaves the list at once: 4 rows become 3.
        assertEquals(listOf("New credit inquiry", "Social media activity", "Sex offender registry update"), titles(a))
        waitUntil("the undo snackbar") { snackbarShows(a, "Alert Deleted") }
    }

    @Test
    fun emptyAlertListShowsItsMessageAndNoBadge() {
        server.setBrandingValue("isDashboardEnabled", false)
        server.clearAlerts("member")
        val a = home().get()
        assertEquals(0, alertsShown(a))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.llAlertsFrameNoUnreadMessageContainer).visibility)
        assertTrue(texts(a.findViewById(R.id.llAlertsFrameNoUnreadMessageContainer)).contains("You have no alerts."))
        assertEquals(View.GONE, (field(a, "mTvBadgeView") as View).visibility)
        assertEquals(emptyList<String>(), unreadNotification())
    }

    @Test
    fun openingAnAlertShowsItsContentAndReturnsItRead() {
        val a = home().get()
        val open = openAlert(a, "New credit inquiry")
        // The alert page is built from the very intent the home started.
        val web = Robolectric.buildActivity(WebActivity::class.java, open).setup().get()
        val wv = web.findViewById<WebView>(R.id.wvImcWebViewWebContent)
        // the portal's content page of this alert, which marks it read on the server
        assertEquals("https://portal.example/app/notifications/alert/view/100000001/104/5001", shadowOf(wv).lastLoadedUrl)
        // The page reports 8194 until onPageFinished runs for the loaded URL, and 8193 after.
        assertEquals(8194, shadowOf(web).resultCode)
        shadowOf(wv).webViewClient.onPageFinished(wv, shadowOf(wv).lastLoadedUrl)
        assertEquals(8193, shadowOf(web).resultCode)
        // Feeding 8193 back marks alert 5001 read in the adapter's private list, and the unread
        // count in the notification drops from 2 to 1.
        shadowOf(a).receiveResult(open, 8193, null)
        val alert = (alertsRecycler(a).adapter as com.vellania.imc.adapters.AlertsRecyclerAdapter).let { field(it, "mDisplayedAlerts") as List<*> }
            .map { it as Alert }.single { it.notificationId == "5001" }
        assertFalse(alert.isUnread)
        assertEquals(listOf("You have 1 unread alerts"), unreadNotification())
    }

    @Test
    fun deletingAnAlertFromItsPageRemovesItOnTheServer() {
        val a = home().get()
        deleteFromItsPage(a, "New credit inquiry")
        assertEquals(listOf("Social media activity", "Sex offender registry update", "Monthly court records report"), titles(a))
        waitUntil("the undo snackbar") { snackbarShows(a, "Alert Deleted") }
        // the server deletes it once the undo snackbar is gone
        assertEquals(4, serverAlerts().size)
        waitUntil("the server to delete the alert") { serverAlerts().map { it["notificationId"].asString } == listOf("5002", "5003", "7001") }
    }

    /** Opens the alert's page, taps Delete there and confirms; the home gets the page's result. */
    private fun deleteFromItsPage(a: MainWebActivity, title: String) {
        // The page's own result code is handed to the home unchanged, so what the page set after
        // the confirmed delete decides what the home does. The second settle lets the home act on
        // it.
        val open = openAlert(a, title)
        val web = Robolectric.buildActivity(WebActivity::class.java, open).setup().get()
        tapMenu(web, "Delete")
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(latestDialogTexts().contains("Delete Alert"))
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertTrue(web.isFinishing)
        shadowOf(a).receiveResult(open, shadowOf(web).resultCode, null)
        settle()
    }

    @Test
    fun failedAnswersShowTheErrorPanelsAndAFailedDeleteBringsTheAlertBack() {
        // Each failNext is set for the next request with that method and path, so the first load
        // of both lists gets a 500. The home is therefore built with waitForLists false, and the
        // test waits for both error panels instead.
        server.failNext("GET", "/app/notifications/json", 500, "Server error")
        server.failNext("GET", "/app/navigation", 500, "Server error")
        val a = home(waitForLists = false).get()
        val alertsError = (field(a, "mAlertsFrame") as View).findViewById<View>(R.id.llIncludeErrorFrameErrorMessageContainer)
        val moreError = (field(a, "mMoreNavFrame") as View).findViewById<View>(R.id.llIncludeErrorFrameErrorMessageContainer)
        waitUntil("both error panels") { alertsError.visibility == View.VISIBLE && moreError.visibility == View.VISIBLE }
        // the server refuses a delete: the alert comes back in the list and stays on the server
        val b = home().get()
        server.failNext("POST", "/app/notifications/alert/delete/100000001/104/5001", 500, "Server error")
        deleteFromItsPage(b, "New credit inquiry")
        // Right after the refused delete the row is gone (3 of 4). It comes back only after the
        // server has seen a POST to a delete path, and the server still holds all four.
        assertEquals(3, titles(b).size)
        waitUntil("the alert back in the list") { server.requests().any { it.startsWith("POST ") && it.contains("/delete/") } && titles(b).contains("New credit inquiry") }
        assertEquals(4, serverAlerts().size)
    }

    @Test
    fun editThenBatchDeleteAsksWithPluralAndDeletesTheMarkedAlerts() {
        val a = home().get()
        tapMenu(a, "Edit")
        // Edit mode hides the bottom navigation and makes the title count the marked alerts,
        // starting at 0.
        assertEquals(View.GONE, a.findViewById<View>(R.id.llMainWebBottomNavContainer).visibility)
        assertEquals("0 Selected", a.title.toString())
        tapMenu(a, "Delete")
        // With nothing marked, Delete opens no dialog.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
        tapAlert(a, "New credit inquiry")
        assertEquals("1 Selected", a.title.toString())
        tapMenu(a, "Delete")
        // One marked alert gives the singular question; Cancel keeps the selection, so the next
        // mark makes 2.
        assertTrue(latestDialogTexts().contains("Are you sure you want to delete this alert?"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        tapAlert(a, "Monthly court records report")
        assertEquals("2 Selected", a.title.toString())
        tapMenu(a, "Delete")
        // Two marked alerts give the plural question.
        assertTrue(latestDialogTexts().contains("Are you sure you want to delete these alerts?"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        // Confirming removes both rows, shows "2 Alerts Deleted", brings the bottom navigation
        // back, and the server is left with 5002 and 5003.
        assertEquals(listOf("Social media activity", "Sex offender registry update"), titles(a))
        waitUntil("the undo snackbar") { snackbarShows(a, "2 Alerts Deleted") }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.llMainWebBottomNavContainer).visibility)
        waitUntil("the server to delete both") { serverAlerts().map { it["notificationId"].asString } == listOf("5002", "5003") }
    }

    @Test
    fun moreItemOpensWebPageWithItsTitleAndUrl() {
        server.setBrandingValue("isDashboardEnabled", false)
        val a = home().get()
        nav(a).selectedItemId = TabHelper.getIndexForType(Screen.MORE)
        val more = (field(a, "mMoreNavFrame") as View).findViewById<RecyclerView>(R.id.rvMoreNavFrameContent)
        // Laying out the More list first creates its rows, so the "Account settings" text can be
        // found and clicked.
        layout(more)
        all(more).filterIsInstance<TextView>().first { it.text.toString() == "Account settings" }.performClick()
        val page = shadowOf(a).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        // The More item's title and URL reach WebActivity as the EXTRA_KEY_ACTIVITY_TITLE and
        // EXTRA_KEY_TARGET_URL extras.
        assertEquals("Account settings", page.getStringExtra("EXTRA_KEY_ACTIVITY_TITLE"))
        assertEquals("https://portal.example/app/account/settings?smart_banner=false", page.getStringExtra("EXTRA_KEY_TARGET_URL"))
    }

    @Test
    fun customMessageDuplicateSessionDisclosureAndTooltipShow() {
        // a session still open elsewhere when the member signs in again
        signInForHome()
        val a = home().get()
        // Signing in a second time while the first session is open makes the home show the
        // duplicate-session dialog.
        assertTrue(latestDialogTexts().containsAll(listOf("Signed In Elsewhere", a.getString(R.string.duplicate_session_body))))
        // the portal's custom message over the home, until Continue
        waitUntil("the custom message") { a.supportFragmentManager.fragments.any { it is com.vellania.imc.fragments.CustomMessageFragment } }
        settle()
        val message = a.supportFragmentManager.fragments.single { it is com.vellania.imc.fragments.CustomMessageFragment }
        assertEquals("Our support lines close early on December 24.", message.requireView().findViewById<TextView>(R.id.customMessageTextView).text.toString())
        message.requireView().findViewById<View>(R.id.customMessageContinueButton).performClick()
        settle()
        assertFalse(a.supportFragmentManager.fragments.contains(message))
        // the dashboard's info icon and score-model link open their dialogs on the home
        (a as DashboardFrame.DashboardFrameListener).onInfoIconClicked()
        settle()
        // The disclosure is a DialogFragment tagged "monitoredInfoDialog"; the PIN test finds its
        // sign-out question under the same tag.
        val disclosure = a.supportFragmentManager.findFragmentByTag("monitoredInfoDialog") as androidx.fragment.app.DialogFragment
        assertTrue(texts(disclosure.dialog!!.window!!.decorView).containsAll(listOf("Disclosure", a.getString(R.string.disclosure_detail))))
        disclosure.dismiss()
        a.onScoreModelIconClicked()
        settle()
        val tooltip = a.supportFragmentManager.findFragmentByTag("scoreModelDialog") as androidx.fragment.app.DialogFragment
        assertTrue(texts(tooltip.dialog!!.window!!.decorView).containsAll(listOf("What's VantageScore® 3.0?", a.getString(R.string.score_type_tooltip_body))))
    }

    @Test
    fun customMessageAndTooltipSurviveARecreation() {
        // neither the PIN nor the biometric offer over the home
        server.setBrandingValue("mobilePinEnabled", 0)
        // With the PIN off by branding and biometrics off on the device, the PIN container stays
        // empty.
        org.robolectric.shadow.api.Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).setCanAuthenticate(false)
        val c = home()
        val a = c.get()
        // The wait also needs the fragment's view, since the score-model tooltip is opened right
        // after.
        waitUntil("the custom message") { a.supportFragmentManager.fragments.any { it is com.vellania.imc.fragments.CustomMessageFragment && it.view != null } }
        a.onScoreModelIconClicked()
        settle()
        // the system rebuilds the home from its saved state, as after a rotation
        val b = restored(c, a.intent)
        val message = b.supportFragmentManager.fragments.single { it is com.vellania.imc.fragments.CustomMessageFragment }
        assertEquals("Our support lines close early on December 24.", message.requireView().findViewById<TextView>(R.id.customMessageTextView).text.toString())
        val tooltip = b.supportFragmentManager.findFragmentByTag("scoreModelDialog") as androidx.fragment.app.DialogFragment
        assertTrue(texts(tooltip.dialog!!.window!!.decorView).containsAll(listOf("What's VantageScore® 3.0?", b.getString(R.string.score_type_tooltip_body))))
        message.requireView().findViewById<View>(R.id.customMessageContinueButton).performClick()
        settle()
        assertFalse(b.supportFragmentManager.fragments.contains(message))
    }

    @Test
    fun pinSetupComesBackAfterARecreationWithItsBrandingAndStillSignsOut() {
        org.robolectric.shadow.api.Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java))
            .setCanAuthenticate(false)
        val c = home()
        // The PIN fragment's toolbar background carries the branding colour; it must be the same
        // before and after the rebuild.
        fun toolbar(a: MainWebActivity) = (a.supportFragmentManager.findFragmentById(R.id.flMainWebPinEntryContainer) as PinEntryFragment)
            .requireView().findViewById<View>(R.id.toolbar_pin_entry_toolbar).background as android.graphics.drawable.ColorDrawable
        val colour = toolbar(c.get()).color
        val b = restored(c, c.get().intent)
        assertEquals(colour, toolbar(b).color)
        // Only requests made after this count are searched for the logout.
        val before = server.requests().size
        b.supportFragmentManager.findFragmentById(R.id.flMainWebPinEntryContainer)!!.requireView().findViewById<View>(R.id.pin_entry_sign_out_text).performClick()
        settle()
        // Sign out first asks in the dialog tagged "monitoredInfoDialog"; txtvNoGoBack answers it,
        // and the logout request follows.
        b.supportFragmentManager.findFragmentByTag("monitoredInfoDialog")!!.requireView().findViewById<View>(R.id.txtvNoGoBack).performClick()
        waitUntil("logout request") { server.requests().drop(before).any { it.contains("/logout") } }
    }

    @Test
    fun afterSignInPinSetupIsOfferedOrBiometricWhenTheDeviceHasIt() {
        val biometrics = org.robolectric.shadow.api.Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java))
        // The biometric shadow is read when each home is created, so the three homes below see
        // three different states.
        biometrics.setCanAuthenticate(false)
        val a = home().get()
        val pin = a.supportFragmentManager.findFragmentById(R.id.flMainWebPinEntryContainer)
        assertTrue("$pin", pin is PinEntryFragment)
        assertEquals(a.getString(R.string.mobile_pin_title_create), pin!!.requireView().findViewById<TextView>(R.id.pin_entry_toolbar_text).text.toString())
        // the words give the length the pad takes
        assertTrue(pin.requireView().findViewById<TextView>(R.id.pin_entry_info_text).text.contains("${PinEntryFragment.PIN_LENGTH}-digit"))
        // a device with an enrolled fingerprint is offered biometric sign-in instead
        biometrics.setCanAuthenticate(true)
        val b = home().get()
        settle()
        val offer = b.supportFragmentManager.findFragmentById(R.id.flMainWebPinEntryContainer)
        assertTrue("$offer", offer is BiometricPermFragment)
        assertTrue(all(offer!!.requireView()).filterIsInstance<TextView>().any { it.text.toString() == "Sign in with your fingerprint" })
        // a member who already has a PIN is offered nothing
        biometrics.setCanAuthenticate(false)
        // beforeHome writes hasPIN through the second home's preferences before the third home
        // exists; commit() writes before returning, so the value is set when the new activity
        // starts.
        val c = home { b.mPreferences.edit().putBoolean("hasPIN", true).commit() }.get()
        settle()
        assertEquals(null, c.supportFragmentManager.findFragmentById(R.id.flMainWebPinEntryContainer))
    }

    @Test
    fun alertLeftUnreadRefreshesTheDynamicHeaderWithinItsTimeout() {
        val a = home().get()
        // The header must first show the dashboard's greeting, so the change below is visible.
        waitUntil("the dashboard's header") { headerText(a) == "Welcome back, Alex" }
        val before = server.requests().size
        // Result 8194 from the alert page leaves the alert unread. The header switches at once to
        // the gathering text, then returns to the greeting once the header request is answered.
        shadowOf(a).receiveResult(openAlert(a, "New credit inquiry"), 8194, null)
        assertEquals(a.getString(R.string.gathering_information), headerText(a))
        waitUntil("the refreshed header") { headerText(a) == "Welcome back, Alex" }
        // then the alerts are fetched again
        waitUntil("the alerts to reload") {
            val asked = server.requests().drop(before)
            // The alerts count as reloaded only if a notifications request comes after the first
            // dynamic-header request made since this test's alert was opened.
            asked.indexOfFirst { it.contains("/api/dynamic-header") }.let { it >= 0 && asked.drop(it).any { r -> r.contains("/app/notifications/json") } }
        }
        // an answer that comes after more than 5 seconds clears the header
        shadowOf(a).receiveResult(openAlert(a, "New credit inquiry"), 8194, null)
        // Waits 5.1 s of real time, just past the 5 s the comment above gives, so the header is
        // cleared to its default text instead of refreshed.
        Thread.sleep(5_100)
        waitUntil("the cleared header") { headerText(a) == a.getString(R.string.dynamic_header_primary_text) }
    }
}
