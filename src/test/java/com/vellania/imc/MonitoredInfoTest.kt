/*
 * Exercises the monitored-information screen reached from the profile: its lists and completion
 * percentage, and adding, editing, deleting and opting out of item types. It also covers each
 * type's field errors, linking, confirming and unlinking a social account, the result sent back,
 * and pages kept across a rebuild. monitoredInfoScreen() signs in, opens the profile, waits for
 * its data, taps the entry and builds the activity from the intent the profile started, then waits
 * for the loading overlay to go. Outcomes are checked on screen and in the member JSON the server
 * returns, mostly by waiting for a condition.
 */
package com.vellania.imc

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellania.imc.activities.profile.ProfileActivity
import com.vellania.imc.fragments.ConfirmSocialMediaFragment
import com.vellania.imc.fragments.profile.AddMonitoredInfoItemFragment
import com.vellania.imc.fragments.profile.EditMonitoredInfoFragment
import com.vellania.imc.fragments.profile.MonitoredInfoItemFragment
import com.vellania.imc.fragments.profile.SocialMediaItemFragment
import com.vellania.imc.mvvm.ModifiedMonitoredInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.server.StubServer

@RunWith(ImcTestRunner::class)
class MonitoredInfoTest {
    /**
     * A getter, so every use of server calls StubServer.start() again instead of holding one
     * reference.
     */
    private val server get() = StubServer.start()

    private fun monitoredInfo(): ModifiedMonitoredInfoActivity = monitoredInfoScreen().first.get()

    /** Profile -> Monitored info, with the extras the profile hands on; also gives the intent, to rebuild the screen with. */
    private fun monitoredInfoScreen(): Pair<ActivityController<ModifiedMonitoredInfoActivity>, Intent> {
        Screens.signIn()
        val p = Screens.open(ProfileActivity::class.java)
        Screens.waitFor(p, "Monitored information")
        // The entry is tapped only once the profile holds its subscriber info, its completion and
        // a non-empty list of identity items.
        waitUntil("profile data") { p.subscriberInfoItem != null && p.mProfileCompletion != null && p.identityMonitoredInfoItems.isNotEmpty() }
        Screens.tap(p, "Monitored information")
        // The intent the profile started; the !! throws if the tap started nothing.
        val intent = Screens.started(p)!!
        // The intent is returned with the controller, so restored() can rebuild the screen from
        // it.
        val c = Robolectric.buildActivity(ModifiedMonitoredInfoActivity::class.java, intent).setup()
        Screens.waitFor(c.get(), "Passports")
        loaded(c.get())
        return c to intent
    }

    private fun loaded(m: ModifiedMonitoredInfoActivity) =
        waitUntil("loaded") { m.findViewById<View>(R.id.flModifiedMonitoredInfoLoading).visibility == View.GONE }

    /**
     * Takes the most recently added fragment of the type, for when pages are stacked; it throws if
     * there is none.
     */
    private inline fun <reified F> fragment(m: Activity): F =
        (m as ModifiedMonitoredInfoActivity).supportFragmentManager.fragments.filterIsInstance<F>().last()

    private fun save(m: Activity, id: Int) {
        m.findViewById<Button>(id).performClick()
        // Running the main looper right after the click lets the save's validation and posted work
        // finish before errors are read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun listsShowIdentityFinancialSocialAndCompletion() {
        val m = monitoredInfo()
        val s = Screens.screen(m)
        println("LISTS\n$s")
        for (t in listOf("Email addresses", "Phone numbers", "Passports", "Credit cards", "Bank accounts")) assertTrue(s, s.contains(t))
        // The completion is checked only as some number followed by %.
        assertTrue(s, Regex("\\d+%").containsMatchIn(s))
        m.findViewById<View>(R.id.txtvModifiedMonitoredInfoActAddMissing).performClick()
        assertEquals("com.vellania.imc.activities.profile.MissingItemsActivity", Screens.started(m)!!.component!!.className)
    }

