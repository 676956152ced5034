/*
 * Runs the enrollment wizard end to end under Robolectric. startWizard reads the plan list from
 * StubServer and opens the wizard with the plan picker's own intent. Helpers then type into fields
 * by id, press the page's button and wait for the action bar subtitle, which counts pages as 'n of
 * total'. fillPersonalPages walks the fixed page order that the submit tests rely on. The tests
 * then check errors, legal documents, billing, the biometric offer, and which activities a
 * submission starts.
 */
package com.vellania.imc

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.vellania.imc.api.dto.ProductSelectionResponse
import com.vellania.imc.fragments.BiometricPermFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import android.text.Spanned
import android.text.style.ClickableSpan
import com.vellania.imc.activities.EnrollmentActivity
import com.vellania.imc.activities.EnrollmentLegalDocActivity
import com.vellania.imc.activities.EnrollmentQuestionsActivity
import com.vellania.imc.activities.LoginActivity
import com.vellania.imc.activities.MainWebActivity
import com.vellania.imc.activities.ProductSelectionActivity
import com.vellania.imc.fragments.EnrollmentFixSubmissionErrorsPageFragment
import com.vellania.imc.fragments.EnrollmentGroupedInputs
import com.vellania.imc.fragments.EnrollmentSubmitErrorPageFragment
import com.vellania.imc.fragments.EnrollmentUserIDExistsFragment
import com.vellania.imc.utils.ImcCCNumberField
import com.vellania.imc.utils.ImcCVVInputFormField
import com.vellania.imc.fragments.EnrollmentBillingPageFragment
import com.vellania.imc.fragments.EnrollmentProcessingPageFragment
import com.vellania.imc.fragments.EnrollmentTermsAndConditionsPageFragment
import io.card.payment.CardType
import com.vellania.imc.skacore.widget.ImcProgressButton
import com.fentara.dto.EnrollmentDob
import com.fentara.enrollment.fields.BaseFormField
import com.fentara.enrollment.fields.DobField
import com.fentara.enrollment.fields.ExpirationField
import com.fentara.enrollment.fields.RadioGroupFormField
import com.fentara.enrollment.fields.RestrictedChoiceFormField
import com.fentara.enrollment.fields.CompactSwitchField
import com.fentara.enrollment.fields.TextInputFormField
import com.fentara.enrollment.page.PageType
import io.card.payment.CardIOActivity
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
import standin.server.StubServer
import java.util.Calendar

/** The enrollment wizard as the plan picker opens it, against the stand-in's form (app/enrollment/{subtype}). */
@RunWith(ImcTestRunner::class)
class EnrollmentTest {
    /**
     * JUnit makes a new instance for each test, so start runs once per test; reset below clears
     * what the previous test left.
     */
    private val server = StubServer.start()

    @Before
    fun reset() {
        server.reset()
        // Clears the biometric shadow, so a capability set by one test does not carry into the
        // next.
        org.robolectric.shadows.ShadowBiometricManager.reset()
    }

    /**
     * The wizard as the plan picker's "enroll" button opens it for the plan at [plan] (0 Premium with billing,
     * 1 Essentials): the picker's own launch intent, from the stand-in's product selection.
     */
    private fun startWizard(plan: Int): ActivityController<EnrollmentActivity> {
        // Reads the product selection with a fresh client and closes the response once its body is
        // read.
        val json = OkHttpClient().newCall(Request.Builder().url("https://app.portal.example/app/product-selection?RTN=90000166").build())
            .execute().use { it.body!!.string() }
        val selection = Gson().fromJson(json, ProductSelectionResponse::class.java)
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The plan index picks the bundle and is passed on as its position; bundles!! and price[0]
        // throw if the answer lacks them.
        val intent = EnrollmentActivity.getLaunchIntent(app, selection.bundles!![plan], selection, plan)
            .putExtra(ProductSelectionActivity.Constants.EXTRA_SUBTYPE, selection.bundles!![plan].price[0].typeNumber)
        val c = Robolectric.buildActivity(EnrollmentActivity::class.java, intent).setup()
        // The subtitle reaching '1 of' shows the pages have been built from the server's form.
        waitUntil("form pages") { c.get().supportActionBar?.subtitle?.startsWith("1 of") == true }
        return c
    }

