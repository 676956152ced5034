/*
 * Checks the form library's field rules and fields directly, without running the enrollment
 * wizard. rule builds a constraint from a type string the way server definitions are turned into
 * constraints, and each test asserts values on both sides of a rule's boundary. Date cases are
 * computed from today's calendar, so they hold on any run date. The field tests inflate a single
 * field against the application context and drive its edit text, and the last test parses
 * StubServer's submission answers through the app's error parser.
 */
package com.vellania.imc

import com.fentara.dto.EnrollmentConstraint
import com.fentara.dto.EnrollmentDob
import com.fentara.dto.EnrollmentElement
import com.fentara.dto.EnrollmentExpiration
import com.fentara.enrollment.constraints.AgeOverEighteen
import com.fentara.enrollment.constraints.BaseConstraint
import com.fentara.enrollment.constraints.CVVConstraint
import com.fentara.enrollment.constraints.ExpirationConstraint
import com.fentara.enrollment.constraints.MaxAgeOneHundred
import com.fentara.enrollment.fields.DobField
import com.fentara.enrollment.fields.ExpirationField
import com.fentara.enrollment.fields.TextInputFormField
import com.fentara.enrollment.page.PageType
import com.fentara.util.FentaraPresenter
import com.fentara.widget.ProgressButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.vellania.imc.api.dto.EnrollmentSubmissionResponse
import com.vellania.imc.api.errorhandling.EnrollmentSubmitErrorUtils
import com.vellania.imc.di.ApiModule
import com.vellania.imc.di.ApplicationModule
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import standin.server.StubServer
import org.junit.runner.RunWith
import java.util.Calendar

/** The form library's constraint rules, each one's pass and fail, as the server's constraint definitions build them. */
@RunWith(ImcTestRunner::class)
class EnrollmentRulesTest {
    /**
     * Passes pattern, match, type, max and min positionally, so the constructor takes max before
     * min; every rule here shares the first argument 'bad'.
     */
    private fun rule(type: String, pattern: String? = null, match: Boolean? = null, min: Int? = null, max: Int? = null) =
        BaseConstraint.fromConstraintDefinition(EnrollmentConstraint("bad", pattern, match, type, max, min))

    private fun dob(yearsAgo: Int, daysOffset: Int = 0): EnrollmentDob {
        // Subtracts whole years first, then adds daysOffset days, so dob(18, 1) is a person who
        // turns 18 tomorrow.
        val c = Calendar.getInstance().apply { add(Calendar.YEAR, -yearsAgo); add(Calendar.DATE, daysOffset) }
        // Calendar months are 0-based, hence the +1; no part is zero-padded.
        return EnrollmentDob("${c[Calendar.YEAR]}", "${c[Calendar.MONTH] + 1}", "${c[Calendar.DATE]}")
    }

    @Test
    fun textRulesPassAndFail() {
        val notBlank = rule("NotBlank")
        // NotBlank accepts a non-blank string, true, and an expiration with both parts.
        assertTrue(notBlank.isValid("a") && notBlank.isValid(true) && notBlank.isValid(EnrollmentExpiration("01", "30")))
        // It rejects whitespace only, false, null, and an expiration with an empty year.
        assertFalse(notBlank.isValid(" ") || notBlank.isValid(false) || notBlank.isValid(null) || notBlank.isValid(EnrollmentExpiration("01", "")))

        val length = rule("Length", min = 2, max = 4)
        assertTrue(length.isValid("ab") && length.isValid("abcd"))
        // Bounds are inclusive: two and four characters pass, one and five fail, and null fails.
        assertFalse(length.isValid("a") || length.isValid("abcde") || length.isValid(null))

        // The pattern is wrapped in slashes and still matches five digits; an empty value passes
        // this rule.
        val regex = rule("Regex", pattern = "/^[0-9]{5}$/", match = true)
        assertTrue(regex.isValid("97201") && regex.isValid(""))
        assertFalse(regex.isValid("9720a"))
        // match = false inverts the rule, so a value passes only when it does not match.
        val forbidden = rule("Regex", pattern = "^.*password.*$", match = false)
        assertTrue(forbidden.isValid("Secret123"))
        assertFalse(forbidden.isValid("mypassword1"))

        val email = rule("Email")
        assertTrue(email.isValid("ada.l+x@example.co") && email.isValid(""))
        // Failing cases: a domain without a dot, two dots in a row, and a space instead of @.
        assertFalse(email.isValid("ada@example") || email.isValid("ada..l@example.com") || email.isValid("ada example.com"))
        assertEquals("Unknown types are let through", true, rule("Whatever").isValid(null))
    }

