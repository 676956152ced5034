/*
 * Runs verification flows against the stub server: each test signs in through LoginActivity, opens
 * the screen the sign-in leads to, taps through it, then checks the next started activity and the
 * member record the server holds. Screen reads collect visible text from the activity window and
 * from each dialog fragment's window. Waits poll in real time because answers arrive on other
 * threads. setUp starts and resets the server before each test, and several tests use failNext to
 * make one request fail. The last two tests check the text codec's round trip and its rejection of
 * bad input.
 */
package com.vellania.imc

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.fentara.widget.ProgressButton
import com.google.gson.JsonParser
import com.telranix.android.TelraNixCollector
import com.telranix.compression.CompressionException
import com.telranix.compression.TextCodec
import com.vellania.imc.activities.EnrollmentQuestionsActivity
import com.vellania.imc.activities.IdVerificationErrorActivity
import com.vellania.imc.activities.LoginActivity
import com.vellania.imc.activities.MainWebActivity
import com.vellania.imc.activities.PassiveAuthActivity
import com.vellania.imc.activities.PhoneVerificationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.server.StubServer

/** Identity questions, the passive identity check and its failure screen, phone verification, the text codec. */
@RunWith(ImcTestRunner::class)
class VerificationTest {
    private val app: android.app.Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Set in setUp; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        // Reset before each test; tests below change roles, phones and failure rules on it.
        server.reset()
        // What the Airship SDK's provider does at start; Robolectric installs it before the application context exists.
        com.urbanairship.Autopilot.automaticTakeOff(app)
    }

    /** A failed wait tells the last requests the stand-in served. */
    private fun <T> explain(block: () -> T): T = try { block() } catch (e: AssertionError) {
        // Keeps the original failure as the cause and adds at most the last six requests served,
        // so a timeout shows what the app asked for.
        throw AssertionError("${e.message}; last requests: ${server.requests().takeLast(6)}", e)
    }

    /** The real sign-in (LoginActivity with a demo login); answers the screen it starts next. */
    private fun signIn(username: String): Intent {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        fun field(name: String): EditText {
            // Reads the private field by reflection and calls its getInputEditText; until the
            // field is set this throws, which the wait below treats as not ready yet.
            val f = LoginActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(login)
            return f.javaClass.getMethod("getInputEditText").invoke(f) as EditText
        }
        waitUntil("login form") { runCatching { field("etUsername"); field("etPassword") }.isSuccess }
        field("etUsername").setText(username)
        field("etPassword").setText("Passw0rd!")
        idle(4) // the presenter takes taps less than three seconds apart as one
        login.findViewById<View>(R.id.imcpb_login).tap()
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so the caller is the only one that
        // sees this start.
        waitUntil("next screen", 15_000) { next = shadowOf(login).nextStartedActivity; next != null }
        return next!!
    }

    /**
     * Depth-first list of visible views; an invisible view hides its whole subtree, and an
     * invisible root gives an empty list.
     */
    private fun views(root: View): List<View> {
        val out = mutableListOf<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * The activity window plus the window of each DialogFragment that has a dialog; mapNotNull
     * drops other fragments and dialogs not yet created.
     */
    private fun roots(a: Activity): List<View> = listOf(a.window.decorView) +
        ((a as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty().mapNotNull { (it as? DialogFragment)?.dialog?.window?.decorView })

    /**
     * Every TextView subclass counts, so button labels and typed text show up too; blank strings
     * are dropped.
     */
    private fun screen(a: Activity): List<String> =
        roots(a).flatMap { views(it) }.filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    private fun started(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    /**
     * Parsed from the server on each call, so it reflects changes made after the test began.
     */
    private fun member(username: String) = JsonParser.parseString(server.member(username)).asJsonObject

    private fun roles(username: String) = member(username).getAsJsonArray("roles").map { it.asString }

    // ---- identity questions ----

    private val right = setOf("55 Pine Street", "1979", "Portland", "97201", "None of the above")

    private fun questions(): EnrollmentQuestionsActivity {
        val a = open(EnrollmentQuestionsActivity::class.java)
        // The elvis binds tighter than >, so a missing pager or adapter counts as zero pages and
        // the wait goes on.
        waitUntil("questions") { a.findViewById<ViewPager>(R.id.enrollmentQuestionViewpager)?.adapter?.count ?: 0 > 0 }
        return a
    }

    /** Answers the question on screen with the right choice (or a wrong one), then taps continue or submit. */
    private fun answer(a: EnrollmentQuestionsActivity, correct: Boolean) {
        val pager = a.findViewById<ViewPager>(R.id.enrollmentQuestionViewpager)
        val question = pager.adapter!!.getPageTitle(pager.currentItem).toString()
        // The pager may hold pages besides the current one, so the page on screen is found by
        // matching its question text to the current title.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.questionContent).text.toString() == question }
        val choices = views(page).filterIsInstance<RadioButton>()
        // Picks the first choice whose membership in right matches correct; if none does, falls
        // back to the first choice outside right, which throws when every choice is in right. With
        // choices 1979 and 1980 and correct false, 1980 is picked.
        val pick = choices.firstOrNull { (it.text.toString() in right) == correct } ?: choices.first { it.text.toString() !in right }
        pick.tap()
        a.findViewById<View>(R.id.enrollmentQuestionButton).tap()
        // Runs posted work so the pager has moved before the next call reads currentItem.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun rightAnswersToIdentityQuestionsLeadToHome() {
        signIn("pending")
        // Cleared so the last assertion can only pass if the sign-in after verification sets the
        // id again.
        com.urbanairship.UAirship.shared().namedUser.id = null
        val a = questions()
        val pager = a.findViewById<ViewPager>(R.id.enrollmentQuestionViewpager)
        assertEquals(3, pager.adapter!!.count)

        a.findViewById<View>(R.id.enrollmentQuestionButton).tap()
        assertEquals("an unanswered question is refused", 0, pager.currentItem)

        repeat(3) { answer(a, true) }
        var next: Intent? = null
        waitUntil("home", 15_000) { next = started(a); next != null }
        assertEquals(MainWebActivity::class.java.name, next!!.component!!.className)
        // The server drops the pending role once the answers are accepted.
        assertFalse(roles("pending").contains("ROLE_PORTAL_USER_PENDING_AUTH"))
        // the re-login after verification names the member to Airship
        assertEquals(member("pending")["subscriberNumber"].asString, com.urbanairship.UAirship.shared().namedUser.id)
    }

    @Test
    fun wrongAnswersShowFailureThenSignInAndRetryReloadsQuestions() {
        signIn("pending")
        // Makes the next GET of the questions answer 503, so the screen opens in its retry state.
        server.failNext("GET", "/app/enrollment/verification", 503, "Try later")
        val a = open(EnrollmentQuestionsActivity::class.java)
        waitUntil("retry state") { a.findViewById<View>(R.id.enrollmentQuestionsMainRetryButton).visibility == View.VISIBLE }
        a.findViewById<View>(R.id.enrollmentQuestionsMainRetryButton).tap()
        val pager = a.findViewById<ViewPager>(R.id.enrollmentQuestionViewpager)
        waitUntil("questions after retry") { pager.adapter?.count == 3 }

        repeat(3) { answer(a, false) }
        // Three wrong answers bring a second set of two questions, shown from its first page.
        waitUntil("more questions") { pager.adapter?.count == 2 && pager.currentItem == 0 }
        repeat(2) { answer(a, false) }
        waitUntil("failure view") { screen(a).any { it.startsWith("We could not verify your identity.") } }
        // The failure leaves the member pending on the server.
        assertTrue(roles("pending").contains("ROLE_PORTAL_USER_PENDING_AUTH"))

        a.findViewById<View>(R.id.closeViewButton).tap()
        assertEquals(LoginActivity::class.java.name, started(a)!!.component!!.className)
    }

    // ---- passive identity check ----

    private fun passiveCheck(): Intent {
        val a = open(PassiveAuthActivity::class.java)
        a.findViewById<View>(R.id.btnPrePassiveAuthStart).tap()
        // Checked right after the tap, without waiting, so the main view must show synchronously.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.llPassiveAuthMain).visibility)
        waitUntil("first step") { a.findViewById<TextView>(R.id.txtvStepTitle).text.isNotBlank() }
        var next: Intent? = null
        // Waits up to 60 s for whatever activity the check starts.
        waitUntil("check answered", 60_000) { next = started(a); next != null }
        return next!!
    }

    @Test
    fun passiveCheckLeadsToQuestionsOrHome() = explain {
        // For the pending member, sign-in leads to the passive check first, and a check that does
        // not pass leads to the questions.
        assertEquals(PassiveAuthActivity::class.java.name, signIn("pending").component!!.className)
        assertEquals(EnrollmentQuestionsActivity::class.java.name, passiveCheck().component!!.className)
        // The latest request naming the check must be a POST; the request text serves as the
        // failure message.
        val sent = server.requests().last { it.contains("passive-authentication") }
        assertTrue(sent, sent.startsWith("POST"))

        // Once the server lets this member pass, the same check leads home and the pending role is
        // gone.
        server.setPassiveAuthPasses("pending", true)
        assertEquals(MainWebActivity::class.java.name, passiveCheck().component!!.className)
        assertFalse(roles("pending").contains("ROLE_PORTAL_USER_PENDING_AUTH"))
    }

    @Test
    fun failedPassiveCheckShowsIdVerificationErrorWhoseCloseReturnsToSignIn() {
        signIn("pending")
        server.failNext("POST", "/app/passive-authentication/verification", 500, "Verification service unavailable")
        val next = passiveCheck()
        assertEquals(IdVerificationErrorActivity::class.java.name, next.component!!.className)

        val error = open(IdVerificationErrorActivity::class.java, next)
        error.findViewById<View>(R.id.imcpb_idverification_close).tap()
        val login = started(error)!!
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The infix and binds tighter than !=, so this tests the CLEAR_TOP bit alone.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun passiveCheckWhileOfflineShowsIdVerificationError() {
        signIn("pending")
        // No active network, so the app sees itself offline before the check starts.
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals(IdVerificationErrorActivity::class.java.name, passiveCheck().component!!.className)
    }

    // ---- phone verification ----

    private fun phoneVerification(): PhoneVerificationActivity = phoneVerificationScreen().get()

    /** The phone verification screen's controller, which can recreate it as a rotation does. */
    private fun phoneVerificationScreen(): ActivityController<PhoneVerificationActivity> {
        val intent = signIn("phoneuser")
        assertEquals(PhoneVerificationActivity::class.java.name, intent.component!!.className)
        // Built with the sign-in's intent so the screen gets the same extras the app passes it.
        val c = Robolectric.buildActivity(PhoneVerificationActivity::class.java, intent).setup()
        waitUntil("phone screen") { c.get().findViewById<View>(R.id.imcpbPhoneVerificationCta)?.isShown == true }
        return c
    }

    private fun tapWhenShown(a: Activity, id: Int, what: String) {
        waitUntil(what) { a.findViewById<View>(id)?.isShown == true }
        a.findViewById<View>(id).tap()
    }

    private fun label(a: Activity, id: Int) = a.findViewById<ProgressButton>(id).text

    private fun codeField(a: Activity): EditText = views(a.findViewById(R.id.llPhoneValidationContainer)).filterIsInstance<EditText>().first()

    /** Picks the phone, the text-message method, and asks for a code; answers the screen for the code. */
    private fun askForCode(a: PhoneVerificationActivity) {
        tapWhenShown(a, R.id.imcpbPhoneVerificationCta, "phone choice")
        tapWhenShown(a, R.id.imcpbPhoneVerificationMethodCta, "method choice")
        // Also waits for the server to have issued a code, which the tests read to enter a right
        // or wrong one.
        waitUntil("code entry") { a.findViewById<View>(R.id.llPhoneValidationContainer)?.isShown == true && server.lastOneTimeCode("phoneuser") != null }
    }

    @Test
    fun phoneIsVerifiedWithTheCodeAfterAWrongOne() = explain {
        val a = phoneVerification()
        assertTrue(screen(a).toString(), screen(a).any { it.contains("555-0188") })
        assertEquals(a.getString(R.string.continue_text), label(a, R.id.imcpbPhoneVerificationCta))
        askForCode(a)
        assertEquals(a.getString(R.string.phone_verification_verify), label(a, R.id.imcpbPhoneValidationCta))
        val code = server.lastOneTimeCode("phoneuser")!!
        // Any code other than the issued one: 000000, or 111111 when 000000 was issued.
        codeField(a).setText(if (code == "000000") "111111" else "000000")
        a.findViewById<View>(R.id.imcpbPhoneValidationCta).tap()
        waitUntil("wrong code error") { screen(a).contains(a.getString(R.string.otp_error_text)) }

        codeField(a).setText(code)
        a.findViewById<View>(R.id.imcpbPhoneValidationCta).tap()
        var next: Intent? = null
        waitUntil("home") { next = started(a); next != null }
        assertEquals(MainWebActivity::class.java.name, next!!.component!!.className)
        // The server marks the first phone verified and drops the validation role.
        assertEquals("Y", member("phoneuser").getAsJsonArray("phones")[0].asJsonObject["Verified"].asString)
        assertFalse(roles("phoneuser").contains("ROLE_PORTAL_NEEDS_PHONE_VALIDATION"))
    }

    @Test
    fun codeScreenSurvivesARecreation() = explain {
        val c = phoneVerificationScreen()
        askForCode(c.get())
        // recreate destroys the activity and builds it again from saved state, so the fragment is
        // looked up afresh by its tag.
        c.recreate()
        val code = c.get().supportFragmentManager.findFragmentByTag("VALIDATION_FRAGMENT")!!.requireView()
        assertTrue(texts(code).toString(), texts(code).any { it.contains("555-0188") })
        code.findViewById<View>(R.id.imcpbPhoneValidationCta).tap()
        // Tapping verify with the field empty must show the blank-field error on the restored
        // fragment.
        assertTrue(texts(code).contains(c.get().getString(R.string.otp_blank_field_error)))
    }

    private fun texts(root: View) = views(root).filterIsInstance<TextView>().map { it.text.toString() }

    /** Asks for a code and enters three wrong ones, which brings up the error dialog. */
    private fun threeWrongCodes(a: PhoneVerificationActivity) {
        askForCode(a)
        repeat(3) { i ->
            codeField(a).setText("12345$i".let { if (it == server.lastOneTimeCode("phoneuser")) "99999$i" else it })
            a.findViewById<View>(R.id.imcpbPhoneValidationCta).tap()
            // Waits until the server has received i + 1 validations, so each wrong code is counted
            // before the next is typed.
            waitUntil("answer $i") { server.requests().count { it.contains("validate-otp") } == i + 1 }
            // Runs the main looper, sleeps so answers posted from other threads arrive, then runs
            // it again before the next entry.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(300)
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        waitUntil("error dialog") { a.supportFragmentManager.findFragmentByTag("errorDialog") != null }
    }

    /** The error dialog is on [a]; its "remind me later" opens the home. */
    private fun remindMeLaterGoesHome(a: PhoneVerificationActivity) {
        assertTrue(screen(a).contains(a.getString(R.string.otp_error_title)))
        (a.supportFragmentManager.findFragmentByTag("errorDialog") as DialogFragment).dialog!!.findViewById<View>(R.id.btn_error_dialog_left).tap()
        var next: Intent? = null
        waitUntil("home") { next = started(a); next != null }
        assertEquals(MainWebActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun threeWrongCodesShowErrorDialogWhoseRemindMeLaterGoesHome() = explain {
        val a = phoneVerification()
        threeWrongCodes(a)
        remindMeLaterGoesHome(a)
        // The server records the deferral on the member.
        assertTrue(member("phoneuser").has("_phoneDeferredUntil"))
    }

    @Test
    fun errorDialogSurvivesARecreationAndItsRemindMeLaterGoesHome() = explain {
        val c = phoneVerificationScreen()
        threeWrongCodes(c.get())
        c.recreate()
        val a = c.get()
        // Runs posted work so the restored dialog exists before its text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        remindMeLaterGoesHome(a)
    }

    @Test
    fun differentNumberIsAddedAndThenRemoved() = explain {
        val a = phoneVerification()
        tapWhenShown(a, R.id.llPhoneVerificationDifferentNumber, "different number link")
        waitUntil("number entry") { a.findViewById<View>(R.id.imcpbPhoneVerificationDifferentNumberCta)?.isShown == true }
        // The first visible edit field on the window is the new number's.
        val field = views(a.window.decorView).filterIsInstance<EditText>().first { it.isShown }
        assertEquals(a.getString(R.string.continue_text), label(a, R.id.imcpbPhoneVerificationDifferentNumberCta))
        field.setText("123")
        a.findViewById<View>(R.id.imcpbPhoneVerificationDifferentNumberCta).tap()
        // A three-digit number is refused at once with the length message.
        assertTrue(screen(a).contains(a.getString(R.string.profile_phone_length_validator)))
        field.setText("2065550111")
        Thread.sleep(2100) // the button drops taps less than two seconds apart
        a.findViewById<View>(R.id.imcpbPhoneVerificationDifferentNumberCta).tap()
        waitUntil("method choice for the new number") { a.findViewById<View>(R.id.imcpbPhoneVerificationMethodCta)?.isShown == true }
        assertEquals(a.getString(R.string.phone_verification_send_code), label(a, R.id.imcpbPhoneVerificationMethodCta))
        val numbers = { member("phoneuser").getAsJsonArray("phones").map { it.asJsonObject["Number"].asString } }
        // The new number is added after the existing one on the server.
        assertEquals(listOf("3125550188", "2065550111"), numbers())

        // Removing a phone: the removal screen lists the numbers; the chosen one is confirmed and removed.
        a.navigateToPhoneVerificationRemovalFragment()
        waitUntil("removal screen") { a.findViewById<View>(R.id.imcpbPhoneVerificationRemovalCta)?.isShown == true }
        // The new number appears formatted, so the choice is matched by its 555-0111 part.
        views(a.findViewById(R.id.llPhoneVerificationRemovalContainer)).filterIsInstance<RadioButton>().first { it.text.contains("555-0111") }.tap()
        assertEquals(a.getString(R.string.phone_verification_remove), label(a, R.id.imcpbPhoneVerificationRemovalCta))
        a.findViewById<View>(R.id.imcpbPhoneVerificationRemovalCta).tap()
        // The removal asks for confirmation in a dialog, whose button must carry the remove label.
        val confirm = waitForConfirm()
        assertEquals(a.getString(R.string.phone_verification_remove), (confirm as ProgressButton).text)
        confirm.tap()
        // Only the original number remains once the removal is confirmed.
        waitUntil("phone removed") { numbers() == listOf("3125550188") }
    }

    private fun waitForConfirm(): View {
        var v: View? = null
        waitUntil("confirmation") {
            // Polls the most recent dialog Robolectric saw until it holds the confirm button.
            v = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById(R.id.imcpbPhoneVerificationRemoveConfCta); v != null
        }
        return v!!
    }

    // ---- the text codec ----

    @Test
    fun textCodecRoundTripsTextAndReadsVersion() {
        val text = "Pixel%207;Google;14;34;en_US;America%2FChicago;1080x2400;com.vellania.imc"
        val packed = TextCodec.compress(text, 1)
        // Decompressing gives back the input exactly, and the packed form carries the version
        // passed to compress.
        assertEquals(text, TextCodec.decompress(packed))
        assertEquals(1, TextCodec.getVersion(packed))
        // An empty string also round-trips.
        assertEquals("", TextCodec.decompress(TextCodec.compress("", 1)))

        val collected = TelraNixCollector(app).collect()
        // The collector's packed output decodes to text ending in the package name.
        assertTrue(TextCodec.decompress(collected).endsWith(app.packageName))
    }

    @Test
    fun textCodecRejectsCorruptPayloadsAndUnknownVersions() {
        val packed = TextCodec.compress("hello%20world%2C%20hello%20codec", 1)
        // Swaps the last character between A and B, so the payload always differs from packed by
        // one character.
        val corrupt = packed.substring(0, packed.length - 1) + (if (packed.last() == 'A') 'B' else 'A')
        // Unknown version, empty input, altered last character, payload cut in half and an
        // unreadable version must each throw CompressionException.
        listOf<() -> Any>(
            { TextCodec.compress("x", 99) },
            { TextCodec.decompress("") },
            { TextCodec.decompress(corrupt) },
            { TextCodec.decompress(packed.substring(0, packed.length / 2)) },
            { TextCodec.getVersion("!") },
        ).forEachIndexed { i, call ->
            try {
                // fail throws AssertionError, which this catch does not take, so a call that
                // returns ends the test as failed; other exception types escape too.
                call(); fail("case $i should fail")
            } catch (e: CompressionException) {
                assertNotEquals(null, e.message)
            }
        }
    }
}