    @Test
    fun addPassportValidatesThenServerKeepsIt() {
        val m = monitoredInfo()
        Screens.tap(m, "Passports")
        waitUntil("add page") { m.supportFragmentManager.fragments.any { it is AddMonitoredInfoItemFragment } }
        val add = fragment<AddMonitoredInfoItemFragment>(m)
        println("ADD\n" + Screens.screen(m))
        save(m, R.id.btnAddMonitoredItemSave)
        // The first save is made empty, so the passport field must show the required error.
        assertEquals("This field is required", add.mPassportField!!.errorMessage)
        add.mPassportField!!.inputEditText.setText("x1234567")
        save(m, R.id.btnAddMonitoredItemSave)
        // Upper or lower case is accepted, so the check does not depend on the case the number is
        // stored in.
        waitUntil("passport on server") { server.member("member").contains("X1234567") || server.member("member").contains("x1234567") }
        println("AFTER ADD " + server.member("member"))
        waitUntil("list reloaded") { m.findViewById<View>(R.id.flModifiedMonitoredInfoLoading).visibility == View.GONE }
        println("AFTER ADD SCREEN\n" + Screens.screen(m))
    }

    @Test
    fun editAndDeleteDriversLicence() {
        val m = monitoredInfo()
        Screens.tap(m, "Driver's licenses")
        waitUntil("item page") { m.supportFragmentManager.fragments.any { it is MonitoredInfoItemFragment } }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        println("ITEM\n" + Screens.screen(m))
        val rv = fragment<MonitoredInfoItemFragment>(m).requireView().findViewById<RecyclerView>(R.id.rvMonitoredItems)
        waitUntil("rows") { rv.childCount > 0 }
        // The first row's edit_email view opens the edit page for that driver's license.
        rv.getChildAt(0).findViewById<View>(R.id.edit_email).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val edit = fragment<EditMonitoredInfoFragment>(m)
        println("EDIT\n" + Screens.screen(m))
        edit.mDriversLicenseField!!.inputEditText.setText("D7654321")
        // The state field is set through value rather than by typing.
        edit.mStateField!!.value = "CA"
        save(m, R.id.btnEditMonitoredItemSave)
        waitUntil("edited on server") { server.member("member").contains("D7654321") }
        println("AFTER EDIT " + server.member("member"))
        waitUntil("reloaded") { m.findViewById<View>(R.id.flModifiedMonitoredInfoLoading).visibility == View.GONE }
        Screens.tap(m, "Driver's licenses")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val rv2 = fragment<MonitoredInfoItemFragment>(m).requireView().findViewById<RecyclerView>(R.id.rvMonitoredItems)
        waitUntil("rows") { rv2.childCount > 0 }
        rv2.getChildAt(0).findViewById<View>(R.id.delete_email).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        println("DELETE DIALOG\n" + Screens.screen(m))
        // The delete question is a DialogFragment either at the top level or one level down in a
        // child manager; both are searched for txtvYesDelete, and first() throws if none is found.
        val yes = m.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .mapNotNull { (it as? androidx.fragment.app.DialogFragment)?.dialog?.findViewById<View>(R.id.txtvYesDelete) }.first()
        yes.performClick()
        waitUntil("deleted on server") { !server.member("member").contains("D7654321") }
        // the delete after the edit reloads the list: no driver's license left, the loader gone
        waitUntil("list reloaded") { m.findViewById<View>(R.id.flModifiedMonitoredInfoLoading).visibility == View.GONE && m.mIdentityMonitoredInfoItems.any { it.type.name == "drivers" && it.count == 0 } }
    }