    @Test
    fun cardRulesPassAndFail() {
        val luhn = rule("Luhn")
        assertTrue(luhn.isValid("4111111111111111") && luhn.isValid("378282246310005"))
        // A changed last digit, a dropped digit and added spaces all fail, so spaces are not
        // stripped.
        assertFalse(luhn.isValid("4111111111111112") || luhn.isValid("411111111111111") || luhn.isValid("4111 1111 1111 1111"))

        // The presenter below captures card, so reassigning it changes what the CVV rule reads for
        // account_number on its next check.
        var card: String? = "4111111111111111"
        val presenter = object : FentaraPresenter {
            override fun enrollmentElementFor(elementType: String): EnrollmentElement? = null
            override fun dataFor(elementType: String): Any? = if (elementType == "account_number") card else null
            override fun setDataFor(elementType: String, data: Any?) {}
            override fun openGroupedPage(type: PageType) {}
        }
        // The CVV rule reads the card number from the presenter on each check; the allowed length
        // follows that number.
        val cvv = CVVConstraint(EnrollmentConstraint("bad", type = "CVV"), presenter)
        assertTrue(cvv.isValid("123"))
        assertFalse(cvv.isValid("1234"))
        card = "378282246310005"
        assertTrue(cvv.isValid("1234"))
        assertFalse(cvv.isValid("123"))
        card = null
        assertFalse("no card number yet", cvv.isValid("123"))

        val expiration = ExpirationConstraint(EnrollmentConstraint("bad", type = "Expiration"))
        val now = Calendar.getInstance()
        // Two-digit current year and 1-based current month, each formatted with two digits.
        val yy = now[Calendar.YEAR] % 100
        val mm = now[Calendar.MONTH] + 1
        assertTrue(expiration.isValid(EnrollmentExpiration("%02d".format(mm), "%02d".format(yy + 1))))
        assertTrue(expiration.isValid(EnrollmentExpiration("%02d".format(mm), "%02d".format(yy + 10))))
        assertTrue("valid through its month", expiration.isValid(EnrollmentExpiration("%02d".format(mm), "%02d".format(yy))))
        // An expiration in the same month last year fails.
        assertFalse(expiration.isValid(EnrollmentExpiration("%02d".format(mm), "%02d".format(yy - 1))))
        // A month above 12 fails.
        assertFalse(expiration.isValid(EnrollmentExpiration("13", "%02d".format(yy + 1))))
        // A one-digit month fails, even though its value is in range.
        assertFalse(expiration.isValid(EnrollmentExpiration("1", "%02d".format(yy + 1))))
        // Ten years ahead passes but eleven fails, so the rule bounds how far ahead an expiration
        // may be.
        assertFalse(expiration.isValid(EnrollmentExpiration("%02d".format(mm), "%02d".format(yy + 11))))
    }

    @Test
    fun ageRulesPassAndFail() {
        val adult = AgeOverEighteen(EnrollmentConstraint("bad", type = "AgeOverEighteen"))
        // dob(18) is an 18th birthday today, which passes.
        assertTrue(adult.isValid(dob(18)) && adult.isValid(dob(40)))
        // Turning 18 tomorrow fails, and so does a plain string, which is not an EnrollmentDob.
        assertFalse(adult.isValid(dob(18, 1)) || adult.isValid(dob(5)) || adult.isValid("1980-01-01"))
        val maxAge = MaxAgeOneHundred()
        // Turning 100 tomorrow still passes.
        assertTrue(maxAge.isValid(dob(99)) && maxAge.isValid(dob(100, 1)))
        // A 100th birthday today fails.
        assertFalse(maxAge.isValid(dob(100)) || maxAge.isValid(dob(120)))
    }

