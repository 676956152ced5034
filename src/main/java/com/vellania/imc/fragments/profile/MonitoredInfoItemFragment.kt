/*
 * Shows the list of the subscriber's values for one monitored element type, taken from the hosting
 * ModifiedMonitoredInfoActivity, and sends taps into add, edit, delete and info flows. On every
 * onResume, addPrimaryElements merges the activity's mElements of this type and the subscriber's
 * own primary values into mItems and hands them to the adapter; then, if branding is set, the
 * max-row check, colours and per-type texts are applied. The add button and row taps add
 * AddMonitoredInfoItemFragment or EditMonitoredInfoFragment into the flFragment container. A
 * delete tap records mPendingDeleteId and shows a MonitoredInfoDialogFragment, whose confirmation
 * comes back through deleteItemConfirmed to the activity's view model. The activity-scoped
 * MonitoredInfoViewModel drives the loading overlay, and its finished value reruns onResume so the
 * list is rebuilt.
 */
package com.vellania.imc.fragments.profile

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellania.imc.R
import com.vellania.imc.activities.profile.SettingsActivity
import com.vellania.imc.adapters.MonitoredInfoItemAdapter
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.MonitoredElementItem
import com.vellania.imc.api.dto.MonitoredInfoItem
import com.vellania.imc.fragments.MonitoredInfoDialogFragment
import com.vellania.imc.mvvm.ModifiedMonitoredInfoActivity
import com.vellania.imc.mvvm.MonitoredInfoViewModel
import com.zalmeto.epsintegration.services.monitoring.models.MonitoredElementType
import com.google.gson.Gson

/**
 * Works only inside ModifiedMonitoredInfoActivity, because several methods cast activity to it.
 * The dialog reports back through deleteItemConfirmed, and the adapter through onItemClick,
 * onEditInSettingsClick and onDeleteClick. Of the constructor values, onSaveInstanceState keeps
 * only the item, fromMissingItems and optedOut; isFirstScreen is lost when the fragment is
 * recreated.
 */
