/*
 * Starts each widget's loading animation on the main thread, staggered by list position: one
 * runnable is posted through a main-looper executor and schedules a delayed post per widget.
 */
package com.zalmeto.epswidgetlibrary

import android.os.Handler
import android.os.Looper
import com.zalmeto.epswidgetlibrary.contract.WLWidget
import java.util.concurrent.Executor

class WidgetAnimationManager(private val widgets: ArrayList<WLWidget<*>> = arrayListOf()) {

    private val executor by lazy {
        MainThreadExecutor()
    }

    fun startAnimation() {
        executor.execute {
            // The delay is 200 ms times the index, so index 0 starts at once and index 2 at 400
            // ms.
            widgets.forEachIndexed { index, widget ->
                Handler().postDelayed({
                    widget.startLoadingAnimation()
                }, (200 * index).toLong()) // Add specific delay for each of the widgets
            }
        }
    }

    private class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable?) {
            command?.let { mainThreadHandler.post(command) }
        }
    }
}
