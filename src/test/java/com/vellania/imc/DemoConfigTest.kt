/*
 * Exercises the branding-config screens end to end under Robolectric. Each test launches the
 * config activity from its manifest entry, drives whichever destination the navigation host shows
 * by clicking its views, and then checks both the screen and the configs repository. current finds
 * the shown destination, editText, fill and rows read or write its views, and save puts configs
 * straight into the repository before a launch. The repository and the StubServer are reset before
 * each test, so a launch with nothing saved opens the introduction and a launch with saved configs
 * opens the saved list.
 */
package com.vellania.imc

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fentara.widget.ProgressButton
import com.vellania.imc.activities.AppetizeConfigActivity
import com.vellania.imc.activities.LaunchActivity
import com.vellania.imc.activities.LoginActivity
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.data.BrandingConfig
import com.vellania.imc.data.Result
import com.vellania.imc.fragments.config.ConfigAddEditFragment
import com.vellania.imc.fragments.config.ConfigIntroductionFragment
import com.vellania.imc.fragments.config.detail.ConfigDetailFragment
import com.vellania.imc.fragments.config.list.SavedConfigsFragment
import com.vellania.imc.mvvm.AppetizeConfigViewModel
import com.vellania.imc.utils.ServiceLocator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.server.StubServer

@RunWith(ImcTestRunner::class)
class DemoConfigTest {
    /**
     * Getters rather than stored values, so each access reads the application and its
     * configsRepository afresh instead of keeping one taken before a reset.
     */
    private val app get() = ApplicationProvider.getApplicationContext<ImcApplication>()
    private val repo get() = app.configsRepository

    /**
     * Calls close first, so the repository is reset before each test as well as after it, then
     * clears the StubServer's recorded state.
     */
    @Before fun clean() { close(); StubServer.start().reset() }
    /**
     * The reset runs on a separate thread that is joined at once, so it has finished before the
     * caller goes on.
     */
    @After fun close() = kotlin.concurrent.thread { ServiceLocator.resetRepository() }.join()

    /** The demo entry of the manifest, started by name as the demo host starts it. */
    private fun start(waitForBranding: Boolean = true): ActivityController<AppetizeConfigActivity> {
        // Reads the activity's manifest entry through the package manager; getActivityInfo throws
        // NameNotFoundException when the activity is not declared.
        val entry = app.packageManager.getActivityInfo(ComponentName(app, AppetizeConfigActivity::class.java), 0)
        // An activity must be exported for an outside app to start it.
        assertTrue(entry.exported)
        // Starts it from an ACTION_MAIN intent naming the manifest's class name; setup drives
        // create, start, resume and visible.
        val c = Robolectric.buildActivity(AppetizeConfigActivity::class.java,
            Intent(Intent.ACTION_MAIN).setClassName(app, entry.name)).setup()
        // mBranding is read inside runCatching, so the wait ends only once reading it stops
        // throwing; a test whose branding fetch fails passes false, because this wait would then
        // never end.
        if (waitForBranding) waitUntil("branding") { runCatching { c.get().mBranding }.isSuccess }
        return c
    }

