/*
 * Drives the signed-in profile area under Robolectric: sign-in, the profile, settings with its PIN
 * editor, personal details, plan type, privacy and legal documents, support services with the PDF
 * viewer, and the missing-items flow. Screens holds the helpers the tests share. Each test signs
 * in through the real login screen against the stub server, then opens the screen under test and
 * follows the intents it starts. Two shadow classes answer for PdfRenderer's native side, reading
 * page sizes from the PDF text so the viewer can lay out its pages. Recreation tests keep an
 * ActivityController and check that dialogs, fragments and their colours come back.
 */
package com.vellania.imc

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.vellania.imc.activities.LoginActivity
import com.vellania.imc.activities.MainWebActivity
import com.vellania.imc.activities.PdfViewerActivity
import com.vellania.imc.activities.profile.ChildFamilyActivity
import com.vellania.imc.activities.profile.EditPersonalInfoActivity
import com.vellania.imc.activities.profile.MissingItemsActivity
import com.vellania.imc.activities.profile.MonitoredLocationActivity
import com.vellania.imc.activities.profile.MonitoredLocationDetailActivity
import com.vellania.imc.activities.profile.PlanTypeActivity
import com.vellania.imc.activities.profile.PrivacyLegalActivity
import com.vellania.imc.activities.profile.ProfileActivity
import com.vellania.imc.activities.profile.SettingsActivity
import com.vellania.imc.activities.profile.SupportActivity
import com.vellania.imc.api.dto.SubscriberInfoItem
import com.vellania.imc.fragments.ProfileContactSupportFragment
import com.vellania.imc.fragments.profile.PrivacyLegalFragment
import com.vellania.imc.mvvm.ModifiedMonitoredInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf
import standin.server.StubServer

/** Shared by the profile and monitored-information tests: sign-in, screen text and taps as the member makes them. */
object Screens {
    /**
     * Looked up on each access, after the runner has created the application.
     */
    val app: android.app.Application get() = ApplicationProvider.getApplicationContext()

