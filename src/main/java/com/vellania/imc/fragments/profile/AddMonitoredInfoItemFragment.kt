/*
 * Builds the page that adds one monitored element, or toggles the opt-out for its type. The
 * fragment builds the type's fields through the MonitoredInfoForm extensions. It keeps its
 * constructor values and branding across recreation through the saved-state bundle. On save it
 * validates the fields, hands the value pair to the host activity's view model and removes itself.
 * Validation results come back through handler objects that either write shared BooleanRef flags
 * or save directly, so for paired fields the order in which they are subscribed decides the
 * outcome.
 */
package com.vellania.imc.fragments.profile

import com.zalmeto.internal.services.user.models.OptOutRequest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvvm.ModifiedMonitoredInfoActivity
import com.vellania.imc.utils.ImcCCNumberField
import com.vellania.imc.utils.ImcCountryListPopupFormField
import com.vellania.imc.utils.ImcEmailField
import com.vellania.imc.utils.ImcNumberInputFormField
import com.vellania.imc.utils.ImcStateListPopupFormField
import com.vellania.imc.utils.ImcTextInputFormField
import com.fentara.dto.EnrollmentConstraint
import com.fentara.dto.EnrollmentElement
import com.fentara.enrollment.fields.BaseFormField
import com.google.gson.Gson
import com.zalmeto.epsintegration.services.monitoring.models.MonitoredElementType
import kotlin.jvm.internal.Ref

/**
 * Form page that adds one monitored element of [type]. It is added on top of the list page
 * (MonitoredInfoItemFragment) and removes itself once the element is sent to the view model.
 */
