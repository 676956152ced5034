/*
 * Enrollment page contract that receives a loaded page with its branding and reports its page
 * type, with default helpers colouring TextViews from a theme.
 */
package com.vellania.imc.mvp.viewcontracts

import android.widget.TextView
import com.vellania.imc.api.dto.Branding
import com.fentara.enrollment.page.EnrollmentPage
import com.fentara.enrollment.page.PageType
import timber.log.Timber

interface EnrollmentPageView : BaseView {

    fun onPageLoaded(page: EnrollmentPage, branding: Branding)
    /**
     * By default this only logs the message via Timber at error level, so nothing is shown unless
     * an implementer overrides it.
     */
    fun onPageLoadError(message: String) {
        Timber.e("onPageLoadError: $message")
    }
    fun getPageType(): PageType?

    fun TextView.applyTitleTheme(theme: Branding.Theme) {
        setTextColor(theme.colors.textColor())
    }

    fun TextView.applySubtitleTheme(theme: Branding.Theme) {
        setTextColor(theme.colors.textColor())
    }

    fun TextView.applyTextItemTheme(theme: Branding.Theme) {
        setTextColor(theme.colors.textColor())
    }

    fun TextView.applyHandholdingTheme(theme: Branding.Theme) {
        setTextColor(theme.colors.textColor())
        // Only this helper also applies a font, the theme's small header, after setting the
        // colour.
        theme.fonts.headerSmall().applyToText(this)
    }
}
