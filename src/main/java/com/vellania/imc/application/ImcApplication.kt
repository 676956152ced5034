/*
 * Application subclass that builds the Dagger object graph, injects its own Session, starts the
 * analytics, monitoring and icon libraries, and picks a locale from the supported list. The order
 * in onCreate matters: lifecycle callbacks are registered, then the graph is built, then this
 * instance is injected, and only then do the libraries start and the locale get chosen. Started
 * activities are counted so that a return from the background can be reported as a manual app
 * open. A Handler loop can poll session validity and send the user to LaunchActivity. The class
 * also acts as Datadog's fragment predicate.
 */
package com.vellania.imc.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.LocaleList
import androidx.fragment.app.Fragment
import com.vellania.imc.BuildConfig
import com.vellania.imc.activities.LaunchActivity
import com.vellania.imc.api.Session
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.di.getModules
import com.vellania.imc.fragments.PinEntryFragment
import com.vellania.imc.skacore.SkActivityManager
import com.vellania.imc.skacore.widget.ErrorBannerGenerator
import com.vellania.imc.utils.ServiceLocator
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.RumMonitor
import com.datadog.android.rum.tracking.ComponentPredicate
import com.datadog.android.rum.tracking.MixedViewTrackingStrategy
import com.joanzapata.iconify.Iconify
import com.joanzapata.iconify.fonts.FontAwesomeModule
import dagger.ObjectGraph
import java.util.Locale
import javax.inject.Inject
import sdk.pendo.io.Pendo

class ImcApplication : Application(), ImcActivityLifecycle, ComponentPredicate<Fragment> {
    private var mObjectGraph: ObjectGraph? = null
    companion object {
        /**
         * Count of activities started but not yet stopped; 0 means none of the app's activities
         * are visible.
         */
        private var numberOfStartedActivities: Int = 0
        /**
         * Set through setEnteredThroughLauncher to suppress the manual app-open event, and cleared
         * when the started count drops back to 0.
         */
        private var enteredThroughLauncher: Boolean = false
        fun setEnteredThroughLauncher() {
            enteredThroughLauncher = true
        }
        @JvmStatic
        lateinit var app: ImcApplication
        /**
         * Simple class name of the most recently created activity; it changes only in
         * onActivityCreated, so it stays the same when the user returns to an earlier activity.
         */
        var currentActivity: String  = ""
            private set
    }
    var selectedLocale: Locale? = null
    lateinit var handler: Handler
    private lateinit var runnableCode: Runnable
    /**
     * Reads the device-wide locale list from the system resources, not the app's own
     * configuration.
     */
    private fun getPreferredLanguages(): LocaleList{
        return Resources.getSystem().configuration.locales
    }

    @Inject
    lateinit var session: Session

    /**
     * Looked up through ServiceLocator on every access; the value is not cached here.
     */
    val configsRepository: ConfigsRepository
        get() {
            return ServiceLocator.provideConfigsRepository(this)
        }