    private fun dialogYes(m: ModifiedMonitoredInfoActivity) {
        // The first idle lets the dialog appear; the second runs what the Yes click posts.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        m.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .mapNotNull { (it as? androidx.fragment.app.DialogFragment)?.dialog?.findViewById<View>(R.id.txtvYesDelete) }.first().performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun socialAccount(provider: String) =
        Regex("\\{[^{}]*\"providerName\":\"$provider\"[^{}]*}").find(server.member("member"))?.value

    @Test
    fun socialAccountLinksThroughTheOptInPageThenConfirmsAndUnlinks() {
        val m = monitoredInfo()
        val s = Screens.screen(m)
        // Twitter shows one linked account and Facebook shows Add.
        assertTrue(s, s.contains("Twitter\n1") && s.contains("Facebook\nAdd"))
        Screens.tap(m, "Facebook")
        val optIn = Screens.started(m)!!
        assertEquals(com.zalmeto.epsintegration.services.socialMedia.OptInActivity::class.java.name, optIn.component!!.className)
        // the member finishes the provider's page (the browser loads it), and the opt-in screen reports COMPLETED
        java.net.URL(optIn.getStringExtra("url")).readText()
        // The opt-in activity's result is fed back by hand with OUTCOME set to COMPLETED.
        shadowOf(m).receiveResult(optIn, Activity.RESULT_OK, Intent().putExtra("OUTCOME", "COMPLETED"))
        waitUntil("linked on server") { server.member("member").contains("\"facebook\"") }
        // the linked account comes back unconfirmed: the confirmation page shows it
        waitUntil("confirmation") { m.supportFragmentManager.fragments.any { it is ConfirmSocialMediaFragment && it.view != null } }
        val confirm = fragment<ConfirmSocialMediaFragment>(m).requireView()
        // The confirmation page shows the handle of the account just linked.
        assertEquals("@alexmorgan", confirm.findViewById<TextView>(R.id.txtv_social_media_name).text.toString())
        confirm.findViewById<View>(R.id.social_media_confirm_button).performClick()
        waitUntil("confirmed on server") { socialAccount("facebook")!!.contains("\"status\":\"confirmed\"") }
        // the confirmed account is listed as monitored, and unlinking it (with its confirmation) removes it
        // the app's reloads after the confirmation are answered before the member taps again
        waitUntil("reloads answered") { val n = server.requests().size; Thread.sleep(300); shadowOf(android.os.Looper.getMainLooper()).idle(); server.requests().size == n }
        val social = fragment<SocialMediaItemFragment>(m).requireView().findViewById<RecyclerView>(R.id.rvSocialMediaAccounts)
        // Measuring and laying out on every try is what makes the list create its row.
        waitUntil("monitored account") { social.measure(0, 0); social.layout(0, 0, 1080, 2000); social.childCount == 1 }
        social.getChildAt(0).findViewById<View>(R.id.unlink_account).performClick()
        dialogYes(m)
        waitUntil("unlinked on server") { socialAccount("facebook") == null }
        assertTrue(socialAccount("twitter") != null)
    }

    @Test
    fun elementTypesShowTheirFieldErrors() {
        val m = monitoredInfo()
        val required = m.getString(R.string.monitored_field_required)
        fun addPage(title: String): AddMonitoredInfoItemFragment {
            // Removing any earlier add or item page with commitNow means the isResumed check below
            // cannot be met by an old page.
            m.supportFragmentManager.fragments.filter { it is AddMonitoredInfoItemFragment || it is MonitoredInfoItemFragment }
                .forEach { m.supportFragmentManager.beginTransaction().remove(it).commitNow() }
            Screens.tap(m, title)
            waitUntil("$title page") { m.supportFragmentManager.fragments.any { (it is AddMonitoredInfoItemFragment || it is MonitoredInfoItemFragment) && it.isResumed } }
            // A type that already has items opens its item page; the addItemCta then leads to the
            // add page.
            if (m.supportFragmentManager.fragments.none { it is AddMonitoredInfoItemFragment }) {
                fragment<MonitoredInfoItemFragment>(m).requireView().findViewById<View>(R.id.addItemCta).performClick()
                waitUntil("$title add page") { m.supportFragmentManager.fragments.any { it is AddMonitoredInfoItemFragment && it.isResumed } }
            }
            // Each page is saved once while empty, so its required errors are set when the
            // fragment is returned.
            return fragment<AddMonitoredInfoItemFragment>(m).also { save(m, R.id.btnAddMonitoredItemSave) }
        }
        // Saved empty, each type's own fields say they are required, and nothing reaches the server.
        val before = server.member("member")
        // Maps each type's title to the fields its add page must mark as required.
        val fields = mapOf<String, (AddMonitoredInfoItemFragment) -> List<com.fentara.enrollment.fields.BaseFormField<*>?>>(
            "Driver's licenses" to { listOf(it.mDriversLicenseField, it.mStateField) },
            "National ID numbers" to { listOf(it.mNationalIdField, it.mCountryField) },
            "Medical ID numbers" to { listOf(it.mMedicalIdField) },
            "Bank accounts" to { listOf(it.mRoutingField, it.mAccountField) },
            "Phone numbers" to { listOf(it.mValueField) },
            "International bank accounts" to { listOf(it.mValueField) },
            "Retail cards" to { listOf(it.mValueField) },
            "Credit cards" to { listOf(it.mCreditField) },
            "Email addresses" to { listOf(it.newEmailField, it.confirmEmailField) })
        for ((title, of) in fields) {
            val add = addPage(title)
            for (f in of(add)) assertEquals(title, required, f!!.errorMessage)
        }
        // A card number that fails the Luhn check, a malformed email, and two emails that differ each show their error.
        var add = addPage("Credit cards")
        // One digit off a valid test card number, so the number fails the check.
        add.mCreditField!!.inputEditText.setText("4111111111111112")
        save(m, R.id.btnAddMonitoredItemSave)
        assertEquals(m.getString(R.string.monitored_card_invalid), add.mCreditField!!.errorMessage)
        add = addPage("Email addresses")
        add.newEmailField!!.inputEditText.setText("alex@mail")
        add.confirmEmailField!!.inputEditText.setText("alex@mail")
        save(m, R.id.btnAddMonitoredItemSave)
        assertTrue(add.newEmailField!!.errorMessage!!.startsWith("Please enter a valid email address"))
        add.newEmailField!!.inputEditText.setText("sam@mail.example")
        // The confirmation differs from the first email only in its last letters, so only the
        // mismatch error is expected on the confirm field.
        add.confirmEmailField!!.inputEditText.setText("sam@mail.exampel")
        save(m, R.id.btnAddMonitoredItemSave)
        assertEquals(m.getString(R.string.monitored_email_mismatch), add.confirmEmailField!!.errorMessage)
        assertEquals(before, server.member("member"))
    }

    @Test
    fun optOutOfPassportsThenBackIn() {
        val m = monitoredInfo()
        Screens.tap(m, "Passports")
        waitUntil("add page") { m.supportFragmentManager.fragments.any { it is AddMonitoredInfoItemFragment } }
        m.findViewById<View>(R.id.txtvAddMonitoredItemOptOut).performClick()
        // Spaces are removed first, so the check does not depend on how the JSON is spaced.
        waitUntil("opted out on server") { server.member("member").replace(" ", "").contains("\"optOutElements\":[\"passport\"]") }
        waitUntil("opt-outs shown") { m.mIdentityMonitoredInfoItems.any { it.type.name == "passport" && it.optedOut } }
        waitUntil("reloaded") { m.findViewById<View>(R.id.flModifiedMonitoredInfoLoading).visibility == View.GONE }
        println("OPTED OUT\n" + Screens.screen(m))
        Screens.tap(m, "Passports")
        waitUntil("item page") { m.supportFragmentManager.fragments.any { it is MonitoredInfoItemFragment && it.isResumed } }
        fragment<MonitoredInfoItemFragment>(m).requireView().findViewById<View>(R.id.addItemCta).performClick()
        waitUntil("add page") { m.supportFragmentManager.fragments.any { it is AddMonitoredInfoItemFragment && it.isResumed } }
        // Once the type is opted out, the same link offers to monitor it again; tapping it empties
        // optOutElements.
        assertEquals("Monitor this type again", m.findViewById<TextView>(R.id.txtvAddMonitoredItemOptOut).text.toString())
        m.findViewById<View>(R.id.txtvAddMonitoredItemOptOut).performClick()
        waitUntil("opted back in") { server.member("member").replace(" ", "").contains("\"optOutElements\":[]") }
    }

    @Test
    fun backReturnsSubscriberInfo() {
        val m = monitoredInfo()
        m.onBackPressed()
        // Back sets RESULT_OK with a SUBSCRIBER_INFO extra for the profile.
        val result = shadowOf(m).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(m).resultCode)
        assertTrue(result.hasExtra("SUBSCRIBER_INFO"))
    }

