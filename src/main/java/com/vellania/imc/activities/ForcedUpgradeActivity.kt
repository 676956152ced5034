/*
 * Screen asking the user to update the app from the Play Store. getForcedUpgradeIntent stores
 * button styling as extras, and onCreate reads them back. It bundles them with the app name into
 * ForcedUpgradeViewData for the injected presenter. The ForcedUpgradeView callbacks here style the
 * button, fill the text and open the store. The view is set on the presenter in onCreate and
 * cleared in onDestroy.
 */
package com.vellania.imc.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.appcompat.app.AppCompatActivity
import com.vellania.imc.R
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.mvp.presenters.ForcedUpgradePresenter
import com.vellania.imc.mvp.presenters.ForcedUpgradeViewData
import com.vellania.imc.mvp.viewcontracts.ForcedUpgradeView
import com.vellania.imc.utils.Screen
import com.vellania.imc.utils.analytics.ImcAnalyticsController
import javax.inject.Inject

/**
 * Extra keys shared by getForcedUpgradeIntent, which writes them, and onCreate, which reads them
 * back.
 */
const val BUTTON_RADIUS_EXTRA = "ButtonRadius"

const val BUTTON_COLOR_EXTRA = "ButtonColor"

const val BUTTON_TEXT_COLOR_EXTRA = "ButtonTextColor"

class ForcedUpgradeActivity : AppCompatActivity(), ForcedUpgradeView {

    @Inject
    lateinit var presenter: ForcedUpgradePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as ImcApplication).inject(this)
        presenter.setView(this)
        setContentView(R.layout.activity_forced_upgrade)
        ImcAnalyticsController.trackScreenChange(Screen.APP_OPEN, Screen.FORCED_UPGRADE)
        val appName = getString(R.string.app_name)
        // A missing extra reads as 0, which themeButton treats as the default colour and, for the
        // radius, as square corners.
        val buttonCornerRadius = intent.getIntExtra(BUTTON_RADIUS_EXTRA, 0)
        val buttonColour = intent.getIntExtra(BUTTON_COLOR_EXTRA, 0)
        val buttonTextColour = intent.getIntExtra(BUTTON_TEXT_COLOR_EXTRA, 0)
        val viewData = ForcedUpgradeViewData(appName, buttonTextColour, buttonColour, buttonCornerRadius)
        presenter.receiveInitialValues(viewData)
        findViewById<Button>(R.id.updateButton).setOnClickListener {
            presenter.updateActionClicked()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.unsetView()
    }

    override fun themeButton(buttonRadius: Int, buttonColor: Int, textColor: Int) {
        val shape = GradientDrawable()
        shape.setCornerRadius(buttonRadius.toFloat())
        // Because 0 selects the default, fully transparent black cannot be requested. For example,
        // getForcedUpgradeIntent(context) with no colours yields a black_opaque button with
        // white_opaque text.
        if (buttonColor != 0) {
            shape.setColor(buttonColor)
        } else {
            shape.setColor(getColor(R.color.black_opaque))
        }
        findViewById<Button>(R.id.updateButton).background = shape
        if (textColor != 0) {
            findViewById<Button>(R.id.updateButton).setTextColor(textColor)
        } else {
            findViewById<Button>(R.id.updateButton).setTextColor(getColor(R.color.white_opaque))
        }
        findViewById<Button>(R.id.updateButton).text = getString(R.string.update)
    }

    override fun setTextFields(appName: String) {
        // Both strings take the app name as a format argument.
        findViewById<TextView>(R.id.titleView).text = getString(R.string.new_version_available, appName)
        findViewById<TextView>(R.id.bodyView).text = getString(R.string.new_version_details, appName)
    }

    override fun sendUserToPlayStore() {
        // The market: URI targets the Play Store app; if no activity handles it,
        // ActivityNotFoundException switches to the web page. The tap is tracked only after a
        // launch succeeds, so a failing web fallback propagates untracked.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${packageName}")))
            trackForcedUpgrade()
        } catch (exception: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")))
            trackForcedUpgrade()
        }
    }

    private fun trackForcedUpgrade() {
        ImcAnalyticsController.trackForcedUpgradeCTA()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
    }

    companion object {

        /**
         * Defaults of 0 leave styling to themeButton's fallbacks; the radius is in pixels.
         */
        fun getForcedUpgradeIntent(
            context: Context,
            @ColorInt buttonColor: Int = 0,
            @ColorInt buttonTextColor: Int = 0,
            @Px buttonRadius: Int = 0
        ): Intent {
            val intent = Intent(context, ForcedUpgradeActivity::class.java)
            intent.putExtra(BUTTON_RADIUS_EXTRA, buttonRadius)
            intent.putExtra(BUTTON_COLOR_EXTRA, buttonColor)
            intent.putExtra(BUTTON_TEXT_COLOR_EXTRA, buttonTextColor)
            return intent
        }

    }

}
