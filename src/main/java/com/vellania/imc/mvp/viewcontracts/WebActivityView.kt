package com.vellania.imc.mvp.viewcontracts

import com.vellania.imc.mvp.presenters.InlineLoginView

interface WebActivityView : BaseView, LogoutView, InlineLoginView {
    fun setupMainMenu()
    /**
     * Both parts are nullable, matching the title and targetUrl parameters of setupInitialViews.
     */
    fun getTitleAndTargetUrlData(): Pair<String?, String?>

    /**
     * Handles the Delete Menu when viewing an Alert.
     *
     * @param color The color value to tint the Delete Icon.
     */
    fun setupDeleteMenu(color: Int)
    fun setupDebugMenu()
    fun setupInitialViews(isAlertDetailView: Boolean, title: String?, targetUrl: String)
    fun setActivityResult(result: Int)
}