    @Test
    fun socialAccountPageAndItsUnlinkDialogComeBackAfterARecreation() {
        val (c, intent) = monitoredInfoScreen()
        Screens.tap(c.get(), "Twitter")
        val social = fragment<SocialMediaItemFragment>(c.get()).requireView().findViewById<RecyclerView>(R.id.rvSocialMediaAccounts)
        waitUntil("monitored account") { social.measure(0, 0); social.layout(0, 0, 1080, 2000); social.childCount == 1 }
        // The unlink question is opened before the rebuild, so it must come back with the page.
        social.getChildAt(0).findViewById<View>(R.id.unlink_account).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // the process is restored: the screen comes back from its saved state
        val m = restored(c, intent)
        loaded(m)
        assertEquals("Twitter", fragment<SocialMediaItemFragment>(m).requireView().findViewById<TextView>(R.id.tbSocialMediaTitle).text.toString())
        // The question is found again after the rebuild; the !! throws if its text is missing.
        Screens.find(m, "Unlink Twitter?")!!
        dialogYes(m)
        waitUntil("unlinked on server") { socialAccount("twitter") == null }
    }

    @Test
    fun passportAddPageComesBackAfterARecreationAndStillSaves() {
        val (c, intent) = monitoredInfoScreen()
        Screens.tap(c.get(), "Passports")
        waitUntil("add page") { c.get().supportFragmentManager.fragments.any { it is AddMonitoredInfoItemFragment } }
        // The add page is open when the screen is rebuilt.
        val m = restored(c, intent)
        loaded(m)
        // the list page under it does not open a second add page
        assertEquals(1, m.supportFragmentManager.fragments.count { it is AddMonitoredInfoItemFragment })
        assertEquals(View.VISIBLE, m.findViewById<View>(R.id.flFragment).visibility)
        // The add page keeps its passport title after the rebuild.
        assertEquals(m.getString(R.string.passport_add), m.findViewById<TextView>(R.id.tbTitleAddMonitoredItem).text.toString())
        fragment<AddMonitoredInfoItemFragment>(m).mPassportField!!.inputEditText.setText("x1234567")
        save(m, R.id.btnAddMonitoredItemSave)
        waitUntil("passport on server") { server.member("member").contains("X1234567") || server.member("member").contains("x1234567") }
    }

