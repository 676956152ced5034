/*
 * Base presenter that holds a weakly referenced view, loads branding for it and tracks Rx
 * subscriptions. setView stores the view and at once calls loadBranding. A cached branding is
 * delivered directly. Otherwise it is fetched from the Api, passed through withDemoColours and
 * cached. unsetView disposes the tracked subscriptions and drops the view, so later callbacks find
 * view null and do nothing.
 */
package com.vellania.imc.mvp.presenters

import android.os.SystemClock
import com.vellania.imc.api.Api
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.viewcontracts.BaseView
import com.vellania.imc.rx.errorhandling.exceptions.RxFatalException
import com.vellania.imc.skacore.util.UriUtils
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

abstract class BasePresenter<V : BaseView>(
        protected var mApi: Api,
        private val repo: ConfigsRepository
) {
    /**
     * A weak reference, so the presenter does not keep the view alive; it is null before setView
     * and after unsetView.
     */
    var viewReference: WeakReference<V>? = null
    protected var mBranding: Branding? = null

    /**
     * Null either when no view is set or when the referenced view has already been garbage
     * collected.
     */
    val view: V?
        get() = if (viewReference == null) null else viewReference!!.get()

    var lastTimeClicked: Long = 0
    protected var compositeDisposable: CompositeDisposable = CompositeDisposable()
    protected lateinit var brandingSubscription: Disposable

    var defaultInterval: Int = 3000

    fun setView(view: V) {
        this.viewReference = WeakReference(view)
        loadBranding()
    }

    open fun unsetView(view: V) {
        // clear disposes every tracked subscription but leaves the container usable, so a later
        // setView can add new ones.
        compositeDisposable.clear()
        viewReference?.clear()
        viewReference = null
    }

    protected open fun loadBranding() {
        // The cache is filled only after a successful load, so a failed load is retried on the
        // next setView.
        if (mBranding != null) {
            view?.onLoadedBranding(mBranding!!)
            return
        }

        val observable = mApi.getBranding(false)
                .flatMap { response ->
                    if(response.code()==200) {
                        Observable.just(response.body())
                    } else {
                        // Any code other than 200, such as 404, is reported to analytics and then
                        // becomes an error that reaches onBrandingLoadError.
                        ImcAnalyticsController.trackCommunicationError(null, UriUtils.appendPathAndQueryToBaseUrl("app/prelogin").toString())
                        Observable.error(RxFatalException("Unhandled response code ["+response.code()+"] when retrieving branding"))
                    }
                }

        brandingSubscription = observable
                .subscribe(
                        { response ->
                            mBranding = withDemoColours(response)
                            view?.onLoadedBranding(mBranding!!)
                        },
                        { error ->
                            view?.onBrandingLoadError(error)
                        }
                )
        compositeDisposable.add(brandingSubscription)
    }

    /** A selected demo configuration's colours replace the served ones; without one the branding stays as served. */
    protected fun withDemoColours(branding: Branding?): Branding? =
        if (repo.getDemoConfig() != null) repo.replaceKeyValues(branding!!) else branding

    // True when called again within defaultInterval milliseconds of the last accepted click
     fun isDoubleClick(): Boolean {
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the check. With 3000
        // ms, a click at 1000 after one accepted at 0 returns true and leaves lastTimeClicked
        // unchanged.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return true
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        return false
    }
}
