package com.vellania.imc.mvp.presenters

import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.api.dto.Alert
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.other.RxUtils
import com.vellania.imc.mvp.other.UriHelper
import com.vellania.imc.mvp.viewcontracts.WebActivityView
import com.vellania.imc.utils.ext.debugExpireSessionClicked
import com.vellania.imc.utils.ext.handleLogout
import timber.log.Timber

class WebActivityPresenter(
    api: Api,
    private val session: Session,
    private val rxUtils: RxUtils,
    private val uriHelper: UriHelper,
    private val repo: ConfigsRepository
) : BasePresenter<WebActivityView>(api, repo),
    LogoutPresenter, InlineLoginPresenter {

    private var viewTitle: String? = null

    private var targetUrl: String? = null

    private var alert: Alert? = null

    private var isError = false

    private var isFirstLoadComplete = false

    private var activityResult: Int = 0

    private var trashIconColor: Int? = null

    override fun loadBranding() {
        super.loadBranding()
        val branding = mBranding
        // Stays null when no branding or colours are loaded.
        trashIconColor = branding?.theme?.colors?.headerFont()
    }

    /**
     * If no alert is set, the title and target URL are taken from the view instead.
     */
    fun setAlert(alert: Alert?) {
        this.alert = alert
        alert?.let {
            // An alert supplies the URL, and the result code follows its unread state.
            targetUrl = mApi.getContentUrl(it)
            when {
                it.isUnread -> setResultCode(8194)
                !it.isUnread -> setResultCode(8193)
            }
        }
    }

    fun getBrandName(): String? {
        return repo.getDemoConfig()?.brandName
    }

    fun setInitialState() {
        if (alert == null) {
            // Only without an alert do title and URL come from the view, so with an alert
            // viewTitle stays null.
            view?.run {
                val data = getTitleAndTargetUrlData()
                viewTitle = data.component1()
                targetUrl = data.component2()
            }
        }
        // With no target URL the initial views are never set up.
        targetUrl?.let {
            view?.setupInitialViews(alert != null, viewTitle, it)
        }
    }

    fun setupCreateOptionsMenu(isDebug: Boolean) {
        if (view == null) {
            return
        }
        // The main menu needs a valid session. The debug menu depends only on isDebug.
        if (session.hasValidSession()) {
            view?.setupMainMenu()
        }
        if (isDeletable()) view?.setupDeleteMenu(trashIconColor ?: android.graphics.Color.WHITE)
        if (isDebug) {
            view?.setupDebugMenu()
        }
    }

    fun loadStarted() {
        isError = false
    }

    fun loadFinished() {
        // Only the first load that finishes with no error since loadStarted updates the result,
        // because isError is reset there.
        if (!isError && !isFirstLoadComplete) {
            Timber.d("onLoadFinished: Alert was read")
            isFirstLoadComplete = true
            // The alert has now been shown, so it counts as read whatever it was before.
            alert?.let { setResultCode(8193) }
        }
    }

    fun loadError() {
        isError = true
        // An error before any successful load sets the unread result code.
        if (!isFirstLoadComplete) {
            setResultCode(8194)
        }
    }

    override fun logout() {
        val disposable = view.handleLogout(mApi, session, rxUtils)
        compositeDisposable.add(disposable)
    }

    // 0x2100 is the "deleted" flag, kept across result code changes
    fun deleteMenuItemClicked(shouldDelete: Boolean) {
        Timber.d("setResultCodeForDelete() called with: shouldDelete = [$shouldDelete]")
        if (shouldDelete) {
            setResultCode(activityResult or 0x2100)
        } else {
            setResultCode(activityResult and 0x2100.inv())
        }
    }

    fun debugExpireSessionClicked() {
        debugExpireSessionClicked(mApi, rxUtils)
    }

    fun receivedTimeout(cause: String?) {
        view?.navigateToLoginForNewSession()
    }

    override fun receivedActivityResult(requestCode: Int, resultCode: Int) {
        // 4096: re-authentication request; 4097: authenticated, 4098: cancelled
        if (requestCode == 4096) {
            // Other result codes are ignored.
            when (resultCode) {
                4097 -> {
                    Timber.d("onActivityResult: Re-authentication SUCCESSFUL!")
                    view?.reloadView()
                }
                4098 -> {
                    Timber.d("onActivityResult: Re-authentication cancelled")
                    view?.killApp()
                }
            }
        }
    }

    private fun setResultCode(resultCode: Int) {
        // The 0x2100 bits survive each change. For example, 0x2102 set to 8193 (0x2001) becomes
        // 0x2101.
        activityResult = (activityResult and 0x2100) or resultCode
        Timber.d("setResultCode() called with: resultCode = [%8x], is actually = [%8x]", resultCode, activityResult)
        view?.setActivityResult(activityResult)
    }

    private fun isDeletable(): Boolean {
        return alert?.isDeletable ?: false
    }
}
