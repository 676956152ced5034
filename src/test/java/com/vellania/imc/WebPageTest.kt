/*
 * Robolectric tests that open the web page screen with a title and URL, then check how its WebView
 * client routes loaded pages, redirects and clicked links. Each scenario builds a fresh activity
 * through open and drives its WebView. It then reads the next started activity and the finishing
 * state from Robolectric's shadows.
 */
package com.vellania.imc

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.vellania.imc.activities.LoginActivity
import com.vellania.imc.activities.MainWebActivity
import com.vellania.imc.activities.WebActivity
import com.vellania.imc.webview.resourceclients.TimeoutDetectingImcResourceClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream

/** The web page screen (WebActivity + ImcWebView) and the URL routing of its resource client. */
@RunWith(ImcTestRunner::class)
class WebPageTest {
    private val page = "https://portal.example/app/help"

    /**
     * setup() runs the activity up to resumed, so the page load has already begun when a test
     * reads the WebView. The returned pair gives each scenario the activity and its WebView
     * together.
     */
    private fun open(): Pair<WebActivity, WebView> {
        val web = Robolectric.buildActivity(WebActivity::class.java,
            WebActivity.getLaunchIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), "help center", page)).setup().get()
        return web to web.findViewById(R.id.wvImcWebViewWebContent)
    }

    @Test
    fun webPageLoadsItsUrlWithTitle() {
        val (web, wv) = open()
        assertEquals(page, shadowOf(wv).lastLoadedUrl)
        // The title is passed as "help center" and must read "Help Center", so each word is
        // expected to be capitalised.
        assertEquals("Help Center", web.title.toString())
        answer(wv, page, 200)
        // A 200 answer for the page's own URL must leave the screen open, unlike the routing cases
        // below.
        assertTrue(!web.isFinishing)
    }

    @Test
    fun answersRouteToSignInHomeOrTimeout() {
        // the portal's login page leads to the sign-in screen
        open().let { (web, wv) ->
            answer(wv, "https://portal.example/login", 200)
            // Routing both starts the next screen and finishes this one, so the started component
            // and isFinishing are each checked.
            assertEquals(LoginActivity::class.java.name, shadowOf(web).nextStartedActivity.component!!.className)
            assertTrue(web.isFinishing)
        }
        // the dashboard path, on any host, goes back to the home
        open().let { (web, wv) ->
            answer(wv, "https://member.portal.example/dashboard", 200)
            // Only the path decides here, because a subdomain host still leads to the home screen.
            assertEquals(MainWebActivity::class.java.name, shadowOf(web).nextStartedActivity.component!!.className)
            assertTrue(web.isFinishing)
        }
        // the page itself redirected to logout with cause timeout: sign in anew, in a new task
        open().let { (web, wv) ->
            answer(wv, page, 302, "https://portal.example/logout?cause=timeout")
            val next = shadowOf(web).nextStartedActivity
            assertEquals(LoginActivity::class.java.name, next.component!!.className)
            // The intent's flags are masked to these two so that other flags cannot fail the
            // check. Both must be set for the sign-in screen to replace the whole task.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            assertTrue(web.isFinishing)
        }
        // a redirect elsewhere, or of a page's part, is left to the page
        open().let { (web, wv) ->
            answer(wv, page, 302, "https://portal.example/app/help/faq")
            // The same timeout redirect on a stylesheet request must not route, because it answers
            // a part of the page rather than the page.
            answer(wv, "https://portal.example/css/site.css", 302, "https://portal.example/logout?cause=timeout")
            // A null next activity shows that neither answer started anything.
            assertEquals(null, shadowOf(web).nextStartedActivity)
        }
    }

    @Test
    fun linksRouteToPrivacyPageOrBrowserOrStayInPlace() {
        val (web, wv) = open()
        // The client is taken from the shadow so that shouldOverrideUrlLoading can be called
        // directly, without a real navigation.
        val client = shadowOf(wv).webViewClient
        // true means the client took over the link. For the privacy path it opens another
        // WebActivity, titled from R.string.privacy, with the link as its target URL.
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://portal.example/privacy-policy"))
        val privacy = shadowOf(web).nextStartedActivity
        assertEquals(WebActivity::class.java.name, privacy.component!!.className)
        assertEquals(web.getString(R.string.privacy), privacy.getStringExtra("EXTRA_KEY_ACTIVITY_TITLE"))
        assertEquals("https://portal.example/privacy-policy", privacy.getStringExtra("EXTRA_KEY_TARGET_URL"))

        // A link to another host leaves the app through an ACTION_VIEW intent carrying the URL.
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://news.example/story"))
        val browser = shadowOf(web).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://news.example/story", browser.dataString)

        // false leaves a link within the page's own section to the WebView itself, and no activity
        // is started.
        assertEquals(false, client.shouldOverrideUrlLoading(wv, "https://portal.example/app/help/faq"))
        assertEquals(null, shadowOf(web).nextStartedActivity)
    }
}
