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
    private val server = StubServer.start()

    @Before
    fun reset() {
        server.reset()
        org.robolectric.shadows.ShadowBiometricManager.reset()
    }

    /**
     * The wizard as the plan picker's "enroll" button opens it for the plan at [plan] (0 Premium with billing,
     * 1 Essentials): the picker's own launch intent, from the stand-in's product selection.
     */
    private fun startWizard(plan: Int): ActivityController<EnrollmentActivity> {
        val json = OkHttpClient().newCall(Request.Builder().url("https://app.portal.example/app/product-selection?RTN=90000166").build())
            .execute().use { it.body!!.string() }
        val selection = Gson().fromJson(json, ProductSelectionResponse::class.java)
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = EnrollmentActivity.getLaunchIntent(app, selection.bundles!![plan], selection, plan)
            .putExtra(ProductSelectionActivity.Constants.EXTRA_SUBTYPE, selection.bundles!![plan].price[0].typeNumber)
        val c = Robolectric.buildActivity(EnrollmentActivity::class.java, intent).setup()
        waitUntil("form pages") { c.get().supportActionBar?.subtitle?.startsWith("1 of") == true }
        return c
    }

    private val EnrollmentActivity.page: Fragment
        get() = supportFragmentManager.findFragmentById(R.id.framelayout_enrollment_contentcontainer)!!

    private fun EnrollmentActivity.field(id: String): BaseFormField<*> =
        mPresenter.enrollmentPages.values.flatMap { it.fields }.first { it.id == id }

    private fun EnrollmentActivity.type(id: String, text: String) =
        (field(id) as TextInputFormField).inputEditText.setText(text)

    private fun EnrollmentActivity.tapNext(expectSubtitle: String) {
        page.requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollmentpage_cta).button.performClick()
        waitUntil("subtitle $expectSubtitle") { supportActionBar?.subtitle == expectSubtitle }
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun EnrollmentActivity.texts(): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(page.requireView())
        return out
    }

    /** Fills the pages before billing/terms with valid answers (a date picker's choice set as its OK button does). */
    private fun EnrollmentActivity.fillPersonalPages(userId: String, pages: Int, throughPassword: Boolean = false) {
        type("email_address", "$userId@example.com"); type("user_id", userId); tapNext("2 of $pages")
        type("first_name", "Ada"); type("last_name", "Lovelace"); tapNext("3 of $pages")
        type("address1", "1 Main St"); type("city", "Portland")
        (field("state") as RestrictedChoiceFormField).value = "OR"
        type("zip_code", "97201"); tapNext("4 of $pages")
        type("phone", "5035550100"); tapNext("5 of $pages")
        (field("dob") as DobField).value = EnrollmentDob("1980", "4", "12"); tapNext("6 of $pages")
        type("ssn", "123456789"); tapNext("7 of $pages")
        type("password", "Secret123"); tapNext("8 of $pages")
        if (throughPassword) return
        findRadio("What was the name of your first pet?").performClick()
        waitUntil("answer page") { supportActionBar?.subtitle == "9 of $pages" }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(texts().contains("What was the name of your first pet?"))
        type("challenge_answer", "Rex"); tapNext("10 of $pages")
    }

    private fun EnrollmentActivity.findRadio(text: String): RadioButton {
        var found: RadioButton? = null
        fun walk(v: View) {
            if (v is RadioButton && v.text.toString() == text) found = v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(page.requireView())
        return found ?: throw AssertionError("no radio '$text' on ${page.javaClass.simpleName}: ${texts()}")
    }

    private fun EnrollmentActivity.acceptTermsAndSubmit() {
        (field("toc") as CompactSwitchField).switch.isChecked = true
        (field("secondary_consent") as CompactSwitchField).switch.isChecked = true
        page.requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollment_consent_page_cta).button.performClick()
    }

    @Test
    fun wizardBuildsPagesStepsBackAndCancelsToSignIn() {
        val a = startWizard(1).get()
        assertEquals("1 of 10", a.supportActionBar?.subtitle)
        assertTrue(a.texts().containsAll(listOf("Create your account", "Email address", "User ID", "Send me product news")))
        a.type("email_address", "ada@example.com"); a.type("user_id", "ada_new")
        a.tapNext("2 of 10")
        assertTrue(a.texts().containsAll(listOf("Your name", "First name", "Last name", "Suffix")))
        a.onBackPressed()
        waitUntil("back to page 1") { a.supportActionBar?.subtitle == "1 of 10" }
        assertEquals("ada@example.com", (a.field("email_address") as TextInputFormField).inputEditText.text.toString())

        shadowOf(a).clickMenuItem(R.id.menu_item_cancel_enrollment)
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun wrongOrEmptyFieldsShowTheirErrorsAndBlockNext() {
        val a = startWizard(1).get()
        a.page.requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollmentpage_cta).button.performClick()
        waitUntil("errors") { a.texts().contains("Enter your email address") }
        assertTrue(a.texts().contains("Enter a user ID\nUse 6 to 30 characters"))
        a.type("email_address", "not-an-email"); a.type("user_id", "ab c!")
        a.page.requireView().findViewById<ImcProgressButton>(R.id.progressbutton_enrollmentpage_cta).button.performClick()
        waitUntil("format errors") { a.texts().any { it.startsWith("Please enter a valid email address") } }
        assertTrue(a.texts().contains("Use 6 to 30 characters\nUse letters, digits and . _ @ - only"))
        assertEquals("1 of 10", a.supportActionBar?.subtitle)
    }

    @Test
    fun takenUserIdShowsTheUserIdExistsPage() {
        val a = startWizard(1).get()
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
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
        }
        val a = startWizard(1).get()
        a.fillPersonalPages("finger1", 10, throughPassword = true)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue("biometric: ${androidx.biometric.BiometricManager.from(a).canAuthenticate()} ${a.supportFragmentManager.fragments}",
            a.page is BiometricPermFragment)
    }

}
