/*
 * Launches the app from its launcher intent and prints a text dump of each screen whenever it
 * changes, until a deadline passes. The outer loop builds the activity named by the current
 * intent. The inner loop runs the main looper, prints and checks for a started activity.
 * Permission requests are granted in place, a start inside the package becomes the next intent,
 * and any other start ends the run.
 */
package com.vellania.imc

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app as Android would (launcher intent -> manifest -> ImcApplication -> LaunchActivity) under
 * Robolectric, with the backend stand-in, and prints what each screen shows as the app moves on.
 * Not a test (no assertion); run it with the README's start command. -Dstart.seconds sets how long it watches.
 */
@RunWith(ImcTestRunner::class)
class StartApp {
    @Test
    fun run() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Integer.getInteger reads the system property, so with no -Dstart.seconds the run watches
        // 20 s, and both loops stop at the same deadline.
        val seconds = Integer.getInteger("start.seconds", 20)
        val end = System.currentTimeMillis() + seconds * 1000L
        var last = ""
        while (System.currentTimeMillis() < end) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            while (System.currentTimeMillis() < end) {
                // Each pass advances the main looper's clock by 200 ms, then the sleep lets
                // background threads post their results back.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                Thread.sleep(100)
                val screen = describe(activity)
                if (screen != last) {
                    println(screen)
                    last = screen
                }
                // Starts made through the application context queue on its shadow, the rest on the
                // activity's, and taking one removes it from the queue.
                val next = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
                if (next?.action == "android.content.pm.action.REQUEST_PERMISSIONS") {
                    // the member answers the system's permission dialog with Allow
                    val request = shadowOf(activity).lastRequestedPermission
                    println("-> asks for ${request.requestedPermissions.joinToString()}: allowed")
                    shadowOf(app).grantPermissions(*request.requestedPermissions)
                    // A zero-filled result array reports every permission as granted, since
                    // PERMISSION_GRANTED is 0.
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        IntArray(request.requestedPermissions.size))
                    continue
                }
                if (next != null) {
                    println("-> starts ${next.component?.className ?: next.action} ${next.data ?: ""} ${next.extras?.keySet() ?: ""}")
                    // Only starts within this package are followed; an implicit intent or another
                    // app's activity ends the run.
                    if (next.component == null || next.component!!.packageName != app.packageName) return
                    intent = next
                    break
                }
            }
        }
    }

    /**
     * Lists the activity's class, then the text of each visible view depth-first: buttons in
     * brackets, other non-blank text views as they are; Button is tested first because it extends
     * TextView.
     */
    private fun describe(activity: Activity): String {
        val lines = mutableListOf("== ${activity.javaClass.simpleName}" + if (activity.isFinishing) " (finishing)" else "")
        fun walk(v: View) {
            // Returning here skips the whole subtree, so children of a hidden parent are never
            // listed.
            if (v.visibility != View.VISIBLE) return
            when (v) {
                is Button -> lines += "  [${v.text}]"
                is TextView -> if (v.text.isNotBlank()) lines += "  ${v.text}"
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return lines.joinToString("\n")
    }
}
