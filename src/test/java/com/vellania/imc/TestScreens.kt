package com.vellania.imc

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fentara.widget.ProgressButton
import com.vellania.imc.activities.LoginActivity
import com.vellania.imc.activities.MainWebActivity
import com.vellania.imc.utils.Screen
import com.vellania.imc.webview.resourceclients.TimeoutDetectingImcResourceClient
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.server.StubServer
import java.io.ByteArrayInputStream
import java.time.Duration

/** [v] and every view under it. */
fun all(v: View): List<View> =
    listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

/** A tap as the user makes it: on a progress button the tap lands on its inner button. */
fun View.tap() = if (this is ProgressButton) button.performClick() else performClick()

fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

fun <A : Activity> open(cls: Class<A>, intent: Intent = Intent(ApplicationProvider.getApplicationContext(), cls)): A =
    Robolectric.buildActivity(cls, intent).setup().get()

/** Destroys [c]'s activity and builds it again from its saved state, as the system does after a rotation or process restore. */
fun <A : Activity> restored(c: ActivityController<A>, intent: Intent): A {
    val state = android.os.Bundle()
    c.pause().stop().saveInstanceState(state).destroy()
    return Robolectric.buildActivity(c.get().javaClass, intent).setup(state).get()
}

/** Signs in through LoginActivity's form as the member does; returns the intent it starts the home with. */
fun signInForHome(user: String = "member"): Intent {
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    fun edit(id: Int) = all(login.findViewById(id)).filterIsInstance<EditText>().firstOrNull()
    waitUntil("sign-in form") { edit(R.id.llLoginUsername) != null && edit(R.id.llLoginPassword) != null }
    edit(R.id.llLoginUsername)!!.setText(user)
    edit(R.id.llLoginPassword)!!.setText("Passw0rd!")
    // a tap within 3 s of the last one counts as a double tap, and Robolectric's clock starts near 0
    idle(4)
    login.findViewById<ProgressButton>(R.id.imcpb_login).button.performClick()
    val started = mutableListOf<Intent>()
    var home: Intent? = null
    try {
        waitUntil("sign-in to open the home") {
            generateSequence { shadowOf(login).nextStartedActivity }.forEach { started += it }
            home = started.firstOrNull { it.component?.className == MainWebActivity::class.java.name }
            home != null
        }
    } catch (e: AssertionError) {
        throw AssertionError("sign-in started ${started.map { it.component?.className ?: it.action }}; shows " +
            "${all(login.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text }}; " +
            "requests ${StubServer.start().requests()}")
    }
    return home!!
}

/** A fresh process: the home's static screen history starts from the sign-in. */
fun freshScreenHistory() {
    MainWebActivity::class.java.getDeclaredField("previouslySelected").apply { isAccessible = true }.set(null, Screen.LOGIN)
    MainWebActivity.screenHistory.clear()
}

/** The request and the answer with [status] and [headers] that a WebView hands its client when [url] answers. */
fun webAnswer(url: String, status: Int, headers: Map<String, String>): Pair<WebResourceRequest, WebResourceResponse> {
    val request = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
    val response = WebResourceResponse("text/html", "utf-8", 200, "OK", headers, ByteArrayInputStream(ByteArray(0)))
    // a redirect's status, which the public constructor refuses
    WebResourceResponse::class.java.getDeclaredField("mStatusCode").apply { isAccessible = true }.setInt(response, status)
    return request to response
}

/** What the WebView hands its timeout-detecting client when the answer to [url] arrives. */
fun answer(wv: WebView, url: String, status: Int, location: String? = null) {
    val (request, response) = webAnswer(url, status, location?.let { mapOf("location" to it) } ?: emptyMap())
    (shadowOf(wv).webViewClient as TimeoutDetectingImcResourceClient).onReceivedResponseHeaders(wv, request, response)
}
