/*
 * Shows a child-monitoring information screen and recolors it once branding arrives. onCreate
 * inflates the layout, asks the presenter for service details, wires the toolbar back arrow and
 * sets typefaces. onLoadedBranding then applies the primary color to the status bar, toolbar and
 * outlined web button, and attaches the click handler that opens a profile alert dialog. That
 * dialog receives whatever slug setSlug has stored by the time of the click. onViewIsReady
 * registers this activity as the presenter's view.
 */
package com.vellania.imc.activities.profile

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.vellania.imc.R
import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvp.presenters.profile.ChildFamilyPresenter
import com.vellania.imc.mvp.viewcontracts.profile.ChildFamilyContract
import com.vellania.imc.skacore.widget.ErrorBannerGenerator
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.ext.showProfileAlertDialog

import javax.inject.Inject

import kotlin.math.roundToInt

class ChildFamilyActivity : ImcBaseActivity(), ChildFamilyContract.ActivityView {

  /**
   * Filled by the inject adapter's injectMembers; onViewIsReady then hands this activity to it as
   * the view.
   */
  @Inject
  lateinit var mPresenter: ChildFamilyPresenter

  /**
   * Empty until setSlug runs; the click lambda reads the field when tapped, so a slug set after
   * branding loads still reaches the dialog.
   */
  private var mSlug: String = ""
  private var mBranding: Branding? = null

  override fun onViewIsReady() {
    mPresenter.setView(this)
  }

  override fun setSlug(text: String) {
    mSlug = text
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_child_family)
    // Until this request leads to setSlug being called, mSlug stays empty and the dialog receives
    // "".
    mPresenter.getServiceDetailsAndSetSlug()
    val toolbar = findViewById<Toolbar>(R.id.tbChildFamilyAct)
    // Routed through onBackPressed so the toolbar arrow gets the same slide-out animation as the
    // system back key.
    toolbar.setNavigationOnClickListener {
      onBackPressed()
    }
    findViewById<TextView>(R.id.tbChildFamilyActTitle).typeface = FontFamilySettings.boldTypeFace()
    findViewById<TextView>(R.id.txtvChildMonitoringBody).typeface = FontFamilySettings.clearTypeFace()
    findViewById<TextView>(R.id.txtvChildMonitoringTitle).typeface = FontFamilySettings.boldTypeFace()
    findViewById<TextView>(R.id.childFamilyTitle).typeface = FontFamilySettings.boldTypeFace()
    findViewById<TextView>(R.id.childFamilyBody).typeface = FontFamilySettings.clearTypeFace()
    findViewById<TextView>(R.id.btnChildFamilyWeb).typeface = FontFamilySettings.clearTypeFace()
  }

  override fun onLoadedBranding(branding: Branding) {
    super.onLoadedBranding(branding)
    mBranding = branding

    // Computed once and reused for the status bar, the toolbar, and the button's stroke, text and
    // icon.
    val primaryColor = branding.theme.colors.primaryColor()

    window.apply {
      // The status bar color only shows once the translucent flag is cleared and the window is
      // allowed to draw system bar backgrounds.
      clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
      addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      statusBarColor = primaryColor
    }

    findViewById<Toolbar>(R.id.tbChildFamilyAct).apply {
      background = ColorDrawable(primaryColor)
      navigationIcon?.setTint(branding.theme.colors.headerFont())
    }

    val strokeWithValueInDp = 2f
    // Converts 2dp to whole pixels with the screen density; for example, density 2.625 gives 5.25,
    // which rounds to a 5 px stroke.
    val strokeWithValueInPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, strokeWithValueInDp, resources.displayMetrics).roundToInt()
    val btnChildFamilyWeb = findViewById<TextView>(R.id.btnChildFamilyWeb)
    // The layout must give this button a GradientDrawable background, or the cast throws.
    val gradientShapeDrawable = btnChildFamilyWeb.background as GradientDrawable

    gradientShapeDrawable.setStroke(strokeWithValueInPx, primaryColor)
    btnChildFamilyWeb.setTextColor(primaryColor)
    // Index 2 is the right-side compound drawable; it must be set in the layout, since a null
    // entry would fail on setTint.
    btnChildFamilyWeb.compoundDrawables[2].setTint(primaryColor)
    btnChildFamilyWeb.setOnClickListener {
      // mSlug is read at tap time, not when the listener is built.
      showProfileAlertDialog(
          primaryColor = primaryColor,
          title = R.string.child_settings_title,
          message = R.string.child_monitoring_popup_message,
          positiveButton = R.string.child_monitoring_popup_action_title,
          slug = mSlug
      )
    }
  }

  override fun showError(title: String?, message: String?) {
    ErrorBannerGenerator.get().showMessage(title, message)
  }

  /**
   * No loading indicator is used, so this and loadEnded do nothing.
   */
  override fun loadStarted() {
  }

  override fun loadEnded() {
  }

  override fun onBackPressed() {
    super.onBackPressed()
    // Set after super.onBackPressed so the slide replaces the default finish transition.
    overridePendingTransition(R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
  }
}