    /** The real sign-in: LoginActivity with a demo login, until it starts the home screen. */
    fun signIn(username: String = "member") {
        // Resets the stub server before each sign-in, so every test that signs in begins by
        // resetting it.
        StubServer.start().reset()
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.getLaunchIntent(app)).setup().get()
        // The login fields are filled in after the screen opens, so the helper waits until the
        // password container has a child.
        waitUntil("login form") { login.findViewById<ViewGroup>(R.id.llLoginPassword).childCount > 0 }
        // Returns the first EditText found depth first under root, or null if there is none.
        fun edit(root: View): EditText? = if (root is EditText) root else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(login.findViewById(R.id.llLoginUsername))!!.setText(username)
        edit(login.findViewById(R.id.llLoginPassword))!!.setText("Passw0rd!")
        // the presenters ignore a tap within 3 s of the clock's start (Robolectric's clock starts near 0)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
        // With the clock advanced, this also moves the presenter's last click far into the past,
        // so the next tap is not treated as a repeat.
        login.mPresenter.lastTimeClicked = -100_000L
        // Sets a connected Wi-Fi network on the shadow ConnectivityManager, so the login finds an
        // active, connected network.
        val cm = app.getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
            android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
        // Log In: the progress button hands a tap to its inner button
        login.findViewById<View>(R.id.imcpb_login).callOnClick()
        // no sign-in interstitial over the answer (its layout belongs to the sign-in area): the view skips it as after a failure
        LoginActivity::class.java.getDeclaredField("mLoginFailed").apply { isAccessible = true }.setBoolean(login, true)
        var next: Intent? = null
        try {
            // nextStartedActivity removes what it returns, so the last non-null intent is kept in
            // next. The wait ends only when that intent names MainWebActivity, and sign-in gets up
            // to 15 seconds.
            waitUntil("home screen", 15_000) { next = shadowOf(login).nextStartedActivity ?: next; next?.component?.className == MainWebActivity::class.java.name }
        } catch (e: AssertionError) { throw AssertionError("sign-in went to $next, login shows\n" + screen(login) + "\nrequests " + StubServer.start().requests() + "\ntoast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) }
    }

    /**
     * setup() runs the full lifecycle to a resumed, visible activity. Without an intent, one that
     * targets the class with no extras is used.
     */
    fun <A : Activity> open(cls: Class<A>, intent: Intent = Intent(app, cls)): A =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Visible texts of the activity, dialogs included, one a line. */
    fun screen(a: Activity): String {
        // Returns one newline-joined string, so contains() here is a substring test that can even
        // match across two lines.
        val lines = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) lines += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(a.window.decorView)
        // A dialog fragment draws in its own window, which the activity's decor view does not
        // contain, so each dialog's decor view is walked as well.
        if (a is FragmentActivity) a.supportFragmentManager.fragments.forEach { f ->
            (f as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView?.let { walk(it) }
        }
        return lines.joinToString("\n")
    }

    fun find(a: Activity, text: String): View? {
        // Dialog windows are placed at the front of the roots, so a match in a dialog wins over
        // the same text behind it. With several dialogs, the one listed last is searched first.
        val roots = mutableListOf(a.window.decorView)
        if (a is FragmentActivity) a.supportFragmentManager.fragments.forEach { f ->
            (f as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView?.let { roots.add(0, it) }
        }
        fun walk(v: View): View? {
            if (v.visibility != View.VISIBLE) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
            return null
        }
        roots.forEach { r -> walk(r)?.let { return it } }
        return null
    }

    /** Taps the view showing [text], or the nearest parent that listens for taps. */
    fun tap(a: Activity, text: String) {
        var v: View? = find(a, text) ?: throw AssertionError("no '$text' on\n" + screen(a))
        // Climbs to the first ancestor with a click listener. If there is none, v ends null and
        // the error below names the text.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: throw AssertionError("'$text' is not tappable")).performClick()
        // Runs the main looper's queued work so that whatever the click posted has happened before
        // the caller checks.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * Turns a timeout into an error that lists what the screen did show. The timeout defaults to
     * 10 seconds.
     */
    fun waitFor(a: Activity, text: String, timeoutMs: Long = 10_000) = try {
        waitUntil("'$text' on screen", timeoutMs) { screen(a).contains(text) }
    } catch (e: AssertionError) { throw AssertionError("no '$text' on ${a.javaClass.simpleName}:\n" + screen(a)) }

    /**
     * Removes and returns the oldest started intent still queued, or null if the queue is empty.
     */
    fun started(a: Activity): Intent? = shadowOf(a).nextStartedActivity
}

/**
 * Robolectric has no pdfium, the native side of PdfRenderer: this reads the page tree of the (uncompressed) PDF
 * itself, so the viewer gets the document's page count and page sizes; its pixels are left as the viewer prepared them.
 */
@Implements(PdfRenderer::class)
class PdfRendererWithoutPdfium {
    /**
     * The real PdfRenderer behind this shadow, which openPage needs to construct its pages.
     */
    @field:RealObject lateinit var real: PdfRenderer
    /**
     * Width and height of each page in document order, filled by the constructor. Its size is the
     * page count.
     */
    var sizes: List<Pair<Int, Int>> = emptyList()

    @Implementation fun __constructor__(input: ParcelFileDescriptor) {
        // ISO-8859-1 maps every byte to exactly one char, so binary stream bytes survive the
        // conversion and the text can be searched with a regex.
        val pdf = java.io.FileInputStream(input.fileDescriptor).readBytes().toString(Charsets.ISO_8859_1)
        // Worked case: /Type /Page /MediaBox [0 0 612 792] gives the pair 612 to 792. The \b stops
        // /Pages from matching, and [^>]*? stops at the first >, so /MediaBox must follow /Type
        // /Page before the dictionary closes. Only the third and fourth box numbers are kept,
        // parsed as floats and truncated, so 612.5 becomes 612. A compressed page tree matches
        // nothing and yields zero pages.
        sizes = Regex("/Type\\s*/Page\\b[^>]*?/MediaBox\\s*\\[\\s*[\\d.]+\\s+[\\d.]+\\s+([\\d.]+)\\s+([\\d.]+)").findAll(pdf)
            .map { it.groupValues[1].toFloat().toInt() to it.groupValues[2].toFloat().toInt() }.toList()
    }
    @Implementation fun getPageCount() = sizes.size
    /**
     * Calls Page's (PdfRenderer, int) constructor by reflection. With PdfPageWithoutPdfium also
     * active, that call lands in the shadow constructor below, which looks up sizes[index].
     */
    @Implementation fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(PdfRenderer.Page::class.java,
        ReflectionHelpers.ClassParameter.from(PdfRenderer::class.java, real), ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType!!, index))
}

@Implements(PdfRenderer.Page::class)
class PdfPageWithoutPdfium {
    /**
     * Stays 0 to 0 until the constructor copies the renderer's size for this index.
     */
    private var size = 0 to 0
    /**
     * Reads the size from the renderer's shadow, so the renderer constructor must have run first,
     * and an index past the last page throws IndexOutOfBoundsException.
     */
    @Implementation fun __constructor__(renderer: PdfRenderer, index: Int) { size = Shadow.extract<PdfRendererWithoutPdfium>(renderer).sizes[index] }
    @Implementation fun getWidth() = size.first
    @Implementation fun getHeight() = size.second
    /**
     * Leaves the destination bitmap untouched.
     */
    @Implementation fun render(destination: android.graphics.Bitmap, destClip: android.graphics.Rect?, transform: android.graphics.Matrix?, renderMode: Int) {}
    @Implementation fun close() {}
}

@RunWith(ImcTestRunner::class)
class ProfileTest {
    private val app get() = Screens.app

    /**
     * Waits for the Support services row so that the profile's rows are drawn before tests tap
     * them.
     */
    private fun profile(): ProfileActivity {
        Screens.signIn()
        val p = Screens.open(ProfileActivity::class.java)
        Screens.waitFor(p, "Support services")
        return p
    }

    private fun settings(): SettingsActivity {
        val p = profile()
        // Settings is tapped only after the subscriber has loaded, and tests then check the
        // member's details on the settings screen.
        waitUntil("subscriber") { p.subscriberInfoItem != null }
        Screens.tap(p, "Settings")
        return Screens.open(SettingsActivity::class.java, Screens.started(p)!!)
    }

    /** Opens the PIN editor from settings and returns its keys 1 to 6. */
    private fun pinKeys(s: SettingsActivity): List<View> {
        // The looper is idled so the PIN fragment added by the click is attached before the lookup
        // by tag.
        s.findViewById<View>(R.id.txtvSettingsActPinEdit).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val pin = s.supportFragmentManager.findFragmentByTag("pin_entry_fragment_tag")!!.requireView()
        // Keys are listed in the order 1 to 6, so clicking through the list once enters 123456.
        return listOf(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6).map { pin.findViewById<View>(it) }
    }

    @Test
    fun profileShowsMemberPlanCompletionRowsVersionAndSignsOut() {
        val p = profile()
        // The completion value is filled in after data loads, and the trailing % shows it has
        // arrived.
        waitUntil("completion") { p.findViewById<TextView>(R.id.txtvProfileActPct).text.endsWith("%") }
        val s = Screens.screen(p)
        assertTrue(s, s.contains("Alex Morgan"))
        assertTrue(s, s.contains("Version 3.5.6 (2011251214P)"))
        for (row in listOf("Monitored information", "Settings", "Support services")) assertTrue(s, s.contains(row))
        // Each tap is followed by reading one started intent, which keeps the queue in step with
        // the taps.
        Screens.tap(p, "Settings")
        assertEquals(SettingsActivity::class.java.name, Screens.started(p)!!.component!!.className)
        Screens.tap(p, "Support services")
        assertEquals(SupportActivity::class.java.name, Screens.started(p)!!.component!!.className)
        Screens.tap(p, "Monitored information")
        assertEquals(ModifiedMonitoredInfoActivity::class.java.name, Screens.started(p)!!.component!!.className)
        p.findViewById<View>(R.id.legal_profile_layout).performClick()
        assertEquals(PrivacyLegalActivity::class.java.name, Screens.started(p)!!.component!!.className)
        p.findViewById<View>(R.id.txtvProfileActAddMissing).performClick()
        assertEquals(MissingItemsActivity::class.java.name, Screens.started(p)!!.component!!.className)
        p.findViewById<View>(R.id.profile_sign_out_text).performClick()
        Screens.waitFor(p, "You will need your password to sign in again.")
        // Runs pending fragment transactions so the sign-out dialog is attached and can be found
        // below.
        p.supportFragmentManager.executePendingTransactions()
        // The !! fails the test if the dialog's title is not on screen.
        Screens.find(p, "Are you sure?")!!
        Screens.tap(p, p.getString(R.string.yes_proceed))
        var login: Intent? = null
        // Keeps the first intent seen, since started() empties the queue.
        waitUntil("back to sign-in") { login = Screens.started(p) ?: login; login != null }
        assertEquals(LoginActivity::class.java.name, login!!.component!!.className)
        assertTrue(p.isFinishing)
    }

    private fun subscriber(p: ProfileActivity): SubscriberInfoItem {
        waitUntil("subscriber") { p.subscriberInfoItem != null }
        return p.subscriberInfoItem!!
    }

    private fun portalDialog(a: Activity, path: String) {
        // Lets the dialog opened by the preceding click show before it is fetched.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The latest dialog may be either an AppCompat or a framework AlertDialog. Their getButton
        // methods belong to different classes, so each type gets its own branch, and any other
        // dialog type fails the cast.
        when (val d = org.robolectric.shadows.ShadowDialog.getLatestDialog()) {
            is androidx.appcompat.app.AlertDialog -> d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            else -> (d as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val web = Screens.started(a)!!
        assertEquals(Intent.ACTION_VIEW, web.action)
        // The view intent's data is the portal address with path inserted before a fixed query.
        assertEquals("https://member.portal.example$path?rtn=90000166&smart_banner=false", web.dataString)
    }

    @Test
    fun settingsShowsMemberAndOpensEditPasswordBillingPinAndPlan() {
        val s = settings()
        val text = Screens.screen(s)
        println("SETTINGS\n$text")
        assertTrue(text, text.contains("Alex Morgan") && text.contains("alex.morgan@mail.example"))
        s.findViewById<View>(R.id.txtvSettingsActPersonalEdit).performClick()
        val edit = Screens.started(s)!!
        assertEquals(EditPersonalInfoActivity::class.java.name, edit.component!!.className)
        // The edit screen receives the subscriber as a parcelable extra.
        assertEquals("Alex", edit.getParcelableExtra<SubscriberInfoItem>("SUBSCRIBER_INFO")!!.firstName)
        s.findViewById<View>(R.id.txtvSettingsActPasswordEdit).performClick()
        // Password and billing both lead through the portal dialog to the same account path.
        portalDialog(s, "/my-account")
        s.findViewById<View>(R.id.txtvSettingsActBillingEdit).performClick()
        portalDialog(s, "/my-account")
        s.findViewById<View>(R.id.imgv_plan_type).performClick()
        assertEquals(PlanTypeActivity::class.java.name, Screens.started(s)!!.component!!.className)
        val keys = pinKeys(s)
        // Two passes of 1 to 6 enter the new PIN and then its confirmation, so 123456 is stored
        // and hasPIN is set.
        repeat(2) { keys.forEach { it.performClick() } }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("123456", s.mPreferences.getString("PIN", null))
        assertTrue(s.mPreferences.getBoolean("hasPIN", false))
        // the biometric switch off clears the member's choice
        s.mPreferences.edit().putBoolean("USER_ENABLED_BIO", true).apply()
        val bio = s.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.scSettingsActBiometric)
        // Switching on and then off makes the switch report an off change, even though the
        // preference was already true.
        bio.isChecked = true; bio.isChecked = false
        assertFalse(s.mPreferences.getBoolean("USER_ENABLED_BIO", true))
    }

    @Test
    fun threeMistypedConfirmationsOfANewPinKeepTheStoredPin() {
        val s = settings()
        // commit writes synchronously, so the stored PIN is in place before the editor opens.
        s.mPreferences.edit().putString("PIN", "111111").putBoolean("hasPIN", true).commit()
        val keys = pinKeys(s)
        keys.forEach { it.performClick() }
        // Worked case: the new PIN 123456 is followed by three confirmations of 654321, each a
        // mismatch, and the stored 111111 must remain.
        repeat(3) { keys.reversed().forEach { it.performClick() } }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("111111", s.mPreferences.getString("PIN", null))
        assertTrue(s.mPreferences.getBoolean("hasPIN", false))
    }

    @Test
    fun editPersonalInfoValidatesAndSavesToServer() {
        val p = profile()
        val info = subscriber(p)
        val e = Screens.open(EditPersonalInfoActivity::class.java, Intent(app, EditPersonalInfoActivity::class.java).putExtra("SUBSCRIBER_INFO", info))
        val body = e.findViewById<ViewGroup>(R.id.llEditPersonalInfoActBody)
        val edits = mutableListOf<EditText>()
        // Collects depth first, so edits[0] is the first field in the body.
        fun collect(v: View) { if (v is EditText) edits += v else if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i)) }
        collect(body)
        println("EDIT\n" + Screens.screen(e) + "\n" + edits.map { it.text.toString() })
        assertEquals("Alex", edits[0].text.toString())
        edits[0].setText("")
        // Four seconds of clock pass so the save tap is not treated as a repeat of an earlier tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
        e.findViewById<View>(R.id.btnEditPersonalInfoActSaveAndClose).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        println("EMPTY FIRST\n" + Screens.screen(e))
        // An empty first name keeps the screen open.
        assertFalse(e.isFinishing)
        edits[0].setText("Sam")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
        e.findViewById<View>(R.id.btnEditPersonalInfoActSaveAndClose).performClick()
        // The server's record is read back and must hold the new name in quotes, showing the save
        // reached it.
        waitUntil("saved on server") { StubServer.start().member("member").contains("\"Sam\"") }
        waitUntil("result") { shadowOf(e).resultCode == Activity.RESULT_OK }
        // The screen returns RESULT_OK with the updated subscriber under the same extra key it was
        // given.
        assertEquals("Sam", shadowOf(e).resultIntent.getParcelableExtra<SubscriberInfoItem>("SUBSCRIBER_INFO")!!.firstName)
    }

    @Test
    fun editPersonalInfoFieldErrorsAndServerErrorSnackbar() {
        val p = profile()
        val e = Screens.open(EditPersonalInfoActivity::class.java, Intent(app, EditPersonalInfoActivity::class.java).putExtra("SUBSCRIBER_INFO", subscriber(p)))
        val save = e.findViewById<View>(R.id.btnEditPersonalInfoActSaveAndClose)
        // One failing case per rule: a digit in the first name, an apostrophe at the end of the
        // last name, and an email address with nothing after the domain name.
        e.firstNamePin!!.inputEditText.setText("Al3x")
        e.lastNamePin!!.inputEditText.setText("Morgan'")
        e.emailPin!!.inputEditText.setText("alex@mail")
        save.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Only letters, period, space, and apostrophe are allowed.", e.firstNamePin!!.errorTextView.text.toString())
        assertEquals(e.getString(R.string.apostrophe_start_end), e.lastNamePin!!.errorTextView.text.toString())
        assertTrue(e.emailPin!!.errorTextView.text.startsWith("Please enter a valid email address"))
        // The field errors stop the save before any request reaches the personal-info endpoint.
        assertFalse(StubServer.start().requests().any { it.contains("/api/subscriber/personal") })
        // valid names with an empty phone: the server refuses it and the screen says so in a snackbar
        e.firstNamePin!!.inputEditText.setText("Alex")
        e.lastNamePin!!.inputEditText.setText("Morgan")
        e.emailPin!!.inputEditText.setText("alex.morgan@mail.example")
        e.phoneNumberPin!!.inputEditText.setText("")
        save.performClick()
        Screens.waitFor(e, e.getString(R.string.something_wrong))
        assertFalse(e.isFinishing)
    }

    @Test
    fun editPersonalInfoDoesNotSendANameThatFailsOnALaterSave() {
        val p = profile()
        val e = Screens.open(EditPersonalInfoActivity::class.java, Intent(app, EditPersonalInfoActivity::class.java).putExtra("SUBSCRIBER_INFO", subscriber(p)))
        // Counts the requests made to the personal-info endpoint so far.
        fun sent() = StubServer.start().requests().count { it.contains("/api/subscriber/personal") }
        e.phoneNumberPin!!.inputEditText.setText("")
        e.findViewById<View>(R.id.btnEditPersonalInfoActSaveAndClose).performClick()
        Screens.waitFor(e, e.getString(R.string.something_wrong))
        // The count after the refused save is the baseline for the second attempt.
        val before = sent()
        e.firstNamePin!!.inputEditText.setText("Al3x")
        e.findViewById<View>(R.id.btnEditPersonalInfoActSaveAndClose).performClick()
        // waitUntil throws when its 2-second timeout runs out, so isSuccess being false means no
        // further request went out while the first name was invalid.
        assertFalse(runCatching { waitUntil("a second save", 2_000) { sent() > before } }.isSuccess)
    }

    /**
     * Both shadows are needed together, because the page shadow reads the sizes the renderer
     * shadow fills.
     */
    @Test @Config(shadows = [PdfRendererWithoutPdfium::class, PdfPageWithoutPdfium::class])
    fun pdfViewerRendersTheSummaryOfBenefitsAndSharesIt() {
        Screens.signIn()
        val support = Screens.open(SupportActivity::class.java)
        val rv = support.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvSupportItems)
        waitUntil("services") { rv.childCount > 1 }
        // The second support row leads to the detail page that offers the summary of benefits.
        rv.getChildAt(1).performClick()
        val detail = Screens.open(MonitoredLocationDetailActivity::class.java, Screens.started(support)!!)
        Screens.tap(detail, "Summary of benefits")
        val pdf = Screens.open(PdfViewerActivity::class.java, Screens.started(detail)!!)
        val pages = pdf.findViewById<ViewGroup>(R.id.flPdfViewer).getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        // Measured and laid out by hand at 1080 by 4000 so that the RecyclerView binds its first
        // page view.
        pages.measure(0, 0); pages.layout(0, 0, 1080, 4000)
        assertEquals(1, pages.adapter!!.itemCount)
        val page = ((pages.getChildAt(0) as android.widget.ImageView).drawable as android.graphics.drawable.BitmapDrawable).bitmap
        // The bitmap is 1440 wide and its height keeps the page's ratio: 1440 * 792 / 612 in
        // integer arithmetic is 1863.
        assertEquals(1440 to 1440 * 792 / 612, page.width to page.height)
        pdf.findViewById<View>(R.id.iv_share_pdf).performClick()
        val chooser = Screens.started(pdf)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("application/pdf", share.type)
        val uri = share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // The file is offered through the app's FileProvider content URI rather than a file path.
        assertEquals("content://com.vellania.imc.fileprovider/pdf/summary_of_benefits_june_2019.pdf", uri.toString())
        // what the receiving app reads (left open: closing a descriptor under Robolectric needs java.io opened to it)
        assertEquals("%PDF", String(app.contentResolver.openInputStream(uri)!!.readNBytes(4)))
    }