class MonitoredInfoItemFragment(
    private var mMonitoredInfoItem: MonitoredInfoItem,
    private val isFirstScreen: Boolean,
    private var fromMissingItems: Boolean = false,
    private var optedOut: Boolean
) : Fragment(), MonitoredInfoDialogFragment.DeleteItemListener,
    MonitoredInfoItemAdapter.OnItemClickListener {
    /**
     * Rebuilt on top of itself by addPrimaryElements on every onResume. Entries other than id 0
     * that the activity no longer lists are removed there.
     */
    var mItems = mutableListOf<MonitoredElementItem>()
    /**
     * Replaced by a new instance on every row tap in onItemClick.
     */
    lateinit var mEditItemFragment: EditMonitoredInfoFragment
    /**
     * Replaced by a new instance each time showAddFragmentPage runs.
     */
    lateinit var addFragment: AddMonitoredInfoItemFragment
    /**
     * Id of the element last tapped for edit or delete, with -1 meaning none recorded yet. It is
     * set by onItemClick and onDeleteClick and read by deleteItemConfirmed. It is saved across
     * recreation, so a confirmation that arrives after a rotation still targets the same element.
     */
    var mPendingDeleteId = -1
    /**
     * Size of mItems after the last addPrimaryElements, counting any id 0 primary entries. It is
     * compared with mMaxRows and passed to the add page as elementCount. It stays 0 until the
     * first onResume.
     */
    private var mCount = 0
    /**
     * Created in onViewCreated; addPrimaryElements needs it, which the fragment lifecycle
     * satisfies because onResume runs after onViewCreated.
     */
    private lateinit var mAdapter: MonitoredInfoItemAdapter
    /**
     * Value of the tapped element, read from its elementValue map and handed to the edit page.
     */
    private var mCurrentElementValue = ""
    /**
     * Null until setBranding is called or a saved copy is restored. While it is null, onResume
     * skips the whole branding block, including the max-row check and populateTextFields.
     */
    private var mBranding: Branding? = null
    /**
     * Assigned by showDialog, by maxItemsClicked, or by the tag lookup in onCreate.
     * deleteItemConfirmed dismisses it, so it must be assigned before any confirmation arrives.
     */
    private lateinit var dialog: MonitoredInfoDialogFragment
    /**
     * Copied from mMonitoredInfoItem.maxRows on every addPrimaryElements run.
     */
    private var mMaxRows = 0
    /**
     * Scoped to the activity, so every fragment that asks the same activity for this class gets
     * the same instance.
     */
    lateinit var viewModel: MonitoredInfoViewModel

    /**
     * Used by the system when it recreates the fragment; the values come back in onCreate.
     * isFirstScreen stays false, as the add page it opened is restored on its own.
     */
    constructor() : this(MonitoredInfoItem("", 0, false, MonitoredElementType.email, 0, 0, arrayListOf()), false, false, false)

    /**
     * savedInstanceState is null on first creation, so the constructor's values stand. Otherwise
     * the values written by onSaveInstanceState replace the defaults that the no-argument
     * constructor supplied.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { state ->
            state.getParcelable<MonitoredInfoItem>("item")?.let { mMonitoredInfoItem = it }
            fromMissingItems = state.getBoolean("fromMissingItems")
            optedOut = state.getBoolean("optedOut")
            // Branding is stored as a Gson JSON string, because it is not put into the bundle as
            // an object; it is turned back into a Branding here.
            state.getString("branding")?.let { mBranding = Gson().fromJson(it, Branding::class.java) }
            // A missing key gives -1, the same "nothing pending" value the field starts with.
            mPendingDeleteId = state.getInt("pendingDeleteId", -1)
            mCurrentElementValue = state.getString("currentElementValue", "")
            // A dialog this fragment showed is restored by the same fragment manager.
            (parentFragmentManager.findFragmentByTag("monitoredInfoDialog") as? MonitoredInfoDialogFragment)?.let { dialog = it }
        }
    }

    /**
     * The keys here must match the ones read in onCreate. mItems is not saved, because
     * addPrimaryElements rebuilds it from the activity on the next onResume.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("item", mMonitoredInfoItem)
        outState.putBoolean("fromMissingItems", fromMissingItems)
        outState.putBoolean("optedOut", optedOut)
        // Written only when branding is set, so a fragment restored without it keeps mBranding
        // null until setBranding is called.
        mBranding?.let { outState.putString("branding", Gson().toJson(it)) }
        outState.putInt("pendingDeleteId", mPendingDeleteId)
        outState.putString("currentElementValue", mCurrentElementValue)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast throws if the host is any other activity. Using the activity as the
        // ViewModelStoreOwner shares the instance with the activity and its other fragments.
        viewModel = ViewModelProvider(activity as ModifiedMonitoredInfoActivity).get(MonitoredInfoViewModel::class.java)

        // Values are View visibility constants applied straight to the loading overlay; a null
        // value is ignored. The observer is bound to viewLifecycleOwner, and LiveData delivers
        // only while that owner is at least started, so requireView has a view by the time this
        // runs.
        viewModel.visibility.observe(viewLifecycleOwner) { it?.let {
                requireView().findViewById<FrameLayout>(R.id.flMonitoredItemLoading).visibility = it
            }
        }

        // A true value reruns the onResume body to rebuild the list from the activity's current
        // mElements and reapply branding. It then hides the overlay, whatever the visibility
        // observer last set. A false value does nothing.
        viewModel.finished.observe(viewLifecycleOwner) {
            if (it) {
                onResume()
                requireView().findViewById<FrameLayout>(R.id.flMonitoredItemLoading).visibility =
                    View.GONE
            }
        }

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_monitored_info_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tbTitleMonitoredItem).text = mMonitoredInfoItem.title

        // The fragment passes itself as the listener, so row, delete and settings taps come back
        // to the overrides below.
        mAdapter = MonitoredInfoItemAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.rvMonitoredItems).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rvMonitoredItems).layoutManager =
            LinearLayoutManager(context)

        requireView().findViewById<Button>(R.id.addItemCta)?.text = getAddButtonText()

        // Each tap opens a fresh add page carrying the current mCount, for example 2 when two rows
        // are shown.
        requireView().findViewById<Button>(R.id.addItemCta).setOnClickListener {
            showAddFragmentPage(isFirstScreen, mCount)
        }

        // Runs before the first onResume, so the add page opened here always receives an
        // elementCount of 0, even if the activity already holds elements of this type.
        if (isFirstScreen) {

            showAddFragmentPage(isFirstScreen, mCount)

        }

        requireView().findViewById<TextView>(R.id.txtvItemInfoLink).setOnClickListener {
            infoLinkClicked()
        }

        requireView().findViewById<TextView>(R.id.txtvItemsMax).setOnClickListener {
            maxItemsClicked()
        }

    }

    /**
     * Also called directly by the finished observer, so everything here must be safe to run more
     * than once. Listeners are reset, the list is rebuilt, and branding is reapplied each time.
     */
    override fun onResume() {
        super.onResume()

        requireView().findViewById<Toolbar>(R.id.tbMonitoredItem).setNavigationOnClickListener {
            close()
        }

        // Must run before the branding block, because that block reads mCount and mMaxRows, and
        // populateTextFields reads mItems, all of which are set here.
        addPrimaryElements()

        // Nothing below runs without branding: the add button and max text keep their layout
        // defaults, and the description texts are not filled.
        mBranding?.let {
            // With maxRows 3, two rows leave the add button visible and hide the max text. Three
            // or more rows hide the button and show the max text instead.
            if (mCount < mMaxRows) {
                requireView().findViewById<TextView>(R.id.txtvItemsMax).visibility = View.GONE
                requireView().findViewById<Button>(R.id.addItemCta).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.txtvItemsMax).visibility = View.VISIBLE
                // Only non-ssn types colour the max text. For ssn, its compound drawables are
                // cleared instead, and populateTextFields sets its text to the ssn-specific
                // message.
                if (mMonitoredInfoItem.type != MonitoredElementType.ssn) {

                    requireView().findViewById<TextView>(R.id.txtvItemsMax)
                        .setTextColor(it.theme.colors.primaryColor())
                } else requireView().findViewById<TextView>(R.id.txtvItemsMax)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                requireView().findViewById<Button>(R.id.addItemCta).visibility = View.GONE
            }
            val color = it.theme.colors.primaryColor()

            val toolBar = requireView().findViewById<Toolbar>(R.id.tbMonitoredItem)
            val drawable = ColorDrawable(color)
            toolBar.background = drawable
            // The safe call leaves things unchanged when the toolbar has no navigation icon.
            toolBar.navigationIcon?.setTint(it.theme.colors.headerFont())


            val infoLink = requireView().findViewById<TextView>(R.id.txtvItemInfoLink)
            infoLink.setTextColor(color)

            // The adapter gets the same branding, so its rows can be styled to match.
            mAdapter.setBranding(it)

            // Runs after addPrimaryElements, so the empty-list check for opted-out types sees the
            // freshly rebuilt mItems.
            populateTextFields()
        }

    }

    /**
     * Called back by the dialog when a delete is confirmed; the element is identified by this
     * item's type and mPendingDeleteId. mItems is not changed here. The list changes only when
     * onResume runs again, for example through the finished observer.
     */
    override fun deleteItemConfirmed() {

        dialog.dismiss()
        // A plain delete: an earlier edit's flag would send it down the edit's re-add branch.
        (activity as ModifiedMonitoredInfoActivity).mViewModel.isEditing.value = false
        (activity as ModifiedMonitoredInfoActivity).mViewModel.deleteElement(
            mMonitoredInfoItem.type,
            mPendingDeleteId
        )
    }

    /**
     * Takes effect on the next onResume, and is passed on to any add or edit page created after
     * this call. It must be called before the first onResume for the first screen to show branded.
     */
    fun setBranding(branding: Branding) {

        this.mBranding = branding

    }


    /**
     * Returns the label for the add button. Types without a branch here, such as ssn and address,
     * get the literal in the else branch.
     */
    private fun getAddButtonText(): String {
        when (mMonitoredInfoItem.type) {
            MonitoredElementType.email -> {
                return getString(R.string.add_new_email)
            }

            MonitoredElementType.telephone -> {
                return getString(R.string.phone_add)
            }

            MonitoredElementType.drivers -> {
                return getString(R.string.add_new_drivers)
            }

            MonitoredElementType.passport -> {
                return getString(R.string.passport_add)

            }

            MonitoredElementType.national -> {
                return getString(R.string.add_national)
            }

            MonitoredElementType.medical -> {
                return getString(R.string.add_medical)
            }

            MonitoredElementType.credit -> {
                return getString(R.string.credit_add)
            }

            MonitoredElementType.bank -> {

                return getString(R.string.add_bank)
            }

            MonitoredElementType.iban -> {
                return getString(R.string.add_new_iban)
            }

            MonitoredElementType.retail -> {
                return getString(R.string.retail_add)
            }


            else -> return "add whatever this is"
        }
    }


    /**
     * Builds an explanatory dialog, with the delete flag off, for the tapped "max reached" text.
     * The tag matches the lookup in onCreate, so the dialog is found again after recreation. If
     * fragmentManager is null, dialog is still reassigned but nothing is shown. Types without a
     * branch, such as iban, do nothing.
     */
    private fun maxItemsClicked() {

        when (mMonitoredInfoItem.type) {
            MonitoredElementType.email -> {

                val title = getString(R.string.emails_max_title)
                val body = getString(R.string.email_max_details)
                dialog = MonitoredInfoDialogFragment.newInstance(this, title, body, false, R.drawable.ic_tooltipemail72px)
                fragmentManager?.let { dialog.show(it, "monitoredInfoDialog") }
            }

            MonitoredElementType.telephone -> {

                val title = getString(R.string.phone_max_title)
                val body = getString(R.string.phone_max_details)
                dialog = MonitoredInfoDialogFragment.newInstance(this, title, body, false, R.drawable.ic_aicon72pxtooltipphone72px)
                fragmentManager?.let { dialog.show(it, "monitoredInfoDialog") }

            }


            MonitoredElementType.drivers -> {
                val title = getString(R.string.drivers_max_title)
                val body = getString(R.string.drivers_max_details)
                dialog = MonitoredInfoDialogFragment.newInstance(this, title, body, false, R.drawable.ic_driverslicense72px)
                fragmentManager?.let { dialog.show(it, "monitoredInfoDialog") }

            }
            MonitoredElementType.passport -> {
                val title = getString(R.string.passport_max_title)

                val body = getString(R.string.passport_max_details)

                dialog = MonitoredInfoDialogFragment.newInstance(this, title, body, false, R.drawable.ic_tooltippassport72px)
                fragmentManager?.let { dialog.show(it, "monitoredInfoDialog") }

            }
            MonitoredElementType.national -> {
                val title = getString(R.string.national_max_title)
                val body = getString(R.string.national_max_details)
                dialog = MonitoredInfoDialogFragment.newInstance(this, title, body, false, R.drawable.ic_nationalid72px)
                fragmentManager?.let { dialog.show(it, "monitoredInfoDialog") }
            }
            MonitoredElementType.medical -> {
                val title = getString(R.string.medical_max_title)
                val body = getString(R.string.medical_max_details)
                dialog = MonitoredInfoDialogFragment.newInstance(this, title, body, false, R.drawable.ic_medicalid72px)
                fragmentManager?.let { dialog.show(it, "monitoredInfoDialog") }
            }
            MonitoredElementType.credit -> {
                val title = getString(R.string.credit_max_title)
                val body = getString(R.string.credit_max_details)
                dialog = MonitoredInfoDialogFragment.newInstance(this, title, body, false, R.drawable.ic_aicon72pxtooltipcreditcards72px)
                fragmentManager?.let { dialog.show(it, "monitoredInfoDialog") }
            }
            MonitoredElementType.bank -> {
                val title = getString(R.string.bank_max_title)
                val body = getString(R.string.bank_max_details)
                dialog = MonitoredInfoDialogFragment.newInstance(this, title, body, false, R.drawable.ic_bankaccounts72px)
                fragmentManager?.let { dialog.show(it, "monitoredInfoDialog") }
            }

            MonitoredElementType.retail -> {
                val title = getString(R.string.retail_max_title)
                val body = getString(R.string.retail_max_details)
                dialog = MonitoredInfoDialogFragment.newInstance(this, title, body, false, R.drawable.ic_aicon72pxtooltipretailcards72px)
                fragmentManager?.let { dialog.show(it, "monitoredInfoDialog") }
            }
            MonitoredElementType.ssn -> {
                val title = getString(R.string.social_security_number)

                val body = getString(R.string.ssn_max_reached)
                dialog = MonitoredInfoDialogFragment.newInstance(this, title, body, false, R.drawable.ic_aicon72pxtooltipssn72px)
                fragmentManager?.let { dialog.show(it, "monitoredInfoDialog") }
            }
            MonitoredElementType.address -> {

                // Capitalise the first letter of every word
                val title = getString(R.string.physical_address).split(' ').joinToString(" ") {
                    // Splitting on single spaces keeps empty pieces, so "home  address" becomes
                    // "Home", "", "Address" and joins back as "Home  Address". The isNotEmpty
                    // check stops it[0] from failing on those empty pieces.
                    if (it.isNotEmpty()) it[0].uppercaseChar() + it.substring(1) else it
                }

                val body = getString(R.string.address_max_title)
                dialog = MonitoredInfoDialogFragment.newInstance(this, title, body, false, R.drawable.ic_home72px)
                fragmentManager?.let { dialog.show(it, "monitoredInfoDialog") }

            }


            else -> {
            }
        }
    }

    /**
     * Every branch passes false for the delete flag, so the dialog is informational only. Each
     * type listed here also has an icon branch in showDialog.
     */
    private fun infoLinkClicked() {


        when (mMonitoredInfoItem.type) {
            MonitoredElementType.email -> {


                val title = this.resources.getString(R.string.email_info_link)
                val body = this.resources.getString(R.string.email_tooltip_body)
                showDialog(title, body, false)
            }

            MonitoredElementType.telephone -> {
                val title = this.resources.getString(R.string.phone_info_link)
                val body = this.resources.getString(R.string.phone_tooltip_body)
                showDialog(title, body, false)
            }

            MonitoredElementType.drivers -> {

                val title = this.resources.getString(R.string.drivers_info_link)
                val body = this.resources.getString(R.string.driver_license_tooltip_body)
                showDialog(title, body, false)
            }
            MonitoredElementType.passport -> {
                val title = this.resources.getString(R.string.passport_info_link)
                val body = this.resources.getString(R.string.passport_tooltip_body)

                showDialog(title, body, false)
            }
            MonitoredElementType.national -> {
                val title = this.resources.getString(R.string.national_info_link)
                val body = this.resources.getString(R.string.national_ID_tooltip_body)
                showDialog(title, body, false)
            }
            MonitoredElementType.medical -> {
                val title = this.resources.getString(R.string.medical_info_link)
                val body = this.resources.getString(R.string.medical_ID_tooltip_body)

                showDialog(title, body, false)
            }
            MonitoredElementType.credit -> {
                val title = this.resources.getString(R.string.credit_info_link)
                val body = this.resources.getString(R.string.credit_thieves)
                showDialog(title, body, false)
            }
            MonitoredElementType.bank -> {
                val title = this.resources.getString(R.string.bank_info_link)
                val body = this.resources.getString(R.string.bank_account_tooltip_body)
                showDialog(title, body, false)
            }

            MonitoredElementType.iban -> {
                val title = this.resources.getString(R.string.iban_info_link)
                val body = this.resources.getString(R.string.international_bank_account_tooltip_body)
                showDialog(title, body, false)
            }

            MonitoredElementType.retail -> {
                val title = this.resources.getString(R.string.retail_info_link)
                val body = this.resources.getString(R.string.creditOrdebit_card_tooltip_body)
                showDialog(title, body, false)
            }

            MonitoredElementType.ssn -> {
                val title = this.resources.getString(R.string.ssn_info_link)
                val body = this.resources.getString(R.string.ssn_tooltip_body)
                showDialog(title, body, false)
            }

            MonitoredElementType.address -> {
                val title = this.resources.getString(R.string.address_info_link)
                val body = this.resources.getString(R.string.address_tooltip_body)
                showDialog(title, body, false)
            }


            else -> {

            }
        }

    }


    /**
     * Fills the description and info-link texts for the current type. Drivers, passport, national,
     * medical, credit, bank, iban and retail show the opted-out message only when optedOut is true
     * and mItems is empty. Email, telephone, ssn and address always show their normal description.
     * Unlisted types leave the texts as they are.
     */
    fun populateTextFields() {


        when (mMonitoredInfoItem.type) {
            MonitoredElementType.email -> {

                requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(
                    R.string.email_description)


                requireView().findViewById<TextView>(R.id.txtvItemInfoLink).text = context?.getString(
                    R.string.what_can_someone)

            }

            MonitoredElementType.telephone -> {

                requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(
                    R.string.phone_description)


                requireView().findViewById<TextView>(R.id.txtvItemInfoLink).text = context?.getString(R.string.phone_info_link)
            }


            MonitoredElementType.drivers -> {

                // With optedOut true and one or more rows present, the normal description is
                // shown, so the opted-out text appears only for an empty list.
                if (optedOut && mItems.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(
                        R.string.element_opted_out)

                } else {
                    requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(R.string.drivers_description)
                }


                requireView().findViewById<TextView>(R.id.txtvItemInfoLink).text = context?.getString(
                    R.string.drivers_info_link)
            }
            MonitoredElementType.passport -> {

                if (optedOut && mItems.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(
                        R.string.element_opted_out)

                } else {
                    requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(R.string.passport_description)
                }

                requireView().findViewById<TextView>(R.id.txtvItemInfoLink).text = context?.getString(
                    R.string.passport_info_link)

            }
            MonitoredElementType.national -> {

                if (optedOut && mItems.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(
                        R.string.element_opted_out)

                } else {
                    requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(R.string.national_description)
                }

                requireView().findViewById<TextView>(R.id.txtvItemInfoLink).text = context?.getString(
                    R.string.national_info_link)
            }
            MonitoredElementType.medical -> {

                if (optedOut && mItems.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(
                        R.string.element_opted_out)

                } else {
                    requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(R.string.medical_description)
                }

                requireView().findViewById<TextView>(R.id.txtvItemInfoLink).text = context?.getString(
                    R.string.medical_info_link)
            }
            MonitoredElementType.credit -> {

                if (optedOut && mItems.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(
                        R.string.element_opted_out)
                } else {
                    requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(R.string.credit_description)
                }

                requireView().findViewById<TextView>(R.id.txtvItemInfoLink).text = context?.getString(
                    R.string.credit_info_link)
            }
            MonitoredElementType.bank -> {

                if (optedOut && mItems.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(
                        R.string.element_opted_out)

                } else {
                    requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(R.string.bank_description)
                }

                requireView().findViewById<TextView>(R.id.txtvItemInfoLink).text = context?.getString(
                    R.string.bank_info_link)
            }

            MonitoredElementType.iban -> {

                if (optedOut && mItems.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(
                        R.string.element_opted_out)

                } else {
                    requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(R.string.iban_description)
                }

                requireView().findViewById<TextView>(R.id.txtvItemInfoLink).text = context?.getString(
                    R.string.iban_info_link)
            }

            MonitoredElementType.retail -> {

                if (optedOut && mItems.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(
                        R.string.element_opted_out)

                } else {
                    requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(R.string.retail_description)
                }

                requireView().findViewById<TextView>(R.id.txtvItemInfoLink).text = context?.getString(
                    R.string.retail_info_link)
            }
            MonitoredElementType.ssn -> {
                requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(
                    R.string.ssn_description)


                requireView().findViewById<TextView>(R.id.txtvItemInfoLink).text = context?.getString(
                    R.string.ssn_info_link)

                // Only the ssn type overrides the max text, which pairs with the drawable clearing
                // onResume does for ssn.
                requireView().findViewById<TextView>(R.id.txtvItemsMax).text = getString(R.string.ssn_max_reached)
            }
            MonitoredElementType.address -> {

                requireView().findViewById<TextView>(R.id.txtvItemDescription).text = context?.getString(
                    R.string.address_description)


                requireView().findViewById<TextView>(R.id.txtvItemInfoLink).text = context?.getString(
                    R.string.address_info_link)
            }


            else -> {

            }

        }
    }


    /**
     * Removes this fragment with a slide-out to the right, the reverse of the animation used when
     * pages are added. When fragmentManager is null, the safe calls make this do nothing. commit
     * is asynchronous, so the removal happens on a later pass of the fragment manager.
     */
    fun close() {
        val fm = fragmentManager
        val ft = fm?.beginTransaction()
        ft?.setCustomAnimations(
            R.anim.enter_slide_from_left,
            R.anim.exit_slide_out_right
        )
        ft?.remove(this)?.commit()

    }

    // Adds the subscriber's own primary values (id 0) and the activity's elements of this type to the list
    private fun addPrimaryElements() {
        // Type is compared by reference, keeping only the activity's elements of this screen's
        // type. Each call rereads mElements, so changes the activity has made since the last call
        // are picked up.
        val elements =
            (activity as ModifiedMonitoredInfoActivity).mElements.filter { it.type === mMonitoredInfoItem.type }

        // The primary email is added only when the subscriber has an email and mItems already
        // holds at least one email entry. For example, mItems of [email id 5] gains an email id 0
        // entry, while an empty mItems gains nothing. The any check, re-evaluated on each pass,
        // keeps it to a single id 0 email entry.
        if (((activity as ModifiedMonitoredInfoActivity).subscriberInfoItem)?.email != null) {
            // Iterating over a copy lets the loop add to mItems without the iterator failing on
            // concurrent modification.
            for (item in mItems.toList()) {
                if (!mItems.any { it.type === MonitoredElementType.email && it.id == 0 } && item.type === MonitoredElementType.email) {
                    val email =
                        ((activity as ModifiedMonitoredInfoActivity).subscriberInfoItem)!!.email
                    mItems.add(
                        MonitoredElementItem(
                            MonitoredElementType.email,
                            0,
                            mapOf("email" to email)
                        )
                    )


                }
            }
        }

        // Follows the same rule as the email block: the id 0 ssn entry is added once, and only if
        // an ssn entry is already present.
        if (((activity as ModifiedMonitoredInfoActivity).subscriberInfoItem)?.ssn != null) {
            for (item in mItems.toList()) {

                if (!mItems.any { it.type === MonitoredElementType.ssn && it.id == 0 } && item.type === MonitoredElementType.ssn) {
                    val ssn = ((activity as ModifiedMonitoredInfoActivity).subscriberInfoItem)!!.ssn
                    mItems.add(
                        MonitoredElementItem(
                            MonitoredElementType.ssn,
                            0,
                            mapOf("ssn" to ssn)
                        )
                    )
                }
            }

        }

        // The map key is "telephone", the type's own name, which is the key onItemClick reads
        // through type.name when the row is tapped.
        if (((activity as ModifiedMonitoredInfoActivity).subscriberInfoItem)?.phone != null) {
            for (item in mItems.toList()) {
                if (!mItems.any { it.type === MonitoredElementType.telephone && it.id == 0 } && item.type === MonitoredElementType.telephone) {
                    val phone =
                        ((activity as ModifiedMonitoredInfoActivity).subscriberInfoItem)!!.phone
                    mItems.add(
                        MonitoredElementItem(
                            MonitoredElementType.telephone,
                            0,
                            mapOf("telephone" to phone)
                        )
                    )
                }
            }

        }

        // Also requires the credit value's string form to be non-empty, so an empty value adds no
        // primary credit entry.
        if (((activity as ModifiedMonitoredInfoActivity).subscriberInfoItem)?.credit != null) {
            if (((activity as ModifiedMonitoredInfoActivity).subscriberInfoItem)?.credit.toString().isNotEmpty()) {
                for (item in mItems.toList()) {
                    if (!mItems.any { it.type === MonitoredElementType.credit && it.id == 0 } && item.type === MonitoredElementType.credit) {
                        val credit =
                            ((activity as ModifiedMonitoredInfoActivity).subscriberInfoItem)!!.credit
                        mItems.add(
                            MonitoredElementItem(
                                MonitoredElementType.credit,
                                0,
                                mapOf("credit" to credit)
                            )
                        )
                    }
                }
            }
        }

        // An id 0 element from the activity is appended unless an equal entry is already present,
        // so repeated onResume calls do not duplicate it.
        val primaryElement = elements.find {
            it.id == 0
        }
        if (primaryElement != null && !mItems.contains(primaryElement)) {
            mItems.add(primaryElement)

        }

        // Entries with id 0 are kept even when the activity no longer lists them. For example,
        // mItems [0, 4, 7] with activity elements [0, 7, 9] first loses 4, becoming [0, 7].
        mItems.removeAll { it.id != 0 && !elements.contains(it) }
        // New elements are appended after the existing ones in the activity's order, so the
        // example above ends as [0, 7, 9].
        elements.forEach {
            if (it.id != 0 && !mItems.contains(it)) {
                mItems.add(it)
            }
        }

        // Refreshed on every call, so a changed maxRows on the item is picked up on the next
        // resume.
        mMaxRows = mMonitoredInfoItem.maxRows
        // Counts the id 0 entries as well. A primary email plus two added emails gives 3, which is
        // the limit when maxRows is 3.
        mCount = mItems.size
        // Passes the same mutable list object that later calls keep editing in place.
        mAdapter.setItems(mItems)
    }


    /**
     * The parameter shadows the isFirstScreen property. Each call makes the flFragment container
     * visible and adds a new add page over this list; this method does not remove an earlier one.
     * Branding is handed over before the transaction is committed.
     */
    private fun showAddFragmentPage(isFirstScreen: Boolean, elementCount: Int) {
        requireView().findViewById<FrameLayout>(R.id.flFragment).visibility = View.VISIBLE
        val fm = fragmentManager
        val ft = fm?.beginTransaction()
        ft?.setCustomAnimations(
            R.anim.enter_slide_from_right,
            R.anim.exit_slide_out_left
        )
        addFragment = AddMonitoredInfoItemFragment(
            isFirstScreen,
            fromMissingItems,
            mMonitoredInfoItem.type,
            optedOut,
            elementCount
        )
        mBranding?.let { addFragment.setBranding(it) }
        ft?.add(
            R.id.flFragment, addFragment
        )
        ft?.commit()

    }

    /**
     * Picks the type's icon and shows the dialog under the same tag used elsewhere. The delete
     * flag is passed through unchanged: onDeleteClick passes true, and infoLinkClicked passes
     * false. Every type those two methods pass in has a branch here, so dialog is always rebuilt
     * before show.
     */
    private fun showDialog(title: String, body: String, delete: Boolean) {
        // Holds a FragmentManager despite its name. requireFragmentManager throws if the fragment
        // is not attached.
        val ft = requireFragmentManager()
        when (mMonitoredInfoItem.type) {
            MonitoredElementType.email -> {

                dialog = MonitoredInfoDialogFragment.newInstance(
                    this,
                    title,
                    body,
                    delete,
                    R.drawable.ic_tooltipemail72px
                )
            }

            MonitoredElementType.telephone -> {

                dialog = MonitoredInfoDialogFragment.newInstance(
                    this,
                    title,
                    body,
                    delete,
                    R.drawable.ic_aicon72pxtooltipphone72px
                )
            }

            MonitoredElementType.drivers -> {

                dialog = MonitoredInfoDialogFragment.newInstance(
                    this, title, body, delete, R.drawable.ic_driverslicense72px
                )
            }
            MonitoredElementType.passport -> {

                dialog = MonitoredInfoDialogFragment.newInstance(
                    this, title, body, delete, R.drawable.ic_tooltippassport72px
                )
            }
            MonitoredElementType.national -> {

                dialog = MonitoredInfoDialogFragment.newInstance(
                    this, title, body, delete, R.drawable.ic_nationalid72px
                )
            }
            MonitoredElementType.medical -> {

                dialog = MonitoredInfoDialogFragment.newInstance(
                    this, title, body, delete, R.drawable.ic_medicalid72px
                )
            }
            MonitoredElementType.credit -> {

                dialog = MonitoredInfoDialogFragment.newInstance(
                    this, title, body, delete, R.drawable.ic_aicon72pxtooltipcreditcards72px
                )
            }
            MonitoredElementType.bank -> {

                dialog = MonitoredInfoDialogFragment.newInstance(
                    this, title, body, delete, R.drawable.ic_bankaccounts72px
                )
            }

            MonitoredElementType.iban -> {

                dialog = MonitoredInfoDialogFragment.newInstance(
                    this, title, body, delete, R.drawable.ic_iban72px
                )
            }
            MonitoredElementType.retail -> {

                dialog = MonitoredInfoDialogFragment.newInstance(
                    this, title, body, delete, R.drawable.ic_aicon72pxtooltipretailcards72px
                )
            }
            MonitoredElementType.ssn -> {

                dialog = MonitoredInfoDialogFragment.newInstance(
                    this, title, body, delete, R.drawable.ic_aicon72pxtooltipssn72px
                )
            }

            MonitoredElementType.address -> {

                dialog = MonitoredInfoDialogFragment.newInstance(
                    this, title, body, delete, R.drawable.ic_home72px
                )
            }

            else -> {
            }

        }
        dialog.show(ft, "monitoredInfoDialog")
    }



    /**
     * Records the tapped element, then opens the edit page over the list. mPendingDeleteId is
     * reused here as the id of the element being edited, and the edit page receives it.
     */
    override fun onItemClick(elementItem: MonitoredElementItem) {

        mPendingDeleteId = elementItem.id
        // The value is looked up under the type's name, matching keys such as "email" or
        // "telephone" used in addPrimaryElements. A missing key gives the string "null", because
        // toString is called on a null value.
        mCurrentElementValue = elementItem.elementValue[elementItem.type.name].toString()
        requireView().findViewById<FrameLayout>(R.id.flFragment).visibility = View.VISIBLE
        val fm = fragmentManager
        val ft = fm?.beginTransaction()
        ft?.setCustomAnimations(
            R.anim.enter_slide_from_right,
            R.anim.exit_slide_out_left
        )
        mEditItemFragment = EditMonitoredInfoFragment(
            mMonitoredInfoItem,
            mCurrentElementValue,
            mPendingDeleteId
        )
        mBranding?.let { mEditItemFragment.setBranding(it) }
        ft?.add(
            R.id.flFragment, mEditItemFragment
        )
        ft?.commit()
    }

    /**
     * Opens SettingsActivity with the activity's subscriber info as the "SUBSCRIBER_INFO" extra,
     * using request code 1.
     */
    override fun onEditInSettingsClick() {
        val sInfoIntent = Intent(activity, SettingsActivity::class.java)
        sInfoIntent.putExtra(
            "SUBSCRIBER_INFO",
            (activity as ModifiedMonitoredInfoActivity).subscriberInfoItem
        )
        startActivityForResult(sInfoIntent, 1)
    }
    /**
     * Records the id first, so deleteItemConfirmed can act on it once the dialog is confirmed. The
     * ssn and address types fall to the else branch and show no dialog, leaving only the recorded
     * id.
     */
    override fun onDeleteClick(item: MonitoredElementItem) {

        mPendingDeleteId = item.id


        when (item.type) {
            MonitoredElementType.email -> {

                val title = getString(R.string.delete_email_address)
                val body = getString(R.string.email_are_you_sure)
                showDialog(title, body, true)

            }

            MonitoredElementType.telephone -> {
                val title = getString(R.string.phone_delete)
                val body = getString(R.string.phone_are_you_sure)
                showDialog(title, body, true)
            }
            MonitoredElementType.drivers -> {
                val title = getString(R.string.delete_drivers)
                val body = getString(R.string.drivers_are_you_sure)
                showDialog(title, body, true)
            }
            MonitoredElementType.passport -> {

                val title = getString(R.string.passport_delete)
                val body = getString(R.string.passport_are_you_sure)
                showDialog(title, body, true)

            }
            MonitoredElementType.national -> {

                val title = getString(R.string.delete_national_title)
                val body = getString(R.string.national_are_you_sure)
                showDialog(title, body, true)
            }
            MonitoredElementType.medical -> {

                val title = getString(R.string.delete_medical)
                val body = getString(R.string.medical_are_you_sure)
                showDialog(title, body, true)

            }
            MonitoredElementType.credit -> {

                val title = getString(R.string.credit_delete)
                val body = getString(R.string.credit_are_you_sure)
                showDialog(title, body, true)
            }
            MonitoredElementType.bank -> {

                val title = getString(R.string.delete_bank)
                val body = getString(R.string.bank_are_you_sure)
                showDialog(title, body, true)
            }

            MonitoredElementType.iban -> {

                // The iban type reuses the bank title and body strings; only the icon chosen in
                // showDialog differs.
                val title = getString(R.string.delete_bank)
                val body = getString(R.string.bank_are_you_sure)
                showDialog(title, body, true)
            }
            MonitoredElementType.retail -> {

                val title = getString(R.string.retail_delete)
                val body = getString(R.string.retail_are_you_sure)
                showDialog(title, body, true)
            }

            else -> {
            }
        }

    }

}
