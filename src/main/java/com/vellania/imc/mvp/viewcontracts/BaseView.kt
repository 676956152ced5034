package com.vellania.imc.mvp.viewcontracts

import android.view.View
import com.vellania.imc.api.dto.Branding

/**
 * Simple base interface for the MVP-based views (views being Activities, Fragments, etc.) for things which
 * apply to most/all views
 */
interface BaseView {

    /**
     * Called when loading some content in a view begins
     */
    fun loadStarted()

    /**
     * Called when loading some content in a view ends
     */
    fun loadEnded()

    /**
     * Gets the view to display our error box in
     */
    fun getErrorView(): View?

    /**
     * Shows a default error message in this view
     */
    fun showError(title: String?, message: String?)

    /**
     * Called when the branding for the current environment has been loaded
     */
    fun onLoadedBranding(branding: Branding)

    /**
     * Called when the branding for the current environment could not be loaded
     */
    fun onBrandingLoadError(error: Throwable?)

}