    @Test
    fun planTypeShowsPlanAndChangesItOnThePortal() {
        Screens.signIn()
        val plan = Screens.open(PlanTypeActivity::class.java)
        val s = Screens.screen(plan)
        println("PLAN\n$s")
        // Only the per-month suffix is checked, not the amount.
        assertTrue(s, s.contains("/month"))
        plan.findViewById<View>(R.id.txtv_change_plan).performClick()
        portalDialog(plan, "/my-account")
    }

    @Test
    fun privacyAndTermsOpenInTheDocumentOverlay() {
        Screens.signIn()
        val legal = Screens.open(PrivacyLegalActivity::class.java)
        // The privacy policy opens as an overlay within the same activity, so its text is awaited
        // on legal.
        legal.findViewById<View>(R.id.txtv_privacy_policy).performClick()
        Screens.waitFor(legal, "Effective January 1, 2026")
        println("PRIVACY\n" + Screens.screen(legal))
        // Back closes the overlay before the terms link is tapped.
        legal.onBackPressed()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        legal.findViewById<View>(R.id.txtv_terms_of_use).performClick()
        Screens.waitFor(legal, "Terms and conditions")
    }

    @Test
    fun supportServicesOpenTheirPagesAndThePdf() {
        Screens.signIn()
        val support = Screens.open(SupportActivity::class.java)
        waitUntil("services") { support.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvSupportItems).childCount > 0 }
        println("SUPPORT\n" + Screens.screen(support))
        val rv = support.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvSupportItems)
        // The first row opens a detail page, while the PDF test uses the second row.
        rv.getChildAt(0).performClick()
        val page = Screens.started(support)!!
        assertEquals(MonitoredLocationDetailActivity::class.java.name, page.component!!.className)
        val detail = Screens.open(MonitoredLocationDetailActivity::class.java, page)
        println("DETAIL\n" + Screens.screen(detail))
    }

    @Test
    fun childFamilyAndMonitoredLocationsAndMissingItems() {
        val p = profile()
        val child = Screens.open(ChildFamilyActivity::class.java, Intent(app, ChildFamilyActivity::class.java).putExtra("CHILD_OR_FAMILY", 1))
        // A second of clock lets the screen's posted work finish before its text is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        println("CHILD\n" + Screens.screen(child))
        assertTrue(Screens.screen(child).contains("Visit the website"))
        val loc = Screens.open(MonitoredLocationActivity::class.java)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        println("LOC\n" + Screens.screen(loc))
        // The profile's prefetch must hold both the monitored items and the subscriber before Add
        // missing is tapped, because the missing-items screen is opened with the intent that tap
        // starts.
        waitUntil("prefetch") { p.identityMonitoredInfoItems.isNotEmpty() && p.subscriberInfoItem != null }
        p.findViewById<View>(R.id.txtvProfileActAddMissing).performClick()
        val missing = Screens.open(MissingItemsActivity::class.java, Screens.started(p)!!)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        println("MISSING\n" + Screens.screen(missing))
        // a missing identity row opens that item's add page
        Screens.waitFor(missing, "Passports")
        Screens.tap(missing, "Passports")
        val item = Screens.open(ModifiedMonitoredInfoActivity::class.java, Screens.started(missing)!!)
        // The wait ends once the add fragment is resumed inside the item activity.
        waitUntil("passport add page") { item.supportFragmentManager.fragments.any { it is com.vellania.imc.fragments.profile.AddMonitoredInfoItemFragment && it.isResumed } }
    }

    @Test
    fun signOutDialogComesBackAfterARecreationAndStillSignsOut() {
        Screens.signIn()
        val c = Robolectric.buildActivity(ProfileActivity::class.java, Intent(app, ProfileActivity::class.java)).setup()
        Screens.waitFor(c.get(), "Support services")
        c.get().findViewById<View>(R.id.profile_sign_out_text).performClick()
        Screens.waitFor(c.get(), "You will need your password to sign in again.")
        // The dialog was open when recreate ran. The new instance must show it again, and its
        // confirm button must still sign out.
        c.recreate()
        val p = c.get()
        Screens.waitFor(p, "You will need your password to sign in again.")
        Screens.find(p, "Are you sure?")!!
        Screens.tap(p, p.getString(R.string.yes_proceed))
        var login: Intent? = null
        waitUntil("back to sign-in") { login = Screens.started(p) ?: login; login != null }
        assertEquals(LoginActivity::class.java.name, login!!.component!!.className)
    }

    @Test
    fun editPinKeypadComesBackAfterARecreationAndStillSavesThePin() {
        val p = profile()
        waitUntil("subscriber") { p.subscriberInfoItem != null }
        Screens.tap(p, "Settings")
        val c = Robolectric.buildActivity(SettingsActivity::class.java, Screens.started(p)!!).setup()
        pinKeys(c.get())
        // Reads the PIN toolbar's colour through the fragment found by tag, so after recreate it
        // reads the restored fragment.
        fun toolbar() = c.get().supportFragmentManager.findFragmentByTag("pin_entry_fragment_tag")!!.requireView()
            .findViewById<View>(R.id.toolbar_pin_entry_toolbar).background as android.graphics.drawable.ColorDrawable
        val colour = toolbar().color
        c.recreate()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(colour, toolbar().color)
        // Keys are looked up again on the recreated fragment's view, because the earlier views
        // belonged to the destroyed activity.
        val pin = c.get().supportFragmentManager.findFragmentByTag("pin_entry_fragment_tag")!!.requireView()
        val keys = listOf(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6).map { pin.findViewById<View>(it) }
        repeat(2) { keys.forEach { it.performClick() } }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("123456", c.get().mPreferences.getString("PIN", null))
    }

    @Test
    fun privacyPolicyOverlayComesBackAfterARecreation() {
        Screens.signIn()
        val c = Robolectric.buildActivity(PrivacyLegalActivity::class.java, Intent(app, PrivacyLegalActivity::class.java)).setup()
        c.get().findViewById<View>(R.id.txtv_privacy_policy).performClick()
        Screens.waitFor(c.get(), "Effective January 1, 2026")
        // single() fails if recreation leaves no document fragment or more than one.
        fun document() = c.get().supportFragmentManager.fragments.filterIsInstance<PrivacyLegalFragment>().single().requireView()
        fun colour() = (document().findViewById<View>(R.id.tbPrivacyLegalFragment).background as android.graphics.drawable.ColorDrawable).color
        val before = colour()
        c.recreate()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Effective January 1, 2026", document().findViewById<TextView>(R.id.txtv_document_subtitle).text.toString())
        assertEquals(before, colour())
    }

    @Test
    fun contactSupportRecreatedByTheSystemDialsTheSupportNumber() {
        Screens.signIn()
        val intent = Intent(app, SupportActivity::class.java)
        val first = Robolectric.buildActivity(SupportActivity::class.java, intent).setup()
        waitUntil("support card") { first.get().supportFragmentManager.findFragmentByTag("support_fragment")?.view != null }
        val state = android.os.Bundle()
        // The saved bundle holds what the system would keep, and the first activity is then fully
        // destroyed.
        first.pause().saveInstanceState(state).stop().destroy()
        // the card the system restores, tapped as soon as it shows
        val again = Robolectric.buildActivity(SupportActivity::class.java, intent).create(state)
        var dialled: String? = null
        // Registered before start(), so the callback sees the restored fragment's view being
        // created. The false argument limits it to this manager's own fragments.
        again.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: androidx.fragment.app.FragmentManager, f: androidx.fragment.app.Fragment, v: View, s: android.os.Bundle?) {
                // The dialled check stops a second click if the view is created again.
                if (f is ProfileContactSupportFragment && dialled == null) {
                    v.findViewById<View>(R.id.txtvSupportActCallUs).performClick()
                    // The dial intent is read straight after the click, while the fragment is
                    // first being shown.
                    dialled = shadowOf(again.get()).nextStartedActivity?.dataString
                }
            }
        }, false)
        // The remaining lifecycle steps receive the same saved state.
        again.start().postCreate(state).resume().visible()
        assertEquals("tel:1-800-555-0100", dialled)
    }
}