    @Test
    fun expirationWithItsSlashDeletedHasNoValue() {
        val presenter = object : FentaraPresenter {
            override fun enrollmentElementFor(elementType: String) = null
            override fun dataFor(elementType: String) = null
            override fun setDataFor(elementType: String, data: Any?) {}
            override fun openGroupedPage(type: PageType) {}
        }
        // The presenter answers null to every lookup, so the field runs with no other form data.
        val field = ExpirationField(EnrollmentElement("expiration_month", "Expiration date", null, null, null, "expiration"), presenter)
        field.inflateFormView(ApplicationProvider.getApplicationContext())
        // Typing four digits gets a slash inserted after the month.
        field.inputEditText.setText("1230")
        assertEquals("12/30", field.inputEditText.text.toString())
        // Removes only the slash at index 2; the field then reports no value instead of parsing
        // what remains.
        field.inputEditText.text.delete(2, 3)
        assertEquals(null, field.value)
    }

    @Test
    fun dobErrorClearsOnceAValidDateIsPicked() {
        val field = DobField(EnrollmentElement("dob", "Date of birth", null, null, null, "dob"))
        field.inflateFormView(ApplicationProvider.getApplicationContext())
        // blockingGet waits for the validation result; assigning its message to errorMessage is
        // what fills the error view.
        field.errorMessage = field.validate().blockingGet().errorMessage
        assertEquals("Date of Birth is Required", field.errorTextView.text.toString())
        // A date 40 years back satisfies the field.
        field.value = dob(40)
        field.errorMessage = field.validate().blockingGet().errorMessage
        assertEquals("", field.errorTextView.text.toString())
        // A cleared error also hides its view.
        assertFalse(field.errorTextView.visibility == View.VISIBLE)
    }

    @Test
    fun phoneFieldWithNoConstraintsOpens() {
        // The fifth argument is an empty constraint list, the case under test.
        val phone = TextInputFormField(EnrollmentElement("phone", "Phone number", null, null, mutableListOf(), "phone"))
        phone.inflateFormView(ApplicationProvider.getApplicationContext())
        phone.inputEditText.setText("5035550100")
        // value returns the digits exactly as typed.
        assertEquals("5035550100", phone.value)
    }

    @Test
    fun progressButtonKeepsItsLabel() {
        val button = ProgressButton(ApplicationProvider.getApplicationContext()).apply { text = "NEXT" }
        button.isLoading = false
        assertEquals("NEXT", button.text)
        // Turning loading on twice in a row and then off must still bring back the label.
        button.isLoading = true; button.isLoading = true; button.isLoading = false
        assertEquals("NEXT", button.text)
    }

    /** The stand-in's submission answer as the app's Retrofit (ApiModule, with ApplicationModule's Gson) parses it. */
    private fun submitAnswer(body: String): EnrollmentSubmissionResponse? {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        ApiModule().provideRetrofit(OkHttpClient(), ApplicationModule(app).provideGson())
        // Posts with a plain OkHttpClient to the same submission path that the server is told to
        // fail below.
        val answer = OkHttpClient().newCall(Request.Builder().url("https://app.portal.example/app/enrollment/submit/2")
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute()
        // Wraps the raw status and body as a Retrofit error response for parseErrorResponse;
        // answer.body!! throws if the answer has no body.
        return EnrollmentSubmitErrorUtils.parseErrorResponse(Response.error<Any>(answer.code, answer.body!!))
    }

    @Test
    fun submitErrorAnswersParseToFieldErrorsOrAMessage() {
        val server = StubServer.start()
        server.reset()
        // The taken user ID 'member', a malformed email and a too-recent date of birth each
        // produce their own field error.
        val fields = submitAnswer("""{"user_id": "member", "email_address": "bad", "dob": {"year": "2020", "month": "1", "day": "1"}}""")!!
        // Maps field id to message; if an id repeats, its last message is kept.
        val errors = fields.fieldErrors!!.associate { it.fieldId to it.message }
        assertEquals("This user ID is already taken.", errors["user_id"])
        assertEquals("Enter a valid email address", errors["email_address"])
        assertEquals("You must be 18 or older", errors["dob"])
        assertEquals(null, fields.errorMessage)
        // A field-error answer has no subscriber number or session id, and roles is empty rather
        // than null.
        assertTrue(fields.subscriberNumber == null && fields.sessionId == null && fields.roles!!.isEmpty())

        // Only the next POST to this path fails, with 503 and this text.
        server.failNext("POST", "/app/enrollment/submit/2", 503, "Service unavailable")
        val plain = submitAnswer("{}")!!
        // The failure's text becomes errorMessage, and fieldErrors stays null.
        assertEquals("Service unavailable", plain.errorMessage)
        assertEquals(null, plain.fieldErrors)
    }
}
