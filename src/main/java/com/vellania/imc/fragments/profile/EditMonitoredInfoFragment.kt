/*
 * Edits one monitored element. The page builds the form fields for the item's type and validates
 * them when Save is tapped. For credit and email types the validation handlers lead to a
 * confirmation dialog first; for the other types a valid form goes straight to
 * deleteItemConfirmed, which asks the activity's view model to replace the element and then closes
 * the page. The item, current value and element id come from the constructor, or on recreation
 * from the bundle that onSaveInstanceState writes and onCreate reads back.
 */
package com.vellania.imc.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.vellania.imc.R
import com.vellania.imc.api.dto.MonitoredInfoItem
import com.vellania.imc.fragments.ErrorType
import com.vellania.imc.fragments.MonitoredInfoDialogFragment
import com.vellania.imc.mvvm.ModifiedMonitoredInfoActivity
import com.zalmeto.epsintegration.services.monitoring.models.MonitoredElementType
import kotlin.jvm.internal.Ref

/**
 * Form page that replaces the element [elementId] (shown as [currentValue]) of the item's type
 * with a new value: the view model deletes the old element and adds the new one.
 */
class EditMonitoredInfoFragment(
    private var mMonitoredInfoItem: MonitoredInfoItem,
    private var currentValue: String,
    private var elementId: Int
) : MonitoredInfoForm(), MonitoredInfoDialogFragment.DeleteItemListener {

    /**
     * The type is read through the item on each use, so once onCreate restores a saved item, the
     * fields and validation follow the restored type rather than the constructor's email item.
     */
    private val type: MonitoredElementType get() = mMonitoredInfoItem.type

    /**
     * Used by the system when it recreates the fragment; the values come back in onCreate.
     */
    constructor() : this(MonitoredInfoItem("", 0, false, MonitoredElementType.email, 0, 0, arrayListOf()), "", -1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Values are restored only when the page is being recreated; a new page keeps its
        // constructor values. If the bundle holds no parcelable under "item", the item passed to
        // the constructor stays.
        savedInstanceState?.let { state ->
            state.getParcelable<MonitoredInfoItem>("item")?.let { mMonitoredInfoItem = it }
            // A missing key falls back to "" and -1, the same values the no-argument constructor
            // uses.
            currentValue = state.getString("currentValue", "")
            elementId = state.getInt("elementId", -1)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones onCreate reads, or a recreated page would come back with
        // the empty item, "" and -1.
        outState.putParcelable("item", mMonitoredInfoItem)
        outState.putString("currentValue", currentValue)
        outState.putInt("elementId", elementId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_edit_monitored_info_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated page shows its container again, which the list page comes back with hidden.
        if (savedInstanceState != null) activity?.findViewById<FrameLayout>(R.id.flFragment)?.visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tbTitleEditMonitoredItem).text = mMonitoredInfoItem.title
        view.findViewById<TextView>(R.id.txtvEditMonitoredItemCurrent).text = currentValue
        view.findViewById<Toolbar>(R.id.tbEditMonitoredItem).setNavigationOnClickListener { close() }
        val container = view.findViewById<LinearLayout>(R.id.llEditMonitoredItemFields)
        // createMonitoredInfoFields builds the fields for the type and hands each one to this
        // callback, which inflates it with the form's branding and appends it to the field
        // container in the order given.
        createMonitoredInfoFields(type) { field -> container.addView(field.inflateFormView(requireContext(), mBranding)) }
        view.findViewById<Button>(R.id.btnEditMonitoredItemSave).setOnClickListener {
            // For credit and email, the handler that receives the result decides whether a dialog
            // is shown; every other type relies on fieldsValid alone.
            when (type) {
                // Card and email changes are confirmed in a dialog first.
                MonitoredElementType.credit -> mCreditField?.validate()?.subscribe { result -> CreditValidationHandler(this).invoke(result) }
                MonitoredElementType.email -> newEmailField?.validate()?.subscribe { result -> EmailValidationHandler(this).invoke(result) }
                else -> if (fieldsValid()) deleteItemConfirmed()
            }
        }
    }

    /**
     * Validates every field of the type; each handler shows its own field's error.
     */
    fun fieldsValid(): Boolean {
        // Both flags start false, and the handlers set them for their own fields. The method
        // returns true only when both are true. A type with a single field sets the second flag
        // itself, so for passport, for example, the result is the passport handler's value of the
        // first flag.
        val first = Ref.BooleanRef()
        val second = Ref.BooleanRef()
        when (type) {
            // For email, the result of the match check is returned directly and the two flags are
            // never read.
            MonitoredElementType.email -> return emailsMatch(getString(R.string.monitored_email_mismatch))
            MonitoredElementType.drivers -> {
                mStateField?.validate()?.subscribe { it -> StateValidationHandler(second, this).invoke(it) }
                mDriversLicenseField?.validate()?.subscribe { it -> DriversLicenseValidationHandler(first, second, this).invoke(it) }
            }
            MonitoredElementType.passport -> {
                mPassportField?.validate()?.subscribe { it -> PassportValidationHandler(first, this).invoke(it) }
                second.element = true
            }
            MonitoredElementType.national -> {
                mCountryField?.validate()?.subscribe { it -> CountryValidationHandler(second, this).invoke(it) }
                mNationalIdField?.validate()?.subscribe { it -> NationalIdValidationHandler(first, this).invoke(it) }
            }
            MonitoredElementType.bank -> {
                mRoutingField?.validate()?.subscribe { it -> RoutingValidationHandler(second, this).invoke(it) }
                mAccountField?.validate()?.subscribe { it -> AccountValidationHandler(second, first, this).invoke(it) }
            }
            MonitoredElementType.medical -> {
                mMedicalIdField?.validate()?.subscribe { it -> MedicalIdValidationHandler(first, this).invoke(it) }
                second.element = true
            }
            else -> mValueField?.validate()?.subscribe { it ->
                first.element = it.isValid
                second.element = true
                mValueField?.errorMessage = it.errorMessage
            }
        }
        // The flags are read as they stand once the validate calls above have returned.
        return first.element && second.element
    }

    fun showDialog(title: String, message: String, errorType: ErrorType) {
        // The dialog receives this page as its DeleteItemListener, so confirming it calls
        // deleteItemConfirmed. The tag is the fragment manager's name for the dialog.
        MonitoredInfoDialogFragment.newInstance(this, title, message, delete = true, errorType = errorType)
            .show(parentFragmentManager, EDIT_DIALOG_TAG)
    }

    /**
     * The change was confirmed (or needs no confirmation): the old element is replaced.
     */
    override fun deleteItemConfirmed() {
        // The loading overlay is shown before the edit is requested; the page then closes straight
        // away without waiting for the view model.
        requireView().findViewById<View>(R.id.flBaseLoading).visibility = View.VISIBLE
        // monitoredInfoValues returns the main value and the additional value that the form holds
        // for this type.
        val (value, additional) = monitoredInfoValues(type)
        (activity as ModifiedMonitoredInfoActivity).mViewModel.editElement(type, elementId, value, additional)
        close()
    }

    private fun close() {
        // Hides the activity container that onViewCreated shows again on recreation, then removes
        // this page from its fragment manager.
        activity?.findViewById<FrameLayout>(R.id.flFragment)?.visibility = View.GONE
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

    companion object {
        private const val EDIT_DIALOG_TAG = "edit_monitored_info_dialog"
    }
}
