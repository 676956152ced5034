/*
 * Shows an enrollment path page: a toolbar, a title taken from the page footer, and one button for
 * each Cta on the page. newInstance injects the page, the PrepayPresenter and the branding
 * straight into fields. They must therefore be set before the view is created, because
 * onViewCreated calls showFields, which reads mPage. Each button is styled from its Cta's colours,
 * border and radius. A tap sends the Cta's actionPage to the presenter.
 */
package com.vellania.imc.fragments

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.Cta
import com.vellania.imc.api.dto.Page
import com.vellania.imc.mvp.presenters.PrepayPresenter
import com.vellania.imc.mvp.viewcontracts.EnrollmentPathContract
import com.vellania.imc.utils.FontFamilySettings
import kotlinx.android.synthetic.main.fragment_enrollment_path.*

class EnrollmentPathFragment : Fragment(), EnrollmentPathContract.View {

    private var isActive = false
    lateinit var mPresenter: PrepayPresenter
    lateinit var mPage: Page
    var mBranding: Branding? = null

    override fun setActive(isActive: Boolean) {

        this.isActive = isActive
    }

    // This reports whether the fragment is attached to an activity, not the flag written by
    // setActive.
    override fun isActive(): Boolean {
        return isAdded
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_enrollment_path, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tbEnrollmentPathTitle.typeface = FontFamilySettings.clearTypeFace()
        txtvEnrollmentPathTitle.typeface = FontFamilySettings.clearTypeFace()
        // Fields are filled only after the view exists, since showFields uses the synthetic view
        // references.
        showFields()
    }

    override fun showFields() {

        if (isActive()) {
            setupCTAButtons()
            txtvEnrollmentPathTitle.text = mPage.footer.title
            val toolbar = tbEnrollmentPath
            // The back arrow is tinted black_opaque, and tapping it runs the activity's back
            // handling.
            toolbar.navigationIcon?.setTint(toolbar.resources.getColor(R.color.black_opaque, null))
            toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        }
    }

    override fun setupCTAButtons() {
        val context = context
        if (context != null) {
            // One button is appended for each Cta. When there is no context, no buttons are added.
            for (cta in mPage.ctas) {
                val button = AppCompatButton(context)
                setupCtaStyling(cta, button)
                llEnrollmentPathCtaContainer.addView(button)
            }
        }
        clEnrollmentPathBottom.invalidate()
    }

    override fun setupCtaStyling(cta: Cta, buttonView: AppCompatButton) {
        buttonView.text = cta.label

        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Left and right use the side margin, and top and bottom use the vertical margin, both as
        // pixel sizes from dimension resources.
        layoutParams.setMargins(
            buttonView.context.resources.getDimensionPixelSize(R.dimen.prepay_button_side_margin),
            buttonView.context.resources.getDimensionPixelSize(R.dimen.prepay_button_vertical_margin),
            buttonView.context.resources.getDimensionPixelSize(R.dimen.prepay_button_side_margin),
            buttonView.context.resources.getDimensionPixelSize(R.dimen.prepay_button_vertical_margin)
        )
        buttonView.layoutParams = layoutParams

        // Colours arrive as bare hex, so "#" is added first; for example "1A2B3C" becomes
        // "#1A2B3C" for Color.parseColor.
        buttonView.setTextColor(Color.parseColor("#${cta.textColor}"))

        val shape = GradientDrawable()

        // A border is drawn only when it has both a colour and a non-zero width. The width is in
        // pixels.
        if (cta.borderColor.isNotEmpty() && cta.borderWidth != 0) {
            shape.setStroke(
                cta.borderWidth,
                Color.parseColor("#${cta.borderColor}")
            )
        }

        // A plain float passed to setTextSize is read as scaled pixels, here 20sp.
        buttonView.textSize = 20f

        if (cta.backgroundColor.isNotEmpty()) {
            shape.setColor(
                Color.parseColor("#${cta.backgroundColor}")
            )
        }

        // The radius is applied in pixels. With no background colour set, the shape is left
        // unfilled.
        shape.cornerRadius = cta.radius.toFloat()
        buttonView.background = shape

        buttonView.setOnClickListener {
            // The button passes the Cta's actionPage to the presenter.
            mPresenter.ctaButtonClicked(cta.actionPage)
        }

        // Disabled CTAs are still shown but ignore taps.
        buttonView.isEnabled = cta.enabled
    }

    override fun loadStarted() {}

    override fun loadEnded() {}

    override fun getErrorView(): View? {
        // The activity's content root is used as the error view; it is null when the fragment is
        // detached.
        return activity?.findViewById(android.R.id.content)
    }

    override fun showError(title: String?, message: String?) {}

    override fun onBrandingLoadError(throwable: Throwable?) {/* Empty on purpose */
    }

    override fun onLoadedBranding(branding: Branding) {/* Empty on purpose */
    }

    companion object {
        fun newInstance(page: Page, presenter: PrepayPresenter, branding: Branding?): EnrollmentPathFragment {
            val fragment = EnrollmentPathFragment()
            fragment.mPage = page
            fragment.mPresenter = presenter
            fragment.mBranding = branding
            return fragment
        }
    }
}
