/*
 * Shows a form page whose fields are supplied by the presenter, and each field inflates its own
 * view into a vertical container. The page type travels in the arguments bundle via newInstance.
 * onViewCreated wires the save button to the presenter before requesting the load, so taps reach
 * ctaClickedOnView. loadStarted and loadEnded switch the same button's loading indicator on and
 * off.
 */
package com.vellania.imc.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvp.other.EnrollmentPagePresenterProvider
import com.vellania.imc.mvp.presenters.EnrollmentPagePresenter
import com.vellania.imc.mvp.viewcontracts.EnrollmentPageView
import com.vellania.imc.skacore.widget.ImcProgressButton
import com.fentara.enrollment.fields.BaseFormField
import com.fentara.enrollment.page.EnrollmentPage
import com.fentara.enrollment.page.PageType

class EnrollmentGroupedInputs: Fragment(), EnrollmentPageView
{
    companion object {
        private const val KEY_PAGE_TYPE = "com.vellania.imc.fragments.EnrollmentGroupedInputs.KEY_PAGE_TYPE"

        /**
         * PageType is stored as a Serializable, and getPageType reads it back under the same key.
         */
        fun newInstance(pageType: PageType): EnrollmentGroupedInputs {
            val fragment = EnrollmentGroupedInputs()
            fragment.arguments = Bundle().also { bundle ->
                bundle.putSerializable(KEY_PAGE_TYPE, pageType)
            }
            return fragment
        }
    }

    /**
     * The presenter for this page.
     */
    lateinit var mPresenter: EnrollmentPagePresenter

    lateinit var fields: List<BaseFormField<*>>

    override fun getPageType(): PageType?
    {
        // This requires creation through newInstance, because the non-null cast throws when the
        // arguments or the key are absent.
        return arguments?.getSerializable(KEY_PAGE_TYPE) as PageType
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_enrollment_grouped_inputs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // The host activity must implement EnrollmentPagePresenterProvider, otherwise this cast
        // throws ClassCastException.
        val presenterProvider = activity as EnrollmentPagePresenterProvider
        mPresenter = presenterProvider.getEnrollmentPagePresenter()

        // The click listener is attached before the load starts, so the button works as soon as it
        // is shown.
        requireView().findViewById<ImcProgressButton>(R.id.save_button).apply {
            setOnClickListener {
                mPresenter.ctaClickedOnView(this@EnrollmentGroupedInputs)
            }
        }

        mPresenter.loadPageForView(this)
    }

    override fun onPageLoaded(page: EnrollmentPage, branding: Branding){
        requireView().findViewById<ImcProgressButton>(R.id.save_button).apply {
            configureWithV3Theme(branding.theme)
        }

        // Fields are added in page order, each built with the branding. If the fragment has no
        // context, such as when it is detached, no field views are added.
        for(field in page.fields){
            context?.let {
                requireView().findViewById<LinearLayout>(R.id.linear_layout).apply {
                    addView(field.inflateFormView(it, branding))
                }
            }
        }
    }

    override fun onLoadedBranding(branding: Branding) {}

    override fun onBrandingLoadError(throwable: Throwable?) {}

    // Uses requireView, so this must be called while the view exists, otherwise it throws.
    override fun loadStarted() {
        requireView().findViewById<ImcProgressButton>(R.id.save_button).apply {
            setLoading(true)
        }
    }

    override fun loadEnded() {
        requireView().findViewById<ImcProgressButton>(R.id.save_button).apply {
            setLoading(false)
        }
    }

    // Returns the root view, which is null when no view is attached.
    override fun getErrorView(): View? = view

    //View Contract
    override fun showError(title: String?, message: String?)
    {

    }
}