class AddMonitoredInfoItemFragment(
    var isFirstScreen: Boolean,
    var fromMissingItems: Boolean,
    var type: MonitoredElementType,
    var optedOut: Boolean,
    var elementCount: Int
) : MonitoredInfoForm() {

    /**
     * Used by the system when it recreates the fragment; the values come back in onCreate.
     */
    constructor() : this(false, false, MonitoredElementType.email, false, 0)

    /**
     * Constructor values are lost when the system recreates the fragment through the empty
     * constructor, so they are read back here under the keys that onSaveInstanceState writes; on a
     * first creation the bundle is null and the constructor values stand.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { state ->
            isFirstScreen = state.getBoolean("isFirstScreen")
            fromMissingItems = state.getBoolean("fromMissingItems")
            (state.getSerializable("type") as? MonitoredElementType)?.let { type = it }
            optedOut = state.getBoolean("optedOut")
            elementCount = state.getInt("elementCount")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isFirstScreen", isFirstScreen)
        outState.putBoolean("fromMissingItems", fromMissingItems)
        // The enum is stored as a Serializable, and onCreate casts it back with a safe cast that
        // keeps the current type if the entry is missing or of another class.
        outState.putSerializable("type", type)
        outState.putBoolean("optedOut", optedOut)
        outState.putInt("elementCount", elementCount)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_add_monitored_info_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated page shows its container again, which the list page comes back with hidden.
        if (savedInstanceState != null) activity?.findViewById<FrameLayout>(R.id.flFragment)?.visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tbTitleAddMonitoredItem).text = getString(titleFor(type))
        view.findViewById<Toolbar>(R.id.tbAddMonitoredItem).setNavigationOnClickListener { close() }
        val container = view.findViewById<LinearLayout>(R.id.llAddMonitoredItemFields)
        // Each field is inflated with mBranding, which onCreate restores after recreation and
        // setBranding sets otherwise; the fields must exist before the save listener set in
        // onResume reads them.
        createMonitoredInfoFields(type) { field -> container.addView(field.inflateFormView(requireContext(), mBranding)) }
        // A type with no elements can be opted out of (or, once opted out, monitored again).
        view.findViewById<TextView>(R.id.txtvAddMonitoredItemOptOut).apply {
            // The opt-out link shows only when elementCount is 0; with 1 or more elements it is
            // gone.
            visibility = if (elementCount == 0) View.VISIBLE else View.GONE
            // The label offers opting back in when the type is already opted out.
            text = getString(if (optedOut) R.string.t10_monitored_opt_in else R.string.t10_monitored_opt_out)
            setOnClickListener { optOut() }
        }
    }

    /**
     * Sends the whole opt-out list with this type added (or removed when it was opted out); the
     * view model reloads the lists and the updated opt-outs once the server answers.
     */
    private fun optOut() {
        // The cast throws if the host is not ModifiedMonitoredInfoActivity; its identity and
        // financial item lists, together with this type, feed the full opt-out list.
        val monitoredInfo = activity as ModifiedMonitoredInfoActivity
        requireView().findViewById<View>(R.id.flLoading).visibility = View.VISIBLE
        monitoredInfo.mViewModel.optOutElements(OptOutRequest(monitoredInfo.mViewModel.getUpdatedOptOutElements(
            monitoredInfo.mIdentityMonitoredInfoItems, monitoredInfo.mFinancialMonitoredInfoItems, type, !optedOut)))
        // The page closes right after the request is started, without waiting for the server's
        // answer.
        close()
    }

    /**
     * The listener is set again on every resume. Credit and email are saved inside their handlers
     * once validate emits; every other type is checked with fieldsValid and, when it returns true,
     * saved here at once.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<Button>(R.id.btnAddMonitoredItemSave).setOnClickListener {
            when (type) {
                MonitoredElementType.credit ->
                    mCreditField?.validate()?.subscribe { result -> AddMonitoredInfoItemFragmentCreditSaveHandler(this).invoke(result) }
                MonitoredElementType.email ->
                    newEmailField?.validate()?.subscribe { result -> AddMonitoredInfoItemFragmentEmailSaveHandler(this).invoke(result) }
                else -> if (fieldsValid()) {
                    requireView().findViewById<View>(R.id.flLoading).visibility = View.VISIBLE
                    // For example, a driver's licence page yields the licence number with the
                    // state as the additional value.
                    val (value, additional) = monitoredInfoValues(type)
                    (activity as ModifiedMonitoredInfoActivity).mViewModel.addElement(type, value, additional)
                    close()
                }
            }
        }
    }

    /**
     * Validates every field of the type; each handler shows its own field's error.
     */
    fun fieldsValid(): Boolean {
        // Both flags start false and are written by the handlers during subscribe; this method
        // returns whatever they hold when subscribe has returned.
        val first = Ref.BooleanRef()
        val second = Ref.BooleanRef()
        when (type) {
            // Email only compares the two entries here; the new email's own validation runs in
            // onResume, and its save handler then calls this method.
            MonitoredElementType.email -> return emailsMatch(getString(R.string.monitored_email_mismatch))
            MonitoredElementType.drivers -> {
                // State is subscribed first because the licence handler shows the loading overlay
                // only when the state flag is already true.
                mStateField?.validate()?.subscribe { it -> AddMonitoredInfoItemFragmentStateValidHandler(second, this).invoke(it) }
                mDriversLicenseField?.validate()?.subscribe { it -> AddMonitoredInfoItemFragmentDriversLicenseValidHandler(first, second, this).invoke(it) }
                return first.element && second.element
            }
            MonitoredElementType.passport -> {
                // Passport has one field, so the result is its flag alone; a failed result leaves
                // the flag at its starting false.
                mPassportField?.validate()?.subscribe { it -> AddMonitoredInfoItemFragmentPassportValidHandler(first, this).invoke(it) }
                return first.element
            }
            MonitoredElementType.national -> {
                mCountryField?.validate()?.subscribe { it -> AddMonitoredInfoItemFragmentCountryValidHandler(second, this).invoke(it) }
                // Country writes second and the national ID writes first; both must be true.
                mNationalIdField?.validate()?.subscribe { it -> AddMonitoredInfoItemFragmentNationalIdValidHandler(first, this).invoke(it) }
                return first.element && second.element
            }
            MonitoredElementType.bank -> {
                // Routing must be subscribed before account, because the account handler sets
                // first only when second is already true. Example: routing valid, then account
                // valid, gives true; an invalid routing number leaves first false even for a valid
                // account.
                mRoutingField?.validate()?.subscribe { it -> AddMonitoredInfoItemFragmentRoutingValidHandler(second, this).invoke(it) }
                mAccountField?.validate()?.subscribe { it -> AddMonitoredInfoItemFragmentAccountValidHandler(second, first, this).invoke(it) }
                return first.element && second.element
            }
            MonitoredElementType.medical -> {
                mMedicalIdField?.validate()?.subscribe { it -> AddMonitoredInfoItemFragmentMedicalIdValidHandler(first, this).invoke(it) }
                return first.element
            }
            else -> {
                // This inline handler writes the result's message whether or not the value passed,
                // so a pass replaces any earlier error with the result's message.
                mValueField?.validate()?.subscribe { it ->
                    first.element = it.isValid
                    mValueField?.errorMessage = it.errorMessage
                }
                return first.element
            }
        }
    }

    /**
     * Removes this page and hides the container the list page opened for it.
     */
    fun close() {
        activity?.findViewById<FrameLayout>(R.id.flFragment)?.visibility = View.GONE
        // commit schedules the removal rather than running it immediately.
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

    /**
     * Any type not listed falls back to the phone title.
     */
    private fun titleFor(type: MonitoredElementType) = when (type) {
        MonitoredElementType.email -> R.string.add_new_email
        MonitoredElementType.drivers -> R.string.add_new_drivers
        MonitoredElementType.passport -> R.string.passport_add
        MonitoredElementType.national -> R.string.add_national
        MonitoredElementType.medical -> R.string.add_medical
        MonitoredElementType.credit -> R.string.credit_add
        MonitoredElementType.bank -> R.string.add_bank
        MonitoredElementType.iban -> R.string.add_new_iban
        MonitoredElementType.retail -> R.string.retail_add
        else -> R.string.phone_add
    }
}

/**
 * The vararg constraints are copied into a mutable list for the element; the two nulls fill the
 * remaining constructor arguments.
 */
private fun monitoredInfoElement(id: String, title: String, type: String, vararg constraints: EnrollmentConstraint) =
    EnrollmentElement(id, title, null, null, constraints.toMutableList(), type)

/**
 * The Add and Edit monitored-information pages and their fields; only those of the page's type are set.
 */
abstract class MonitoredInfoForm : Fragment() {
    // Branding is not kept in the fragment arguments, so onSaveInstanceState stores it as JSON and
    // onCreate parses it back.
    protected var mBranding: Branding? = null
    var mAccountField: ImcNumberInputFormField? = null
    var mCountryField: ImcCountryListPopupFormField? = null
    var mCreditField: ImcCCNumberField? = null
    var mDriversLicenseField: ImcTextInputFormField? = null
    var mMedicalIdField: ImcTextInputFormField? = null
    var mNationalIdField: ImcTextInputFormField? = null
    var mPassportField: ImcTextInputFormField? = null
    var mRoutingField: ImcNumberInputFormField? = null
    var mStateField: ImcStateListPopupFormField? = null
    var newEmailField: ImcEmailField? = null
    var confirmEmailField: ImcEmailField? = null
    /** Single-value types without a field of their own (telephone, iban, retail...). */
    var mValueField: ImcTextInputFormField? = null

    // Takes effect only for fields inflated afterwards, because onViewCreated reads mBranding when
    // it inflates them.
    fun setBranding(branding: Branding) {
        mBranding = branding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getString("branding")?.let { mBranding = Gson().fromJson(it, Branding::class.java) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved when branding is null, so a recreated page also has none.
        mBranding?.let { outState.putString("branding", Gson().toJson(it)) }
    }
}

/**
 * Builds the fields of [type] into the form's properties and hands each one to [add], in screen
 * order.
 */
internal fun MonitoredInfoForm.createMonitoredInfoFields(type: MonitoredElementType, add: (BaseFormField<*>) -> Unit) {
    // One NotBlank constraint is shared by every field built below.
    val required = EnrollmentConstraint(message = getString(R.string.monitored_field_required), type = "NotBlank")
    fun text(id: String, title: Int) = ImcTextInputFormField(monitoredInfoElement(id, getString(title), "text", required))
    fun number(id: String, title: Int) = ImcNumberInputFormField(monitoredInfoElement(id, getString(title), "number", required))
    // Email fields carry an Email format constraint after NotBlank.
    fun email(id: String, title: Int) = ImcEmailField(monitoredInfoElement(id, getString(title), "email", required,
        EnrollmentConstraint(message = getString(R.string.monitored_email_invalid), type = "Email")))
    val fields: List<BaseFormField<*>> = when (type) {
        MonitoredElementType.email -> listOf(email("email", R.string.monitored_new_email).also { newEmailField = it },
            email("confirm_email", R.string.monitored_confirm_email).also { confirmEmailField = it })
        MonitoredElementType.drivers -> listOf(text("drivers", R.string.monitored_drivers_number).also { mDriversLicenseField = it },
            ImcStateListPopupFormField(monitoredInfoElement("state", getString(R.string.monitored_state), "state", required)).also { mStateField = it })
        MonitoredElementType.passport -> listOf(text("passport", R.string.monitored_passport_number).also { mPassportField = it })
        MonitoredElementType.national -> listOf(text("national", R.string.monitored_national_number).also { mNationalIdField = it },
            ImcCountryListPopupFormField(monitoredInfoElement("country", getString(R.string.monitored_country), "country", required)).also { mCountryField = it })
        MonitoredElementType.medical -> listOf(text("medical", R.string.monitored_medical_number).also { mMedicalIdField = it })
        // The card field adds a Luhn constraint with a max of 19 to NotBlank.
        MonitoredElementType.credit -> listOf(ImcCCNumberField(monitoredInfoElement("credit", getString(R.string.monitored_card_number), "number", required,
            EnrollmentConstraint(message = getString(R.string.monitored_card_invalid), type = "Luhn", max = 19))).also { mCreditField = it })
        MonitoredElementType.bank -> listOf(number("routing", R.string.monitored_routing_number).also { mRoutingField = it },
            number("account", R.string.monitored_account_number).also { mAccountField = it })
        else -> listOf(text(type.name, R.string.monitored_value).also { mValueField = it })
    }
    // The list order is the screen order: the value field comes before its state or country, and
    // routing comes before account.
    fields.forEach(add)
}

/**
 * The value and the additional value the view model sends for [type]: the licence with its state,
 * the national ID with its country, the account number with its routing number.
 */
internal fun MonitoredInfoForm.monitoredInfoValues(type: MonitoredElementType): Pair<String?, String?> = when (type) {
    MonitoredElementType.drivers -> Pair(mDriversLicenseField?.value, mStateField?.value)
    MonitoredElementType.passport -> Pair(mPassportField?.value, null)
    MonitoredElementType.national -> Pair(mNationalIdField?.value, mCountryField?.value)
    MonitoredElementType.medical -> Pair(mMedicalIdField?.value, null)
    MonitoredElementType.credit -> Pair(mCreditField?.value, null)
    // The account number is the value and the routing number the additional one, the reverse of
    // their screen order.
    MonitoredElementType.bank -> Pair(mAccountField?.value, mRoutingField?.value)
    MonitoredElementType.email -> Pair(newEmailField?.value, null)
    else -> Pair(mValueField?.value, null)
}

/**
 * The confirm email must repeat the new email; a mismatch is shown under the confirm field.
 */
internal fun MonitoredInfoForm.emailsMatch(mismatchMessage: String): Boolean {
    // Null values compare equal, so if neither email field was created this returns true.
    val match = newEmailField?.value == confirmEmailField?.value
    if (!match) confirmEmailField?.errorMessage = mismatchMessage
    return match
}
