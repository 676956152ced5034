package com.vellania.imc

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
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
import com.vellania.imc.api.dto.Alert
import com.vellania.imc.fragments.BiometricPermFragment
import com.vellania.imc.fragments.PinEntryFragment
import com.vellania.imc.widgets.AlertsFrame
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
import org.robolectric.shadows.ShadowDialog
import standin.server.StubServer

/** The signed-in home: tabs, alerts, More items, messages, PIN or biometric offer, header refresh, log out. */
@RunWith(ImcTestRunner::class)
class MainWebTest {
    private val server = StubServer.start()
    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun reset() {
        server.reset()
    }

    /** Signs in through LoginActivity as the member does; returns the intent it starts the home with. */
    private fun signIn(user: String = "member"): Intent {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        fun edit(id: Int) = all(login.findViewById(id)).filterIsInstance<android.widget.EditText>().firstOrNull()
        waitUntil("sign-in form") { edit(R.id.llLoginUsername) != null && edit(R.id.llLoginPassword) != null }
        edit(R.id.llLoginUsername)!!.setText(user)
        edit(R.id.llLoginPassword)!!.setText("Passw0rd!")
        // a device has been up for more than the sign-in button's 3 s double-tap guard
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
        login.findViewById<com.fentara.widget.ProgressButton>(R.id.imcpb_login).button.performClick()
        val started = mutableListOf<Intent>()
        var next: Intent? = null
        try {
            waitUntil("sign-in to open the home") {
                generateSequence { shadowOf(login).nextStartedActivity }.forEach { started += it }
                next = started.firstOrNull { it.component?.className == MainWebActivity::class.java.name }
                next != null
            }
        } catch (e: AssertionError) {
            throw AssertionError("sign-in started ${started.map { it.component?.className ?: it.action }}; " +
                "shows ${all(login.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text }}")
        }
        return next!!
    }

    private fun home(user: String = "member"): ActivityController<MainWebActivity> {
        // a fresh process: the home's static screen history starts from the sign-in
        MainWebActivity::class.java.getDeclaredField("previouslySelected").apply { isAccessible = true }.set(null, com.vellania.imc.utils.Screen.LOGIN)
        MainWebActivity.screenHistory.clear()
        val c = Robolectric.buildActivity(MainWebActivity::class.java, signIn(user)).setup()
        waitUntil("alerts and More items") { alertsShown(c.get()) > 0 && moreRows(c.get()) > 0 }
        return c
    }

    /** Builds the options menu as the action bar does and taps the item titled [title]. */
    private fun tapMenu(a: Activity, title: String) {
        val menu = androidx.appcompat.view.menu.MenuBuilder(a).also { a.onCreateOptionsMenu(it) }
        val item = (0 until menu.size()).map { menu.getItem(it) as androidx.appcompat.view.menu.MenuItemImpl }.single { it.title == title }
        if (!item.invoke()) a.onOptionsItemSelected(item)
    }

    private fun all(v: View): List<View> =
        listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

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

    private fun alertsRecycler(a: MainWebActivity) = (field(a, "mAlertsFrame") as AlertsFrame).findViewById<RecyclerView>(R.id.rvAlertsFrameContent)
    private fun alertsShown(a: MainWebActivity) = alertsRecycler(a).adapter?.itemCount ?: 0
    private fun moreRows(a: MainWebActivity) = (field(a, "mMoreNavFrame") as View).findViewById<RecyclerView>(R.id.rvMoreNavFrameContent)?.adapter?.itemCount ?: 0
    private fun webView(frame: Any?) = (field(frame!!, "mWebView") as View).findViewById<WebView>(R.id.wvImcWebViewWebContent)
    private fun layout(v: View) { v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); v.layout(0, 0, 1080, 1920) }
    private fun serverAlerts(user: String = "member") =
        com.google.gson.JsonParser.parseString(server.member(user)).asJsonObject.getAsJsonArray("alerts").map { it.asJsonObject }

    @Test
    fun homeWithoutDashboardHasAlertsFirstAndMore() {
        server.setBrandingValue("isDashboardEnabled", false)
        val a = home().get()
        val menu = a.findViewById<BottomNavigationView>(R.id.bnvMainWeb).menu
        assertEquals(listOf("Alerts", "Finance", "Identity", "More"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.llMainWebBottomNavContainer).visibility)
    }
}
