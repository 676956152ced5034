package com.vellania.imc.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.os.Process
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.vellania.imc.R
import com.vellania.imc.api.ImcCookieManager
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.mvp.viewcontracts.BaseView
import com.vellania.imc.skacore.SkActivityManager
import com.vellania.imc.skacore.widget.ErrorBanner
import com.vellania.imc.utils.isV2OrAboveScreen
import javax.inject.Inject
import timber.log.Timber

/**
 * File-level state shared by every instance. It turns true after the first onPostCreate of any
 * subclass and is never reset.
 */
private var isViewReady = false

abstract class ImcBaseActivity : AppCompatActivity(), BaseView {

    @Inject
    lateinit var mCookieManager: ImcCookieManager

    lateinit var mPreferences: SharedPreferences

    /**
     * Evaluated at construction. It creates the AES-256-GCM master key in the keystore if the
     * alias is missing, otherwise it reuses it.
     */
    val masterKeys = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val configuration = resources.configuration
        // Pins the font scale to 1 so the system font-size setting doesn't resize text, which
        // keeps layouts fixed.
        adjustFontScale(configuration,1F)

        (application as ImcApplication).inject(this)

        //PLEASE DONOT ADD ANY VIEW MANIPULATION CODE HERE, MOVE TO onViewIsReady()
        mPreferences = EncryptedSharedPreferences.create("imc_prefs",
                masterKeys,
                this,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without this, getIntent would keep returning the launch intent rather than the latest
        // one.
        setIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        Timber.d("onPostCreate: on thread [%d]", Process.myTid())
        // Cookies are initialised before onViewIsReady so subclass setup can rely on them. The
        // ready flag is set only after that setup returns.
        mCookieManager.initialize()
        onViewIsReady()
        isViewReady = true
    }

    /**
     * A method that will be called when the view creation is complete
     */
    abstract fun onViewIsReady()

    override fun onLoadedBranding(branding: Branding) {
        // LaunchActivity keeps its own status bar colour, but still gets the banner branding
        // below.
        if (this !is LaunchActivity) {
            val currentScreenName = this::class.java.simpleName
            if (currentScreenName.isV2OrAboveScreen()) {
                // 0x34 is black at 52/255, about 20% alpha. Laid over an opaque brand colour it
                // darkens it by about a fifth and stays opaque.
                window.statusBarColor = ColorUtils.compositeColors(
                        0x34000000,
                        branding.theme.colors.primaryColor()
                )
            } else {
                window.statusBarColor = ColorUtils.compositeColors(
                    0x34000000,
                    branding.theme.colors.accent()
                )
            }
        }
        ErrorBanner.setBranding(branding)
    }

    override fun getErrorView(): View {
        return findViewById(android.R.id.content)
    }

    override fun onBrandingLoadError(throwable: Throwable?) {
        // Without branding no screen can be themed, so the user returns to the landing screen.
        SkActivityManager.getInstance().dropToLandingActivity()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
    }

    companion object {

        fun isViewReady(): Boolean {
            return isViewReady
        }

    }


    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        val configuration = newBase?.resources?.configuration
        val fontsizeconfig = Configuration(configuration)
        fontsizeconfig.fontScale = 1.0F
    }


    open fun adjustFontScale(configuration: Configuration, scale: Float) {
        configuration.fontScale = scale
        val metrics: DisplayMetrics = resources.displayMetrics
        val windowManager: WindowManager =
            getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        // Making scaledDensity fontScale times density makes sp equal dp. For example, density
        // 2.75 with scale 1 gives 2.75.
        metrics.scaledDensity = configuration.fontScale * metrics.density
        baseContext.resources.updateConfiguration(configuration, metrics)
    }
}