    @Test
    fun driversLicenceEditPageComesBackAfterARecreationAndStillSaves() {
        val (c, intent) = monitoredInfoScreen()
        Screens.tap(c.get(), "Driver's licenses")
        waitUntil("item page") { c.get().supportFragmentManager.fragments.any { it is MonitoredInfoItemFragment } }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val rv = fragment<MonitoredInfoItemFragment>(c.get()).requireView().findViewById<RecyclerView>(R.id.rvMonitoredItems)
        waitUntil("rows") { rv.childCount > 0 }
        // The edit page is open when the screen is rebuilt; afterwards both the item page and the
        // edit page are expected back.
        rv.getChildAt(0).findViewById<View>(R.id.edit_email).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val m = restored(c, intent)
        loaded(m)
        assertEquals("Driver's licenses", fragment<MonitoredInfoItemFragment>(m).requireView().findViewById<TextView>(R.id.tbTitleMonitoredItem).text.toString())
        assertEquals(View.VISIBLE, m.findViewById<View>(R.id.flFragment).visibility)
        val edit = fragment<EditMonitoredInfoFragment>(m)
        edit.mDriversLicenseField!!.inputEditText.setText("D7654321")
        edit.mStateField!!.value = "CA"
        save(m, R.id.btnEditMonitoredItemSave)
        waitUntil("edited on server") { server.member("member").contains("D7654321") }
    }
}