    /**
     * The destination the NavHostFragment in frgNavigationHost shows now, or null before
     * navigation has set one; the cast throws if that container holds another kind of fragment.
     */
    private fun current(a: AppetizeConfigActivity): Fragment? =
        (a.supportFragmentManager.findFragmentById(R.id.frgNavigationHost) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun editText(a: AppetizeConfigActivity, container: Int): EditText {
        // Depth-first search in child order, so a container holding two inputs yields the first
        // one.
        fun find(v: View): EditText? = if (v is EditText) v else (v as? ViewGroup)?.let { g ->
            (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        // Both !! throw when no destination is shown or the container has no EditText.
        return find(current(a)!!.requireView().findViewById<FrameLayout>(container))!!
    }

    /**
     * Sets the five inputs in this order; each setText notifies that input's TextWatchers as it
     * happens.
     */
    private fun fill(a: AppetizeConfigActivity, partner: String, brand: String, logo: String, primary: String, secondary: String) {
        editText(a, R.id.flPartnerName).setText(partner)
        editText(a, R.id.flBrandName).setText(brand)
        editText(a, R.id.flLogoLink).setText(logo)
        editText(a, R.id.flPrimaryColor).setText(primary)
        editText(a, R.id.flSecondaryColor).setText(secondary)
    }

    private fun rows(a: AppetizeConfigActivity): List<String> {
        val rv = current(a)!!.requireView().findViewById<RecyclerView>(R.id.rvBrandingConfigList)
        // RecyclerView adds row views only during layout, so it is measured unbounded and laid out
        // in a 1000 by 2000 box first; only rows that fit in that height are counted.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        // Each laid-out row's title, in screen order.
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.txtvBrandingConfigListItemTitle).text.toString() }
    }

    /**
     * Saves in argument order, each call blocking until the repository returns.
     */
    private fun save(vararg configs: BrandingConfig) = runBlocking { configs.forEach { repo.saveBrandingConfig(it) } }

    @Test
    fun introductionThenSavedConfigsListedByPartnerName() {
        start().use { c ->
            val a = c.get()
            waitUntil("introduction") { current(a) is ConfigIntroductionFragment }
            current(a)!!.requireView().findViewById<TextView>(R.id.txtvGetStarted).performClick()
            // Get started opens a dialog instead of moving to another destination.
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
        }
        // Zeta is saved before Acme, so the order checked below cannot come from insertion order.
        save(BrandingConfig("Zeta Bank", "Zeta ID", "https://cdn.example/z.png", "#112233", "#445566"),
            BrandingConfig("Acme Market", "Complete ID", "https://cdn.example/a.png", "#000000", "#FFFFFF"))
        start().use { c ->
            val a = c.get()
            // The destination and the two laid-out rows are waited for together.
            waitUntil("saved list") { current(a) is SavedConfigsFragment && rows(a).size == 2 }
            // Rows come back sorted by partner name.
            assertEquals(listOf("Acme Market", "Zeta Bank"), rows(a))
        }
    }

    @Test
    fun addEditDeleteWithUndo() {
        start().use { c ->
            val a = c.get()
            waitUntil("introduction") { current(a) is ConfigIntroductionFragment }
            current(a)!!.requireView().findViewById<View>(R.id.btnCreateConfig).performClick()
            waitUntil("add screen") { current(a) is ConfigAddEditFragment }
            val saveBtn = current(a)!!.requireView().findViewById<Button>(R.id.btnSaveConfig)
            // '#12345' has only five hex digits, so the primary colour preview must not be shown.
            fill(a, "Acme", "Complete ID", "https://cdn.example/a.png", "#12345", "#FFFFFF")
            assertFalse(current(a)!!.requireView().findViewById<ImageView>(R.id.imgvPrimaryPreview).visibility == View.VISIBLE)
            editText(a, R.id.flBrandName).setText("")
            assertFalse("an empty field keeps Save off", saveBtn.isEnabled)
            // Refills every field, now with a six-digit primary colour, which turns Save on.
            fill(a, "Acme", "Complete ID", "https://cdn.example/a.png", "#123456", "#FFFFFF")
            assertTrue(saveBtn.isEnabled)
            saveBtn.performClick()
            waitUntil("saved list") { current(a) is SavedConfigsFragment && rows(a) == listOf("Acme") }
            // single throws unless exactly one config is stored, so this also checks that Save
            // added exactly one.
            val saved = runBlocking { (repo.getBrandingConfigs() as Result.Success).data.single() }
            assertEquals("#123456", saved.primaryColor)

            // Edit: list -> detail -> edit -> detail shows the new brand.
            val rv = current(a)!!.requireView().findViewById<RecyclerView>(R.id.rvBrandingConfigList)
            // Opens the only row.
            rv.getChildAt(0).performClick()
            waitUntil("detail") { current(a) is ConfigDetailFragment &&
                current(a)!!.requireView().findViewById<TextView>(R.id.txtvDetailBrandName).text == "Complete ID" }
            current(a)!!.requireView().findViewById<Button>(R.id.btnEditConfig).performClick()
            waitUntil("edit screen") { current(a) is ConfigAddEditFragment && editText(a, R.id.flBrandName).text.toString() == "Complete ID" }
            val editSave = current(a)!!.requireView().findViewById<Button>(R.id.btnSaveConfig)
            assertFalse("nothing changed yet", editSave.isEnabled)
            editText(a, R.id.flBrandName).setText("Acme Shield")
            editSave.performClick()
            waitUntil("detail after edit") { current(a) is ConfigDetailFragment &&
                current(a)!!.requireView().findViewById<TextView>(R.id.txtvDetailBrandName).text == "Acme Shield" }
            // The edit kept the saved config's id and added no second config; single would throw
            // on two.
            assertEquals(saved.id, runBlocking { (repo.getBrandingConfigs() as Result.Success).data.single().id })

            // Delete, then undo from the snackbar.
            current(a)!!.requireView().findViewById<Button>(R.id.btnEditConfig).performClick()
            waitUntil("edit screen") { current(a) is ConfigAddEditFragment && editText(a, R.id.flBrandName).text.toString() == "Acme Shield" }
            val delete = current(a)!!.requireView().findViewById<TextView>(R.id.txtvDeleteConfig)
            // The delete link is shown when editing a config that is already saved.
            assertEquals(View.VISIBLE, delete.visibility)
            delete.performClick()
            // Confirms the delete in the dialog the link opened.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.llConfigAddEditBottomDialogAction).performClick()
            waitUntil("deleted") { runBlocking { (repo.getBrandingConfigs() as Result.Success).data.isEmpty() } }
            // The undo action is looked up in the activity's view tree, not in the destination's
            // view.
            waitUntil("undo") { a.findViewById<View>(R.id.btnWLSnackbarAction) != null }
            a.findViewById<Button>(R.id.btnWLSnackbarAction).performClick()
            // Undo brings back the config as last edited, with brand Acme Shield.
            waitUntil("restored") { runBlocking { (repo.getBrandingConfigs() as Result.Success).data.map { it.brandName } } == listOf("Acme Shield") }
        }
    }

    @Test
    fun deleteAllAndRepositoryRules() = runBlocking {
        val first = BrandingConfig("Acme", "Complete ID", "https://cdn.example/a.png", "#000000", "#FFFFFF")
        save(first, BrandingConfig("Beta", "Beta ID", "https://cdn.example/b.png", "#111111", "#222222"))
        // Saving a config with an id already stored replaces it (REPLACE on conflict).
        repo.saveBrandingConfig(first.copy(brandName = "Acme Shield"))
        val all = (repo.getBrandingConfigs() as Result.Success).data
        assertEquals(2, all.size)
        // copy keeps first's id, so the replaced entry is found by that id and carries the new
        // brand.
        assertEquals("Acme Shield", all.single { it.id == first.id }.brandName)
        // A missing id is an error result, not a crash.
        assertTrue(repo.getBrandingConfig("no-such-id") is Result.Error)
        start().use { c ->
            c.get().let { a ->
                val vm = androidx.lifecycle.ViewModelProvider(a, a.getViewModelFactoryForTest())
                    .get(AppetizeConfigViewModel::class.java)
                // ViewModelProvider returns the instance already in the activity's ViewModelStore
                // for this class if one exists, otherwise the factory builds it; deleting all must
                // then empty the repository.
                vm.deleteAllBrandingConfigs()
                waitUntil("all deleted") { runBlocking { (repo.getBrandingConfigs() as Result.Success).data.isEmpty() } }
            }
        }
    }

    @Test
    fun selectingAConfigRunsTheAppWithThatBrand() {
        val config = BrandingConfig("Acme", "Complete ID", "https://cdn.example/a.png", "#123456", "#654321")
        save(config)
        // No demo config is recorded before a config is launched.
        assertNull(repo.getDemoConfig())
        start().use { c ->
            val a = c.get()
            waitUntil("saved list") { current(a) is SavedConfigsFragment && rows(a).size == 1 }
            current(a)!!.requireView().findViewById<RecyclerView>(R.id.rvBrandingConfigList).getChildAt(0).performClick()
            waitUntil("detail") { current(a) is ConfigDetailFragment &&
                current(a)!!.requireView().findViewById<TextView>(R.id.txtvDetailPartnerName).text == "Acme" }
            // Launching records this config as the demo config and starts LaunchActivity with
            // CONFIG_SELECTED set.
            current(a)!!.requireView().findViewById<Button>(R.id.btnLaunchDemo).performClick()
            val next = shadowOf(a).nextStartedActivity
            assertEquals(LaunchActivity::class.java.name, next.component!!.className)
            assertTrue(next.getBooleanExtra("CONFIG_SELECTED", false))
            assertEquals(config, repo.getDemoConfig())
            // The launch it starts reaches the sign-in, whose button carries the configuration's primary colour.
            shadowOf(app).clearNextStartedActivities()
            // Grants the notification permission, so any check of it during the launch finds it
            // granted.
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            // Builds LaunchActivity from the very intent the detail screen started.
            Robolectric.buildActivity(LaunchActivity::class.java, next).setup()
            waitUntil("sign-in") { shadowOf(app).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
            val login = open(LoginActivity::class.java, shadowOf(app).nextStartedActivity)
            waitUntil("branded sign-in button") {
                // The config's primaryColor '#123456' must come back as the default colour of the
                // sign-in button's background tint.
                login.findViewById<ProgressButton>(R.id.imcpb_login).button.supportBackgroundTintList?.defaultColor == Color.parseColor("#123456") }
        }
    }

    @Test
    fun brandingFetchErrorState() {
        // The next GET of the prelogin path answers 500, so the branding fetch fails.
        StubServer.start().failNext("GET", "/app/prelogin", 500, "down")
        // Does not wait for branding, which this failure keeps from arriving.
        start(waitForBranding = false).use { c ->
            val vm = androidx.lifecycle.ViewModelProvider(c.get(), c.get().getViewModelFactoryForTest()).get(AppetizeConfigViewModel::class.java)
            waitUntil("branding error") { vm.brandingError.value == true }
            assertNull(vm.mBranding.value)
        }
    }

    /**
     * A factory built from the app's repository and this activity, for when the store does not yet
     * hold the view model.
     */
    private fun AppetizeConfigActivity.getViewModelFactoryForTest() =
        com.vellania.imc.utils.ViewModelFactory(app.configsRepository, this)
}
