/*
 * Drives the screens a member sees before enrolment under Robolectric, against a stub server, and
 * checks what each screen shows and which activity it starts next. Most tests reach their screen
 * the way a member would: the prepay pages are launched first, text taps move forward, and the
 * intent each screen records as started becomes the launch intent of the next activity. Every
 * helper uses the one server that is reset before each test. Helpers read visible text by walking
 * the view tree and take started intents from a queue that each read shortens by one. Recreation
 * tests keep the ActivityController so the same screen can be recreated and read again.
 */
package com.vellania.imc

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.fentara.widget.ProgressButton
import com.vellania.imc.activities.BundleDetailsPopupActivity
import com.vellania.imc.activities.EnrollmentActivity
import com.vellania.imc.activities.LoginActivity
import com.vellania.imc.activities.MemberValidationActivity
import com.vellania.imc.activities.PrepayActivity
import com.vellania.imc.activities.ProductSelectionActivity
import com.vellania.imc.activities.PromoCodeActivity
import com.vellania.imc.api.dto.ProductSelectionResponse
import com.vellania.imc.widgets.ProductSelectionPlanButton
import com.zalmeto.internal.services.promocode.models.PromoCodeResponse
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

/** Plans before enrolment: plan picker, bundle popup, member validation, prepay pages with the promo entry, promo result. */
@RunWith(ImcTestRunner::class)
class PlansTest {
    /**
     * A getter, so the application context is looked up when it is used, after the runner has
     * created it.
     */
    private val app: android.app.Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Started and reset in setUp before each test. Helpers arm failures and prepay mode on it, and
     * tests count the requests it has recorded.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        server.reset()
    }

    /**
     * Collects the text of every visible, non-blank TextView, depth first. A view that is not
     * VISIBLE hides its whole subtree, so text inside an INVISIBLE or GONE container is left out.
     * Buttons are included because they are TextViews.
     */
    private fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * Returns a list, so screen(a).contains(x) here needs an exact match of a whole text, not a
     * substring.
     */
    private fun screen(a: Activity) = texts(a.window.decorView)

    /** Taps the visible view showing [text], or its nearest parent that listens for taps. */
    private fun tap(a: Activity, text: String) {
        // Uses the same visibility pruning as texts, and the first exact match in depth-first
        // order wins.
        fun find(v: View): View? {
            if (v.visibility != View.VISIBLE) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var v: View? = find(a.window.decorView) ?: throw AssertionError("no '$text' on ${screen(a)}")
        // Climbs to the first ancestor with a click listener, so tapping a label inside a row
        // clicks the row. With no such ancestor v ends null and the !! below throws. Nothing is
        // idled afterwards, so callers wait for results with waitUntil.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    /**
     * Unlike texts, this collects EditTexts whatever their visibility.
     */
    private fun editTexts(root: View): List<EditText> {
        val out = mutableListOf<EditText>()
        fun walk(v: View) {
            if (v is EditText) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * Robolectric hands out each started intent once. Every call removes the oldest intent still
     * queued and returns null when none is left, so a test must read intents in the order they
     * were started.
     */
    private fun started(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    /** The plan picker as the app reaches it: prepay pages (which load the branding), "Get started", "See plans". */
    private fun planPicker(failFirst: Boolean = false): ProductSelectionActivity {
        // Follows the member's route: prepay page, then Get started, then See plans, whose started
        // intent becomes the picker's launch intent.
        val p = prepay()
        tap(p, "Get started")
        waitUntil("enrollment path") { screen(p).contains("See plans") }
        tap(p, "See plans")
        // Armed before the activity is built, so the picker's first plans request gets the 503 and
        // the retry path can be tested.
        if (failFirst) server.failNext("GET", "/app/product-selection", 503, "Plans unavailable")
        // The window is laid out before the plans arrive, as on a device.
        val c = Robolectric.buildActivity(ProductSelectionActivity::class.java, started(p)!!).create().start().visible()
        // The controller steps are split around this idle so that 100 ms of posted main-looper
        // work runs between visible() and postCreate().
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        val a = c.postCreate(null).resume().get()
        // With failFirst no plans arrive, so the caller waits for the error view instead.
        if (!failFirst) waitUntil("plan buttons") { a.findViewById<LinearLayout>(R.id.plan_button_group).childCount == 2 }
        return a
    }

    /** The plans as the server lists them, as the picker hands them on. */
    private fun productSelection(): ProductSelectionResponse =
        planPicker().let { a ->
            tap(a, "Choose a plan")
            // Taps Choose a plan with the default selection. The !! fails the helper if the
            // started intent has no productSelection extra.
            started(a)!!.getParcelableExtra("productSelection")!!
        }

    @Test
    fun planPickerShowsServerPlansAndOpensEnrollmentWithChosenBundle() {
        val a = planPicker()
        val group = a.findViewById<LinearLayout>(R.id.plan_button_group)
        // Buttons follow the server's order: index 0 is Premium and index 1 is Essentials.
        assertEquals(listOf("Premium", "Essentials"), (0 until group.childCount).map { (group.getChildAt(it) as ProductSelectionPlanButton).button.text.toString() })
        assertEquals(2, a.findViewById<ViewPager>(R.id.pager).adapter!!.count)
        assertTrue(screen(a).toString(), screen(a).contains("\$14.99"))

        (group.getChildAt(1) as ProductSelectionPlanButton).button.tap()
        // The selection change is awaited so that Choose a plan acts on index 1.
        waitUntil("second page") { a.presenter.selectedIndex == 1 }
        tap(a, "Choose a plan")
        val next = started(a)!!
        assertEquals(EnrollmentActivity::class.java.name, next.component!!.className)
        // Worked case: the bundle at index 1 is sent with subtype 2.
        assertEquals(2, next.getIntExtra("subtype", -1))
        assertEquals("Essentials", next.getParcelableExtra<ProductSelectionResponse.Bundle>("bundle")!!.name)
    }

    @Test
    fun planPickerShowsRetryOnFailureAndAdvancedModeGoesToMemberValidation() {
        val a = planPicker(failFirst = true)
        // The first request got the armed 503, so the error view shows while the call to action
        // stays INVISIBLE.
        waitUntil("error view") { a.findViewById<View>(R.id.error_container).visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.cta).visibility)

        a.findViewById<View>(R.id.retry_button).tap()
        waitUntil("plans after retry") { a.findViewById<LinearLayout>(R.id.plan_button_group).childCount == 2 }
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.error_container).visibility)

        // Advanced mode: the pager alone, and the call to action goes to member validation with the plans.
        val plans = productSelection()
        val b = planPicker()
        // Index 0 is passed here, yet the call to action must still hand on the whole response,
        // not a single bundle.
        b.configure(plans, 0, true)
        b.findViewById<Button>(R.id.cta).tap()
        val next = started(b)!!
        assertEquals(MemberValidationActivity::class.java.name, next.component!!.className)
        assertEquals(plans, next.getParcelableExtra<ProductSelectionResponse>("productSelection"))
    }

    @Test
    fun bundleDetailsPopupShowsServicesClosesAndEnrolls() {
        val plans = productSelection()
        // Opens the bundle at index 1, passes that index again as the last argument, and passes
        // null for both middle arguments.
        val intent = BundleDetailsPopupActivity.newInstance(app, plans.bundles!![1], null, null, plans, 1)
        val a = open(BundleDetailsPopupActivity::class.java, intent)
        val shown = screen(a)
        assertTrue(shown.toString(), shown.contains("Essentials") && shown.contains("\$0.00"))
        // Services are split by their available flag. Every available service must appear on
        // screen and every unavailable one must not. At least one must be available, so the check
        // cannot pass with nothing to compare.
        val available = plans.bundles!![1].services.filter { it.available }
        assertTrue(available.isNotEmpty())
        available.forEach { assertTrue(it.name, shown.contains(it.name)) }
        plans.bundles!![1].services.filter { !it.available }.forEach { assertFalse(it.name, shown.contains(it.name)) }

        // Close finishes the popup. A second popup is opened for the enrol path because this one
        // is already finishing.
        a.findViewById<View>(R.id.closeButton).tap()
        assertTrue(a.isFinishing)

        val b = open(BundleDetailsPopupActivity::class.java, BundleDetailsPopupActivity.newInstance(app, plans.bundles!![1], null, null, plans, 1))
        assertEquals("Enroll in Essentials", b.findViewById<Button>(R.id.callToActionButton).text.toString())
        b.findViewById<Button>(R.id.callToActionButton).tap()
        val next = started(b)!!
        assertEquals(EnrollmentActivity::class.java.name, next.component!!.className)
        // The popup gives the same subtype as the picker does for index 1, and it finishes after
        // starting enrolment.
        assertEquals(2, next.getIntExtra("subtype", -1))
        assertTrue(b.isFinishing)
    }

    private fun memberValidation(plans: ProductSelectionResponse): MemberValidationActivity {
        val a = open(MemberValidationActivity::class.java, Intent(app, MemberValidationActivity::class.java).putExtra("productSelection", plans))
        // The number field appears in the container after the screen opens, so the helper waits
        // until an EditText shows up inside it.
        waitUntil("number field") { editTexts(a.findViewById<FrameLayout>(R.id.framelayout_verification_contentcontainer)).isNotEmpty() }
        return a
    }

    @Test
    fun memberValidationOpensEnrollmentForValidNumberAndShowsErrorOtherwise() {
        val plans = productSelection()
        val a = memberValidation(plans)
        val field = editTexts(a.findViewById(R.id.framelayout_verification_contentcontainer)).first()
        val cta = a.findViewById<ProgressButton>(R.id.button_validation_cta)
        // The button's enabled state follows the field, so empty text leaves it disabled.
        assertFalse("empty number refused", cta.button.isEnabled)

        field.setText("9999 0000 1111")
        assertTrue(cta.button.isEnabled)
        idle(4) // the presenter takes taps less than three seconds apart as one
        cta.tap()
        waitUntil("field error") { screen(a).contains("We could not find that membership number. Please check it and try again.") }
        assertFalse(cta.button.isEnabled)
        // Worked case: the typed 9999 0000 1111 is sent as 999900001111, with the spaces removed.
        assertTrue(server.requests().any { it.contains("member-validation") && it.contains("memberNumber=999900001111") })

        // Four more seconds pass so the second tap is not merged with the first.
        idle(4)
        // Leading, trailing and inner spaces are all dropped, so the request must carry
        // 111122223333.
        field.setText(" 1111 2222 3333 ")
        cta.tap()
        var next: Intent? = null
        // started() empties the queue, so the intent is kept once it is seen rather than read
        // again after the loop.
        waitUntil("enrollment") { next = started(a); next != null }
        assertEquals(EnrollmentActivity::class.java.name, next!!.component!!.className)
        assertEquals(2, next!!.getIntExtra("subtype", -1))
        assertEquals("Essentials", next!!.getParcelableExtra<ProductSelectionResponse.Bundle>("bundle")!!.name)
        assertTrue(server.requests().any { it.contains("memberNumber=111122223333") })
    }

    private fun prepay(): PrepayActivity = prepayScreen().get()

    private fun prepayScreen(): ActivityController<PrepayActivity> {
        // Prepay mode is switched on before launch, so the activity opens on the prepay pages.
        server.setPrepayEnabled(true)
        // setup() runs create, start, postCreate, resume and visible. The controller is returned
        // so tests can recreate the same screen.
        val c = Robolectric.buildActivity(PrepayActivity::class.java, PrepayActivity.getLaunchIntent(app)).setup()
        waitUntil("prepay page") { screen(c.get()).contains("Get started") }
        return c
    }

    @Test
    fun prepayPagesLeadToSignInOrPlanPicker() {
        val a = prepay()
        assertTrue(screen(a).contains("Welcome"))
        tap(a, "Sign in")
        // Each started() read consumes its intent, so the later See plans check sees only the
        // picker intent.
        assertEquals(LoginActivity::class.java.name, started(a)!!.component!!.className)

        tap(a, "Get started")
        waitUntil("enrollment path") { screen(a).contains("See plans") }
        tap(a, "See plans")
        assertEquals(ProductSelectionActivity::class.java.name, started(a)!!.component!!.className)
    }

    @Test
    fun prepayPageSurvivesARecreation() {
        val c = prepayScreen()
        // recreate() replaces the activity, so the new instance has to be read from c.get()
        // afterwards.
        c.recreate()
        val a = c.get()
        waitUntil("prepay page again") { screen(a).contains("Get started") }
        assertTrue(screen(a).contains("Welcome"))
        tap(a, "Sign in")
        assertEquals(LoginActivity::class.java.name, started(a)!!.component!!.className)
    }

    /**
     * The default argument launches fresh prepay pages. Recreation tests pass their controller's
     * activity instead.
     */
    private fun promoEntry(a: PrepayActivity = prepay()): Pair<PrepayActivity, EditText> {
        tap(a, "Get started")
        waitUntil("enrollment path") { screen(a).contains("I have a promo code") }
        tap(a, "I have a promo code")
        waitUntil("promo entry") { screen(a).contains("Enter your promo code") && editTexts(a.window.decorView).isNotEmpty() }
        // Takes the first EditText under the pin-entry container rather than the whole window, so
        // other fields on the page are not picked.
        return a to editTexts(a.findViewById(R.id.llEnrollmentPinEntryContainer)).first()
    }

    @Test
    fun promoEntryRefusesBadInputAndShowsServerError() {
        val (a, field) = promoEntry()
        // The request count is taken before the taps, so the check below proves both refusals
        // happen without calling the server.
        val before = server.requests().size
        a.findViewById<View>(R.id.enrollmentPinEntryProgressButton).tap()
        assertTrue(screen(a).contains(a.getString(R.string.promo_required)))
        field.setText("AB-12")
        a.findViewById<View>(R.id.enrollmentPinEntryProgressButton).tap()
        // AB-12 fails only because of its hyphen, so the alphanumeric message shows instead of the
        // required one.
        assertTrue(screen(a).contains(a.getString(R.string.alphanumeric)))
        assertEquals("nothing sent", before, server.requests().count())

        field.setText("NOSUCHCODE")
        a.findViewById<View>(R.id.enrollmentPinEntryProgressButton).tap()
        waitUntil("server error") { screen(a).contains("That promo code is not valid.") }
        // A refused code leaves the member on the entry page, so nothing is started.
        assertEquals(null, started(a))
    }

    /** Enters a valid promo code; returns the intent the promo code screen is started with. */
    private fun validPromoCode(a: PrepayActivity = promoEntry().first): Intent {
        editTexts(a.findViewById(R.id.llEnrollmentPinEntryContainer)).first().setText("welcome2027")
        a.findViewById<View>(R.id.enrollmentPinEntryProgressButton).tap()
        var next: Intent? = null
        waitUntil("promo code screen") { next = started(a); next != null }
        return next!!
    }

    @Test
    fun promoEntrySurvivesARecreation() {
        val c = prepayScreen()
        promoEntry(c.get())
        // The entry page was open when recreate ran. The new activity must show it again and still
        // be able to submit a code.
        c.recreate()
        waitUntil("promo entry again") { screen(c.get()).contains("Enter your promo code") }
        assertEquals(PromoCodeActivity::class.java.name, validPromoCode(c.get()).component!!.className)
    }

    @Test
    fun promoCodeScreenSurvivesARecreation() {
        // Built straight from the intent the entry page started, so the promo response arrives in
        // the extras just as it does on a device.
        val c = Robolectric.buildActivity(PromoCodeActivity::class.java, validPromoCode()).setup()
        waitUntil("partner detail") { c.get().findViewById<View>(R.id.rlPromoCodeService)?.visibility == View.VISIBLE }
        c.recreate()
        val p = c.get()
        waitUntil("partner detail again") { p.findViewById<View>(R.id.rlPromoCodeService)?.visibility == View.VISIBLE }
        assertEquals("\$14.99", p.findViewById<TextView>(R.id.price).text.toString())
        p.findViewById<View>(R.id.btnPromoCodeCta).tap()
        assertEquals(EnrollmentActivity::class.java.name, started(p)!!.component!!.className)
    }

    @Test
    fun validPromoCodeOpensPromoCodeScreenWithItsPartnerToPopupOrEnrollment() {
        val next = validPromoCode()
        assertEquals(PromoCodeActivity::class.java.name, next.component!!.className)
        // The promo response is carried in the extra keyed by the literal string
        // PromoCodeActivity.
        val response = next.getParcelableExtra<PromoCodeResponse>("PromoCodeActivity")!!
        assertEquals("Northwind Credit Union", response.validPartners!!.single().name)

        val p = open(PromoCodeActivity::class.java, next)
        waitUntil("partner detail") { p.findViewById<View>(R.id.rlPromoCodeService)?.visibility == View.VISIBLE }
        // Plan details starts the bundle popup. Its intent is read at once so the later enrolment
        // check gets the next one.
        p.findViewById<View>(R.id.btnPromoCodePlanDetails).tap()
        val popup = started(p)!!
        assertEquals(BundleDetailsPopupActivity::class.java.name, popup.component!!.className)
        assertEquals("\$14.99", p.findViewById<TextView>(R.id.price).text.toString())
        assertEquals(p.getString(R.string.promo_code_enroll), p.findViewById<Button>(R.id.btnPromoCodeCta).text.toString())
        p.findViewById<View>(R.id.btnPromoCodeCta).tap()
        val enroll = started(p)!!
        assertEquals(EnrollmentActivity::class.java.name, enroll.component!!.className)
        // The promo path sends subtype 1, whereas choosing Essentials in the picker sends 2.
        assertEquals(1, enroll.getIntExtra("subtype", -1))
    }
}