    /**
     * !! throws when no fragment is attached to the content container.
     */
    private val EnrollmentActivity.page: Fragment
        get() = supportFragmentManager.findFragmentById(R.id.framelayout_enrollment_contentcontainer)!!

    /**
     * Searches the fields of every page, not only the shown one, and throws NoSuchElementException
     * for an unknown id.
     */
    private fun EnrollmentActivity.field(id: String): BaseFormField<*> =
        mPresenter.enrollmentPages.values.flatMap { it.fields }.first { it.id == id }

    /**
     * Throws ClassCastException for a field that is not a text input, such as the state or
     * date-of-birth fields.
     */
    private fun EnrollmentActivity.type(id: String, text: String) =
        (field(id) as TextInputFormField).inputEditText.setText(text)

    private fun EnrollmentActivity.tapNext(expectSubtitle: String) {
        // Presses the shown page's button, then waits for the subtitle the next page should have.
        page.requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollmentpage_cta).button.performClick()
        waitUntil("subtitle $expectSubtitle") { supportActionBar?.subtitle == expectSubtitle }
        // Runs the main looper's pending work, so the new page has finished setting up before the
        // caller types into it.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun EnrollmentActivity.texts(): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // A hidden view hides its whole subtree, so nothing under it is collected.
            if (v.visibility != View.VISIBLE) return
            // EditTexts are TextViews, so typed values are collected too.
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(page.requireView())
        return out
    }

    /** Fills the pages before billing/terms with valid answers (a date picker's choice set as its OK button does). */
    private fun EnrollmentActivity.fillPersonalPages(userId: String, pages: Int, throughPassword: Boolean = false) {
        // Pages come in a fixed order: account, name, address, phone, date of birth, SSN,
        // password; pages is the plan's total.
        type("email_address", "$userId@example.com"); type("user_id", userId); tapNext("2 of $pages")
        type("first_name", "Ada"); type("last_name", "Lovelace"); tapNext("3 of $pages")
        type("address1", "1 Main St"); type("city", "Portland")
        (field("state") as RestrictedChoiceFormField).value = "OR"
        type("zip_code", "97201"); tapNext("4 of $pages")
        type("phone", "5035550100"); tapNext("5 of $pages")
        (field("dob") as DobField).value = EnrollmentDob("1980", "4", "12"); tapNext("6 of $pages")
        type("ssn", "123456789"); tapNext("7 of $pages")
        type("password", "Secret123"); tapNext("8 of $pages")
        // throughPassword stops on the page that follows the password page.
        if (throughPassword) return
        // Declining does nothing when that page is not the biometric offer.
        declineBiometricOffer()
        // Picking a question moves straight to its answer page, with no button press.
        findRadio("What was the name of your first pet?").performClick()
        waitUntil("answer page") { supportActionBar?.subtitle == "9 of $pages" }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The answer page repeats the question that was picked.
        assertTrue(texts().contains("What was the name of your first pet?"))
        type("challenge_answer", "Rex"); tapNext("10 of $pages")
    }

    /** "Not now" on the biometric offer the password page adds where the device has biometrics. */
    private fun EnrollmentActivity.declineBiometricOffer() {
        (page as? BiometricPermFragment)?.requireView()?.findViewById<View>(R.id.txtvBiometricPermNotNow)?.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun EnrollmentActivity.findRadio(text: String): RadioButton {
        var found: RadioButton? = null
        fun walk(v: View) {
            // Hidden views are searched too, and a later match replaces an earlier one.
            if (v is RadioButton && v.text.toString() == text) found = v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(page.requireView())
        // The failure names the page class and its visible texts.
        return found ?: throw AssertionError("no radio '$text' on ${page.javaClass.simpleName}: ${texts()}")
    }

    private fun EnrollmentActivity.acceptTermsAndSubmit() {
        (field("toc") as CompactSwitchField).switch.isChecked = true
        (field("secondary_consent") as CompactSwitchField).switch.isChecked = true
        // Both consents are switched on before the consent page's button is pressed.
        page.requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollment_consent_page_cta).button.performClick()
    }

    @Test
    fun wizardBuildsPagesStepsBackAndCancelsToSignIn() {
        val a = startWizard(1).get()
        // Plan 1 has ten pages.
        assertEquals("1 of 10", a.supportActionBar?.subtitle)
        assertTrue(a.texts().containsAll(listOf("Create your account", "Email address", "User ID", "Send me product news")))
        a.type("email_address", "ada@example.com"); a.type("user_id", "ada_new")
        a.tapNext("2 of 10")
        assertTrue(a.texts().containsAll(listOf("Your name", "First name", "Last name", "Suffix")))
        // Back steps one page and keeps what was typed.
        a.onBackPressed()
        waitUntil("back to page 1") { a.supportActionBar?.subtitle == "1 of 10" }
        assertEquals("ada@example.com", (a.field("email_address") as TextInputFormField).inputEditText.text.toString())

        // Cancelling from the menu goes to sign-in.
        shadowOf(a).clickMenuItem(R.id.menu_item_cancel_enrollment)
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun cancelGoesToThePrepayPagesWhenTheBrandHasThem() {
        // With prepay on, cancelling starts the prepay screen and nothing else.
        server.setPrepayEnabled(true)
        val a = startWizard(1).get()
        shadowOf(a).clickMenuItem(R.id.menu_item_cancel_enrollment)
        assertEquals(listOf(com.vellania.imc.activities.PrepayActivity::class.java.name), a.startedActivities())
    }

    @Test
    fun wrongOrEmptyFieldsShowTheirErrorsAndBlockNext() {
        val a = startWizard(1).get()
        // Presses Next with both fields empty.
        a.page.requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollmentpage_cta).button.performClick()
        waitUntil("errors") { a.texts().contains("Enter your email address") }
        // A user ID error lists each failing rule's message, one per line.
        assertTrue(a.texts().contains("Enter a user ID\nUse 6 to 30 characters"))
        a.type("email_address", "not-an-email"); a.type("user_id", "ab c!")
        a.page.requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollmentpage_cta).button.performClick()
        waitUntil("format errors") { a.texts().any { it.startsWith("Please enter a valid email address") } }
        assertTrue(a.texts().contains("Use 6 to 30 characters\nUse letters, digits and . _ @ - only"))
        // The errors keep the wizard on page 1.
        assertEquals("1 of 10", a.supportActionBar?.subtitle)
    }

    @Test
    fun takenUserIdShowsTheUserIdExistsPage() {
        val a = startWizard(1).get()
        // 'member' is an id StubServer reports as already taken.
        a.type("email_address", "ada@example.com"); a.type("user_id", "member")
        a.page.requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollmentpage_cta).button.performClick()
        waitUntil("user id exists page") { a.page is EnrollmentUserIDExistsFragment }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(a.texts().contains(a.getString(R.string.existing_email)))
        // "use a different one" returns to the same page with the entries kept
        a.page.requireView().findViewById<ImcProgressButton>(R.id.progressbutton_userexistspage_continue).button.performClick()
        waitUntil("back on page 1") { a.page !is EnrollmentUserIDExistsFragment }
        assertEquals("1 of 10", a.supportActionBar?.subtitle)
        assertEquals("member", (a.field("user_id") as TextInputFormField).inputEditText.text.toString())
    }

    @Test
    fun biometricOfferFollowsThePasswordPage() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Shadows the framework BiometricManager so that it reports that the device can
        // authenticate.
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
        }
        val a = startWizard(1).get()
        a.fillPersonalPages("finger1", 10, throughPassword = true)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The message shows what the androidx BiometricManager reports and which fragments are
        // attached, to explain a failure.
        assertTrue("biometric: ${androidx.biometric.BiometricManager.from(a).canAuthenticate()} ${a.supportFragmentManager.fragments}",
            a.page is BiometricPermFragment)
    }

    private fun EnrollmentActivity.tapCta(id: Int) =
        page.requireView().findViewById<ImcProgressButton>(id).button.performClick()

    /** The activities the app started, in order, waiting for the first one. */
    private fun EnrollmentActivity.startedActivities(): List<String> {
        // nextStartedActivity removes each entry it returns, so the recorded starts are used up
        // once read.
        waitUntil("an activity started") { shadowOf(this).peekNextStartedActivity() != null }
        // Robolectric hands the last started first.
        return generateSequence { shadowOf(this).nextStartedActivity }.map { it.component!!.className }.toList().reversed()
    }

    /** Records the title each page fragment shows as it is created (the processing page passes quickly). */
    private fun EnrollmentActivity.recordPageTitles(): MutableList<String> {
        val seen = mutableListOf<String>()
        // false leaves out fragments of child fragment managers.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: androidx.fragment.app.FragmentManager, f: Fragment, v: View, s: android.os.Bundle?) {
                // Only the processing page's title is recorded.
                if (f is EnrollmentProcessingPageFragment) seen += v.findViewById<TextView>(R.id.textview_enrollmentprocessingpage_title).text.toString()
            }
        }, false)
        return seen
    }

    @Test
    fun billingPageShowsTheCardTypeAndScansWithCardIo() {
        val a = startWizard(0).get()
        // Plan 0 adds a billing page after the answer page, giving eleven pages.
        a.fillPersonalPages("payer1", 11)
        assertTrue(a.page is EnrollmentBillingPageFragment)
        val card = a.field("account_number") as ImcCCNumberField
        val cvv = a.field("security_code") as ImcCVVInputFormField
        assertFalse("card details wait for the number", cvv.inputEditText.isShown)
        card.inputEditText.setText("378282246310005")
        // The typed 15-digit number is classified as AMEX.
        assertEquals(CardType.AMEX, card.getCardIOTypeFromCreditCardNumber())
        // Index 0 of compoundDrawablesRelative is the start drawable and index 2 the end one; both
        // icons follow the card type.
        assertEquals(com.fentara.R.drawable.amex_icon, shadowOf(card.inputEditText.compoundDrawablesRelative[0]).createdFromResId)
        assertEquals(com.fentara.R.drawable.cvv_amex_icon, shadowOf(cvv.inputEditText.compoundDrawablesRelative[2]).createdFromResId)
        waitUntil("card details shown after their fade-in") { cvv.inputEditText.isShown }

        // The camera icon at the field's right end starts card.io's scanner; its result fills the number.
        val edit = card.inputEditText
        // x is edit.right, which is at least the view's width because its left is not negative, so
        // the up event lands at the field's end.
        edit.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, edit.right.toFloat(), 1f, 0))
        val scan = shadowOf(a).nextStartedActivityForResult
        assertEquals(CardIOActivity::class.java.name, scan.intent.component!!.className)
        // The scan is started for a result, with expiry scanning requested.
        assertTrue(scan.intent.getBooleanExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, false))
        // Delivers an OK result with a scanned card; the field takes its number and switches to
        // the Visa icon.
        shadowOf(a).receiveResult(scan.intent, android.app.Activity.RESULT_OK,
            Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, io.card.payment.CreditCard("4111111111111111", 4, 2031, "123", null, null)))
        assertEquals("4111111111111111", card.value)
        assertEquals(com.fentara.R.drawable.visa_icon, shadowOf(card.inputEditText.compoundDrawablesRelative[0]).createdFromResId)
    }

    /** The legal document screen the app starts with [intent], once it shows its document's title. */
    private fun openLegalDoc(intent: Intent, title: String): EnrollmentLegalDocActivity {
        assertEquals(EnrollmentLegalDocActivity::class.java.name, intent.component!!.className)
        // setup runs the document screen's start-up, and the wait then covers its document
        // arriving.
        val doc = Robolectric.buildActivity(EnrollmentLegalDocActivity::class.java, intent).setup().get()
        waitUntil("$title document") { doc.findViewById<TextView>(R.id.textview_enrollmentlegaldoc_title).text.toString() == title }
        return doc
    }

    @Test
    fun stepLinkOpensTheTermsDocument() {
        val a = startWizard(1).get()
        val hand = a.page.requireView().findViewById<TextView>(R.id.textview_enrollmentpage_handholding)
        val text = hand.text as Spanned
        assertEquals("Step 1 of 9. Read our terms and privacy policy.", text.toString())
        // Finds the span that starts at 'terms' and calls it directly instead of simulating a
        // touch.
        text.getSpans(0, text.length, ClickableSpan::class.java).first { text.getSpanStart(it) == text.indexOf("terms") }.onClick(hand)
        val doc = openLegalDoc(shadowOf(a).nextStartedActivity, "Terms and conditions")
        assertTrue(doc.findViewById<TextView>(R.id.textview_enrollmentlegaldoc_body).text.startsWith("The service is provided to members"))
    }

    @Test
    fun termsPageNeedsBothConsentsAndItsLinksOpenTheDocuments() {
        val a = startWizard(1).get()
        // Plan 1 reaches the terms page as page 10.
        a.fillPersonalPages("terms1", 10)
        assertTrue(a.page is EnrollmentTermsAndConditionsPageFragment)
        val body = a.page.requireView().findViewById<TextView>(R.id.enrollment_primary_legal_body_text)
        assertEquals("I accept the terms and conditions and the privacy policy", body.text.toString())
        assertTrue(a.texts().containsAll(listOf("Terms", "I allow the bureaus to share my credit file")))

        // A tap on "privacy policy" in the terms text
        val at = body.text.indexOf("privacy policy") + 2
        val line = body.layout.getLineForOffset(at)
        // Turns that offset into view coordinates: padding plus the character's x and its line's
        // top, each nudged 1 pixel inward.
        body.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP,
            body.totalPaddingLeft + body.layout.getPrimaryHorizontal(at) + 1, body.totalPaddingTop + body.layout.getLineTop(line) + 1f, 0))
        val doc = openLegalDoc(shadowOf(a).nextStartedActivity, "Privacy policy")
        assertTrue(doc.findViewById<TextView>(R.id.textview_enrollmentlegaldoc_body).text.startsWith("We collect only"))

        // Presses the button with neither consent switched on.
        a.tapCta(R.id.progressbutton_enrollment_consent_page_cta)
        // Advances the main looper by one second, so that any submission would have been sent by
        // now.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(server.requests().none { "/app/enrollment/submit/" in it })
        // The wizard stays on the terms page.
        assertEquals("10 of 10", a.supportActionBar?.subtitle)
        a.acceptTermsAndSubmit()
        // With both consents on, the submission request reaches the server.
        waitUntil("submitted") { server.requests().any { "/app/enrollment/submit/" in it } }
    }

    @Test
    fun passwordPageKeepsTheMessageOfTheRuleThatFails() {
        val a = startWizard(1).get()
        // Stops after the password page, and Back then returns to it.
        a.fillPersonalPages("passer1", 10, throughPassword = true)
        a.onBackPressed()
        waitUntil("password page") { a.supportActionBar?.subtitle == "7 of 10" }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Ten letters and no digit.
        a.type("password", "Secretpass")
        a.tapCta(R.id.progressbutton_enrollmentpage_cta)
        waitUntil("number error") { a.texts().contains("Include at least one number") }
        // Sixteen characters with digits, which trips the length rule.
        a.type("password", "Secret1234567890")
        a.tapCta(R.id.progressbutton_enrollmentpage_cta)
        waitUntil("length error") { a.texts().contains(a.getString(R.string.pw_too_long)) }
        // Each failing rule keeps the wizard on page 7.
        assertEquals("7 of 10", a.supportActionBar?.subtitle)
    }

    @Test
    fun securityQuestionPageLeadsToItsAnswerPage() {
        val a = startWizard(1).get()
        a.fillPersonalPages("asker1", 10, throughPassword = true)
        a.declineBiometricOffer()
        assertTrue(a.texts().containsAll(listOf("Security question", "In what city were you born?", "What was your first car?")))
        // The question page has no Next button; picking a radio moves on.
        assertEquals(View.GONE, a.page.requireView().findViewById<View>(R.id.progressbutton_enrollmentpage_cta).visibility)
        a.findRadio("In what city were you born?").performClick()
        waitUntil("answer page") { a.supportActionBar?.subtitle == "9 of 10" }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(a.texts().containsAll(listOf("Security answer", "In what city were you born?", "Answer")))
        // Presses Next with the answer empty.
        a.tapCta(R.id.progressbutton_enrollmentpage_cta)
        waitUntil("answer error") { a.texts().contains("Enter your answer\nUse 2 to 50 characters") }
        assertEquals("9 of 10", a.supportActionBar?.subtitle)
        a.onBackPressed()
        waitUntil("question page") { a.supportActionBar?.subtitle == "8 of 10" }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Choosing another question shows the answer page again with that question.
        a.findRadio("What was your first car?").performClick()
        waitUntil("answer page again") { a.supportActionBar?.subtitle == "9 of 10" }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(a.texts().contains("What was your first car?"))
    }

    @Test
    fun submitShowsProcessingThenTheHomeScreen() {
        // Without an identity check, a submission goes straight to the home screen.
        server.setEnrollmentIdentityCheck(false)
        val a = startWizard(1).get()
        val shown = a.recordPageTitles()
        a.fillPersonalPages("newhome1", 10)
        a.acceptTermsAndSubmit()
        assertEquals(listOf(MainWebActivity::class.java.name), a.startedActivities())
        // The processing page was shown exactly once, with this title.
        assertEquals(listOf("Creating your account"), shown)
        // The server stored the member with the first name that was typed.
        assertTrue(server.member("newhome1")!!.contains("\"firstName\":\"Ada\""))
    }

    @Test
    fun submitNeedingAnIdentityCheckSignsInThenAsksTheQuestions() {
        // With the identity check left on, submitting signs in and then opens the questions.
        val a = startWizard(1).get()
        a.fillPersonalPages("newcheck1", 10)
        a.acceptTermsAndSubmit()
        assertEquals(listOf(LoginActivity::class.java.name, EnrollmentQuestionsActivity::class.java.name), a.startedActivities())
        // The wizard finishes itself after starting them.
        assertTrue(a.isFinishing)
    }

    @Test
    fun submitFieldErrorsAreListedThenFixedAndResubmitted() {
        val a = startWizard(1).get()
        a.fillPersonalPages("racer1", 10)
        // Someone else takes the user id between its check and the submission.
        val body = Gson().toJson(mapOf("email_address" to "r@example.com", "user_id" to "racer1", "first_name" to "Bo", "last_name" to "Li",
            "address1" to "2 Elm St", "city" to "Salem", "state" to "OR", "zip_code" to "97301", "phone" to "5035550111",
            "dob" to mapOf("year" to "1970", "month" to "1", "day" to "2"), "ssn" to "987654321", "password" to "Other123",
            "challenge_question" to "What was your first car?", "challenge_answer" to "Ford", "toc" to true, "secondary_consent" to true))
        // This direct submission takes racer1 first and must succeed.
        OkHttpClient().newCall(Request.Builder().url("https://app.portal.example/app/enrollment/submit/2")
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute().use { assertEquals(200, it.code) }
        a.acceptTermsAndSubmit()
        // Also waits for the view, because the page's texts are read next.
        waitUntil("fix page") { a.page is EnrollmentFixSubmissionErrorsPageFragment && a.page.view != null }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(a.getString(R.string.oops), a.supportActionBar?.subtitle)
        // The submission-errors page numbers each failing field.
        assertTrue(a.texts().containsAll(listOf("There was a problem", "1. User ID")))
        a.tapCta(R.id.progressbutton_enrollmentfixsubmissionerrorspage_cta)
        // That flow counts its own pages, so the user ID page shows as 2 of 2.
        waitUntil("user id page") { a.supportActionBar?.subtitle == "2 of 2" }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The user ID page shows the server's message.
        assertTrue(a.texts().contains("This user ID is already taken."))
        // A new id that is not taken, after which Next submits again.
        a.type("user_id", "racer2")
        a.tapCta(R.id.progressbutton_enrollmentpage_cta)
        assertEquals(listOf(LoginActivity::class.java.name, EnrollmentQuestionsActivity::class.java.name), a.startedActivities())
        // The resubmission stored the new id.
        assertNotNull(server.member("racer2"))
    }

    @Test
    fun submitFailureShowsTheErrorPageWhoseButtonRetries() {
        val a = startWizard(1).get()
        a.fillPersonalPages("retry1", 10)
        // Only this next submission fails, so the retry below reaches the server normally.
        server.failNext("POST", "/app/enrollment/submit/2", 503, "Service unavailable")
        a.acceptTermsAndSubmit()
        waitUntil("error page") { a.page is EnrollmentSubmitErrorPageFragment && a.page.view != null }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(a.getString(R.string.oops), a.supportActionBar?.subtitle)
        assertTrue(a.texts().containsAll(listOf("Something went wrong", "We could not create your account", "Try again")))
        // The failed attempt stored nothing.
        assertEquals(null, server.member("retry1"))
        // The error page's button submits the same answers again.
        a.tapCta(R.id.progressbutton_enrollmenterrorpage_cta)
        assertEquals(listOf(LoginActivity::class.java.name, EnrollmentQuestionsActivity::class.java.name), a.startedActivities())
        assertNotNull(server.member("retry1"))
    }
}
