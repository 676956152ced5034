/*
 * Checks that the app starts under Robolectric with ImcApplication and that the launch screen
 * inflates.
 */
package com.vellania.imc

import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.vellania.imc.activities.LaunchActivity
import com.vellania.imc.application.ImcApplication
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ImcTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsThroughManifestAndShowsLaunchLayout() {
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is ImcApplication)
        // setup drives the activity to the resumed state; use closes the controller once the
        // content frame has been found.
        Robolectric.buildActivity(LaunchActivity::class.java).setup().use { c ->
            assertNotNull(c.get().findViewById<FrameLayout>(R.id.flLaunchContent))
        }
    }
}