    init {
        app = this
    }

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)
        setupObjectGraph()
        // Must follow setupObjectGraph, because inject does nothing while mObjectGraph is null and
        // session would stay uninitialized.
        inject(this)
        setupThirdPartyLibraries()
        setSelectedLocale()
    }

    private fun setSelectedLocale() {
        val locales = BuildConfig.SUPPORTED_LANGUAGES
        val locale_array : MutableList<String?> = mutableListOf()
        for(item in locales){
            // Each entry is split into a two-letter language and a region taken from index 3 on,
            // so an entry such as en_US gives language en and region US.
            locale_array.add(Locale.Builder().setLanguage(item.substring(0, 2)).setRegion(item.substring(3)).build().toString())}
        var arr = locale_array.toTypedArray()
        // getFirstMatch returns the supported locale that best matches the user's preference
        // order.
        val locale = getPreferredLanguages().getFirstMatch(arr)
        val config = Configuration(applicationContext.resources.configuration)
        config.setLocale(locale)
        selectedLocale = locale
    }

    private fun setupThirdPartyLibraries() {
        startPendo()
        startTimber()
        startActivityManager(this)
        setupIconify()
        startDatadog(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity.javaClass.simpleName
    }

    override fun onActivityStarted(activity: Activity) {

        // Only the step from zero started activities to one counts as an app open, and only when
        // the launcher flag is unset, so moving between the app's own activities sends no event.
        if (numberOfStartedActivities == 0 && !enteredThroughLauncher) {
            ImcAnalyticsController.trackAppOpen(session.hasValidSession(), ImcAnalyticsController.AppOpen.Method.MANUAL)
        }

        numberOfStartedActivities++
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // When the last started activity stops, the app has gone to the background, so the
        // launcher flag is reset and the next return to the foreground counts as a manual open.
        numberOfStartedActivities--

        if (numberOfStartedActivities == 0) {
            enteredThroughLauncher = false
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    fun inject(o: Any) {
        mObjectGraph?.inject(o)
    }

    private fun setupObjectGraph() {
        mObjectGraph = ObjectGraph.create(*getModules(this))
    }

    private fun startDatadog(context: Context) {
        val ddConfig = com.datadog.android.core.configuration.Configuration.Builder(true, true, true, true)
        val ddViewTracking = MixedViewTrackingStrategy(
            true, supportFragmentComponentPredicate = this,
        )
        // Main-thread tasks longer than 100 ms are reported as long tasks, and fragment filtering
        // and naming go through accept and getViewName.
        val ddConfigFinal = ddConfig.trackInteractions()
            .trackLongTasks(100L)
            .useViewTrackingStrategy(ddViewTracking)
            .build()
        val dataDogCredentials = Credentials("<DATADOG_CLIENT_TOKEN>", "P", "release", "<DATADOG_RUM_APPLICATION_ID>")
        Datadog.initialize(this,dataDogCredentials,ddConfigFinal, TrackingConsent.GRANTED )
        // registerIfAbsent keeps any RUM monitor that is already registered.
        GlobalRum.registerIfAbsent(RumMonitor.Builder().build())
    }

    private fun startPendo() {
        val ai = applicationContext.packageManager.getApplicationInfo(
            applicationContext.packageName,
            PackageManager.GET_META_DATA
        )
        // The Pendo key comes from the meta-data entries in the application manifest.
        val value = ai.metaData.getString("io.pendo.API_KEY")
        Pendo.setup(this, value, null, null)
    }

    private fun startTimber() {
    }

    private fun startActivityManager(application: Application) {
        SkActivityManager.init(application)
        SkActivityManager.getInstance().setLandingActivity(LaunchActivity::class.java)
        SkActivityManager.getInstance().addListener(ErrorBannerGenerator.get() as SkActivityManager.Listener?)
    }

    private fun setupIconify() {
        Iconify.with(FontAwesomeModule())
    }

    fun hasValidSession() : Boolean {
        // All three checks must pass; the first false result skips the remaining checks.
        return session.hasValidUserToken() && session.hasValidRefreshToken() && session.hasValidSession()
    }

    /**
     * The Handler binds to the calling thread's Looper. The runnable runs at once and then every
     * 2000 ms, and it opens LaunchActivity with a timeout extra the first time the session is
     * invalid.
     */
    fun applicationSessionHandler(){
        // Captured by the runnable, so the redirect fires at most once per call, while the loop
        // itself keeps rescheduling.
        var timedOut = true
        var context = this
        handler = Handler()
        runnableCode = object : Runnable {
            override fun run() {
                if(!hasValidSession() && timedOut){
                    timedOut = false
                    val i = Intent(context, LaunchActivity::class.java)
                    // NEW_TASK is needed to start an activity from the application context;
                    // CLEAR_TOP removes the activities above an existing LaunchActivity.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    i.putExtra("timeout", true)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(i, null)
                    } else {
                        context.startActivity(i)
                    }
                }
                // The runnable reposts itself every time, so the loop runs until removeHandler
                // removes it.
                handler.postDelayed(this, 2000L)
            }
        }
        handler.post(runnableCode)
    }

    fun removeHandler(){
        // Handler and runnableCode are both assigned in applicationSessionHandler, so this check
        // also covers runnableCode.
        if(::handler.isInitialized) {
            handler.removeCallbacks(runnableCode)
        }
    }

    override fun accept(component: Fragment): Boolean {
        // Datadog tracks every support fragment except PinEntryFragment.
        return component !is PinEntryFragment
    }

    override fun getViewName(component: Fragment): String? {
        // The fragment's tag becomes the view name; a fragment without a tag gives null.
        return component.tag
    }
}
