/*
 * Shows the plan subtype returned by the injected presenter. onLoadedBranding, an override of the
 * base activity's hook, colours the status bar, toolbar and change-plan link and sets typefaces.
 * onViewIsReady attaches this view to the presenter and copies the subtype's name, long
 * description and price into the plan card. The change-plan link opens a profile alert dialog with
 * the /my-account slug. mPresenter is lateinit, so it must be injected before onViewIsReady runs.
 */
package com.vellania.imc.activities.profile

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.vellania.imc.R
import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvp.presenters.profile.PlanTypePresenter
import com.vellania.imc.mvp.viewcontracts.profile.PlanTypeContract
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.ext.showProfileAlertDialog
import com.zalmeto.internal.services.authentication.models.Subtype

import javax.inject.Inject

class PlanTypeActivity : ImcBaseActivity(), PlanTypeContract.ActivityView {
    @Inject
    lateinit var mPresenter: PlanTypePresenter

    /**
     * Set in onViewIsReady; if the presenter returns null, the plan card keeps whatever text the
     * layout defines.
     */
    private var mSubtype: Subtype? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_plan_type)

        // The toolbar's navigation arrow behaves the same as the system back button.
        findViewById<Toolbar>(R.id.tbPlanTypeAct).setNavigationOnClickListener { onBackPressed() }
    }

    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)

        // Translucent status must be cleared and bar-background drawing enabled, otherwise the
        // statusBarColor assignment below has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = branding.theme.colors.primaryColor()

        val primaryColor = branding.theme.colors.primaryColor()
        findViewById<Toolbar>(R.id.tbPlanTypeAct).apply {
            background = ColorDrawable(primaryColor)
            // navigationIcon may be null when the toolbar has no icon, hence the safe call; the
            // arrow takes the header font colour against the primary-colour background.
            navigationIcon?.setTint(branding.theme.colors.headerFont())
        }

        findViewById<TextView>(R.id.txtv_change_plan).setTextColor(primaryColor)

        // The listener is attached here rather than in onCreate because the dialog needs
        // primaryColor, which is only known once branding has loaded.
        findViewById<TextView>(R.id.txtv_change_plan).setOnClickListener {
            showProfileAlertDialog(
                primaryColor,
                R.string.plan_type,
                R.string.change_plan_details,
                R.string.change_plan_title,
                slug = "/my-account"
            )
        }

        findViewById<TextView>(R.id.tb_plantype_title).typeface = FontFamilySettings.boldTypeFace()
        findViewById<TextView>(R.id.txtv_change_plan).apply {
            typeface = FontFamilySettings.boldTypeFace()
        }

        findViewById<TextView>(R.id.txtv_plan_type_header).typeface = FontFamilySettings.boldTypeFace()
        findViewById<TextView>(R.id.txtv_plan_type_subheader).typeface = FontFamilySettings.clearTypeFace()

        findViewById<TextView>(R.id.txtv_plan_description).typeface = FontFamilySettings.clearTypeFace()
        findViewById<TextView>(R.id.txtv_plan_title).typeface = FontFamilySettings.boldTypeFace()
        findViewById<TextView>(R.id.txtv_plan_price).typeface = FontFamilySettings.boldTypeFace()
        findViewById<TextView>(R.id.txtv_price_frequency).typeface = FontFamilySettings.clearTypeFace()
        findViewById<TextView>(R.id.txtv_change_plan).apply {
            typeface = FontFamilySettings.boldTypeFace()
        }
    }

    override fun onViewIsReady() {
        mPresenter.setView(this)

        mSubtype = mPresenter.getSubtypeInfo()

        // The safe calls inside stay necessary because mSubtype is a mutable property, which
        // Kotlin cannot smart-cast after the null check.
        if (mSubtype != null) {
            findViewById<TextView>(R.id.txtv_plan_title).apply {
                text = mSubtype?.name
            }

            findViewById<TextView>(R.id.txtv_plan_description).apply {
                text = mSubtype?.longDescription
            }

            findViewById<TextView>(R.id.txtv_plan_price).apply {
                text = mSubtype?.price
            }

            // The frequency text does not come from the subtype: it is the fixed " /month " prefix
            // followed by the localized R.string.tax text.
            findViewById<TextView>(R.id.txtv_price_frequency).apply {
                text =
                    " /month " + resources.getString(R.string.tax)
            }
        }
    }

    override fun loadStarted() {
        TODO("Not yet implemented")
    }

    override fun loadEnded() {
        TODO("Not yet implemented")
    }

    override fun showError(title: String?, message: String?) {
        TODO("Not yet implemented")
    }


}
