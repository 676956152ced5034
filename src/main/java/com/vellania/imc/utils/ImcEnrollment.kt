/*
 * Turns the page's input row into a keyboard submit: pressing Done calls the presenter's
 * call-to-action for the given view, and repeated presses within three seconds are ignored.
 */
package com.vellania.imc.utils

import android.os.SystemClock
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout

import com.vellania.imc.mvp.presenters.EnrollmentPagePresenter
import com.vellania.imc.mvp.viewcontracts.EnrollmentPageView

fun setImeOptionsDone(view: View, presenter: EnrollmentPagePresenter, enrollmentPageView: EnrollmentPageView) {
    (view as LinearLayout).getChildAt(1).let { it as EditText }.apply {
        imeOptions = EditorInfo.IME_ACTION_DONE
        // Captured by the listener, so each call keeps its own throttle timestamp.
        var lastTimeClicked = 0L
        var defaultInterval: Int = 3000
        setOnEditorActionListener { v, actionId, event ->
            var processed = false

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // add interval to prevent double click to apply
                if ((SystemClock.elapsedRealtime() - lastTimeClicked) < defaultInterval) {
                    return@setOnEditorActionListener false
                }

                lastTimeClicked = SystemClock.elapsedRealtime()
                presenter.ctaClickedOnView(enrollmentPageView)
                processed = true
            }

            return@setOnEditorActionListener processed
        }
    }
}
