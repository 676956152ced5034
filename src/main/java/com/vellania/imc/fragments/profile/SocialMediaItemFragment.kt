/*
 * Shows one social-media provider's accounts. It starts linking when there are none, shows a
 * confirmation child fragment for an unconfirmed account and shows a list for a confirmed one.
 * Account data comes from the activity-scoped MonitoredInfoViewModel's socialMonitoredInfoItems;
 * the observer set up in onCreateView filters it by provider into accounts and mMonitoredAccounts,
 * then re-runs onResume. onResume either starts linking once or calls determineDisplay, which
 * requests the monitoring configuration once or draws the screen from each account's status.
 * Callbacks from the child fragment, the adapter and the dialog go to the view models and then
 * remove this fragment with close.
 */
package com.vellania.imc.fragments.profile

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vellania.imc.R
import com.vellania.imc.adapters.MonitoredSocialMediaAdapter
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.fragments.ConfirmSocialMediaFragment
import com.vellania.imc.fragments.MonitoredInfoDialogFragment
import com.vellania.imc.mvvm.ModifiedMonitoredInfoActivity
import com.vellania.imc.mvvm.MonitoredInfoViewModel
import com.vellania.imc.utils.FontFamilySettings
import com.zalmeto.epsintegration.services.socialMedia.models.OptInUrl
import com.zalmeto.epsintegration.services.socialMedia.models.SocialMediaAccount
import com.google.gson.Gson

class SocialMediaItemFragment : Fragment, ConfirmSocialMediaFragment.ConfirmSocialMediaListener, MonitoredSocialMediaAdapter.OnItemClickListener, MonitoredInfoDialogFragment.DeleteItemListener {

    /**
     * Compared case-insensitively when filtering observed accounts, but matched exactly against
     * "Facebook", "Twitter", "LinkedIn" and "Instagram" when choosing a dialog image.
     */
    var mProviderName: String
    /**
     * Its url is what onResume hands to linkSocialMedia when there are no accounts yet.
     */
    var item: OptInUrl
    private val isFirstScreen: Boolean
    /**
     * Chooses the toolbar back behaviour: when true, every fragment in the manager is removed and
     * the activity's back press runs; otherwise only this fragment is removed through close.
     */
    private var fromMissingItems: Boolean
    /**
     * The observer clears and refills this list in place, so a list passed to the constructor is
     * changed as well.
     */
    var accounts: MutableList<SocialMediaAccount>
    /**
     * Reassigned before each show; deleteItemConfirmed dismisses whichever dialog it holds, and
     * onCreate reattaches a restored one by its "monitoredInfoDialog" tag.
     */
    private lateinit var dialog: MonitoredInfoDialogFragment
    private var mBranding: Branding? = null
    private lateinit var mAdapter: MonitoredSocialMediaAdapter
    /**
     * Once the user confirms, showConfirmFragment refuses to add another confirmation fragment.
     */
    private var mConfirmClicked = false
    lateinit var fragment: ConfirmSocialMediaFragment
    /**
     * Keeps determineDisplay from requesting the monitoring configuration more than once per
     * instance.
     */
    private var mRefreshed = false
    /**
     * What the adapter displays; a confirmed account narrows it to just that one account.
     */
    private val mMonitoredAccounts = mutableListOf<SocialMediaAccount>()
    /**
     * Set in onUnlinkClick and read in deleteItemConfirmed; it is saved to the bundle so a
     * confirmation after recreation still knows which account to unlink.
     */
    var mItemToDelete: SocialMediaAccount? = null

    /**
     * Assigned in onCreateView, so onResume and confirmAccountClicked depend on onCreateView
     * having run first.
     */
    lateinit var viewModel: MonitoredInfoViewModel
    constructor(mProviderName: String, item: OptInUrl, isFirstScreen: Boolean, fromMissingItems: Boolean = false, accounts : MutableList<SocialMediaAccount>) : super() {
        this.mProviderName = mProviderName
        this.item = item
        this.isFirstScreen = isFirstScreen
        this.fromMissingItems = fromMissingItems
        this.accounts = accounts
    }

    /**
     * Used by the system when it recreates the fragment; the values come back in onCreate.
     */
    constructor() : this("", OptInUrl("", ""), false, false, mutableListOf())

    private var mLinkCalled = false

    /**
     * Reads back the keys written by onSaveInstanceState; the two methods must use the same key
     * strings or the values silently stay at their constructor defaults.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { state ->
            mProviderName = state.getString("providerName", "")
            state.getParcelable<OptInUrl>("item")?.let { item = it }
            fromMissingItems = state.getBoolean("fromMissingItems")
            state.getParcelableArrayList<SocialMediaAccount>("accounts")?.let { accounts = it }
            // Branding travels as a Gson JSON string. When no "branding" key was saved, mBranding
            // stays null and no colours are applied.
            state.getString("branding")?.let { mBranding = Gson().fromJson(it, Branding::class.java) }
            mItemToDelete = state.getParcelable("itemToDelete")
            mConfirmClicked = state.getBoolean("confirmClicked")
            mRefreshed = state.getBoolean("refreshed")
            mLinkCalled = state.getBoolean("linkCalled")
            // The unlink dialog this fragment showed is restored by the same fragment manager.
            (parentFragmentManager.findFragmentByTag("monitoredInfoDialog") as? MonitoredInfoDialogFragment)?.let { dialog = it }
        }
    }

    /**
     * Every field that decides the flow (pending delete, confirm, refresh and link flags) is
     * written so a recreated instance does not repeat linking or the refresh request.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("providerName", mProviderName)
        outState.putParcelable("item", item)
        outState.putBoolean("fromMissingItems", fromMissingItems)
        // Copied into an ArrayList because the Bundle API only accepts that type for parcelable
        // lists.
        outState.putParcelableArrayList("accounts", ArrayList(accounts))
        mBranding?.let { outState.putString("branding", Gson().toJson(it)) }
        outState.putParcelable("itemToDelete", mItemToDelete)
        outState.putBoolean("confirmClicked", mConfirmClicked)
        outState.putBoolean("refreshed", mRefreshed)
        outState.putBoolean("linkCalled", mLinkCalled)
    }


    /**
     * The view model comes from the activity, so this fragment and the activity share it. Hosting
     * the fragment in any other activity type throws ClassCastException at this cast.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as ModifiedMonitoredInfoActivity).run {
            ViewModelProvider(this).get(MonitoredInfoViewModel::class.java).let {
                // Bound to viewLifecycleOwner, so the observer is dropped when the view is
                // destroyed and registered again with the next view.
                it.socialMonitoredInfoItems.observe(viewLifecycleOwner, Observer {
                    // Each emission replaces the lists rather than appending. For example, with
                    // mProviderName "Twitter", an emission of accounts from "twitter" and
                    // "Facebook" keeps only the "twitter" one, because both names are lowercased
                    // before comparing.
                    accounts.clear()
                    mMonitoredAccounts.clear()
                    it?.let {
                        for (account in it){
                            if (account.providerName.lowercase() == this@SocialMediaItemFragment.mProviderName.lowercase()){
                                accounts.add(account)
                                mMonitoredAccounts.add(account)
                            }
                        }
                    }
                    // An emission with no matching accounts leaves both lists empty and redraws
                    // nothing. Otherwise the list is rebuilt and onResume is called directly;
                    // because accounts is now non-empty, that call reaches determineDisplay.
                    if (accounts.isNotEmpty()){
                        updateRecycler()
                        onResume()
                    }
                })
                viewModel = it
            }
        }
        return inflater.inflate(R.layout.fragment_social_media, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.tbSocialMedia).setNavigationOnClickListener {
            // Each fragment is removed in its own transaction before the back press, so the
            // activity goes back with an empty fragment manager.
            if (fromMissingItems){
                fragmentManager?.let {
                    val fragments = it.fragments
                    for (f in fragments){
                        it.beginTransaction().remove(f).commit()
                    }
                }
                activity?.onBackPressed()
            }
            else {
                close()
            }

        }
        requireView().findViewById<TextView>(R.id.tbSocialMediaTitle).setTypeface(FontFamilySettings.boldTypeFace())
        requireView().findViewById<TextView>(R.id.txtvSocialMediaDescription).setTypeface(FontFamilySettings.clearTypeFace())
        requireView().findViewById<TextView>(R.id.txtvSocialMediaInfoLink).setTypeface(FontFamilySettings.clearTypeFace())
        requireView().findViewById<TextView>(R.id.txtvSocialMediaMax).setTypeface(FontFamilySettings.clearTypeFace())
        requireView().findViewById<TextView>(R.id.txtvSocialMediaInfoLink).text = getString(R.string.monitored_social_media_info_link, mProviderName)
        requireView().findViewById<TextView>(R.id.tbSocialMediaTitle).text = mProviderName
        //set branding
        mBranding?.theme?.colors?.primaryColor()?.let {
            val tb = requireView().findViewById<Toolbar>(R.id.tbSocialMedia)
            //set top bar bg
            tb.background = ColorDrawable(it)
            //set top bar icon
            mBranding?.theme?.colors?.headerFont()?.let { tb.navigationIcon?.setTint(it) }
            //set info text view color
            requireView().findViewById<TextView>(R.id.txtvSocialMediaInfoLink).setTextColor(it)
            requireView().findViewById<TextView>(R.id.txtvSocialMediaMax).setTextColor(it)
        }

        requireView().findViewById<TextView>(R.id.txtvSocialMediaInfoLink).setOnClickListener {
            infoLinkClicked()
        }
        // Opens a tooltip dialog whose title and body are formatted with the provider name. The
        // image is chosen by exact provider name.
        requireView().findViewById<TextView>(R.id.txtvSocialMediaMax).setOnClickListener {

            val fragmentManager = fragmentManager
            when(mProviderName){
                "Facebook" -> {
                    dialog = MonitoredInfoDialogFragment.newInstance(this, String.format(resources.getString(R.string.social_media_max_title), mProviderName), String.format(resources.getString(R.string.social_max_tooltip_body), mProviderName), false, R.drawable.tooltip_facebook)
                }
                "Twitter" -> {
                    dialog = MonitoredInfoDialogFragment.newInstance(this, String.format(resources.getString(R.string.social_media_max_title), mProviderName), String.format(resources.getString(R.string.social_max_tooltip_body), mProviderName), false, R.drawable.tooltip_twitter)
                }
                "LinkedIn" -> {
                    dialog = MonitoredInfoDialogFragment.newInstance(this, String.format(resources.getString(R.string.social_media_max_title), mProviderName), String.format(resources.getString(R.string.social_max_tooltip_body), mProviderName), false, R.drawable.tooltip_linkedin)
                }
                "Instagram" -> {
                    dialog = MonitoredInfoDialogFragment.newInstance(this, String.format(resources.getString(R.string.social_media_max_title), mProviderName), String.format(resources.getString(R.string.social_max_tooltip_body), mProviderName), false, R.drawable.tooltip_instagram)
                }
            }
            // A detached fragment has no manager, in which case the dialog is built but not shown.
            if (fragmentManager != null) {
                dialog.show(fragmentManager, "monitoredInfoDialog")
            }

        }
        // Initial drawing from the constructor's or the restored accounts. Worked case: for
        // [unconfirmed A, unconfirmed B, confirmed C], a confirmation fragment for A is added and
        // B is skipped. C then narrows mMonitoredAccounts to [C] and hides the confirmation frame
        // again.
        if (accounts.isNotEmpty()){
            requireView().findViewById<TextView>(R.id.txtvSocialMediaMax).visibility = View.VISIBLE
            // Only the first unconfirmed account adds a ConfirmSocialMediaFragment to the frame.
            // A confirmed account replaces the
            // monitored list with just itself.
            var confirmShown = false
            for (account in accounts){
                if (account.status == "unconfirmed" && !confirmShown){
                    confirmShown = true
                    requireView().findViewById<FrameLayout>(R.id.confirmationFrame).visibility = View.VISIBLE
                    // The navigation icon is removed so there is no back arrow while confirmation
                    // is pending; the confirmed branch puts the arrow back.
                    requireView().findViewById<TextView>(R.id.tbSocialMediaTitle).text = "Account Confirmation"
                    requireView().findViewById<Toolbar>(R.id.tbSocialMedia).navigationIcon = null
                    val transaction = fragmentManager?.beginTransaction()
                    transaction?.setCustomAnimations(R.anim.slide_up, R.anim.exit_slide_out_left)
                    fragment = ConfirmSocialMediaFragment(account, this)
                    mBranding?.let { fragment.setBranding(it) }
                    fragment.setProviderName(mProviderName)
                    transaction?.add(com.zander.employeebenefit.R.id.confirmationFrame, fragment)
                    transaction?.commit()
                }
                else if (account.status == "confirmed"){
                    mMonitoredAccounts.clear()
                    mMonitoredAccounts.add(account)
                    requireView().findViewById<FrameLayout>(R.id.confirmationFrame).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tbSocialMediaTitle).text =  mProviderName
                    requireView().findViewById<Toolbar>(R.id.tbSocialMedia).navigationIcon = resources.getDrawable(R.drawable.ic_aicon_arrowleft, null)
                    requireView().findViewById<TextView>(R.id.txtvSocialMediaDescription).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.txtvSocialMediaInfoLink).visibility = View.VISIBLE
                    requireView().findViewById<NestedScrollView>(R.id.monitoredAccountsScrollview).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.txtvSocialMediaMax).visibility = View.VISIBLE
                    mAdapter = MonitoredSocialMediaAdapter(this)
                    mBranding?.let {mAdapter.setBranding(it)}
                    requireView().findViewById<RecyclerView>(R.id.rvSocialMediaAccounts).adapter = mAdapter
                    requireView().findViewById<RecyclerView>(R.id.rvSocialMediaAccounts).layoutManager = LinearLayoutManager(context)
                    mAdapter.setItems(mMonitoredAccounts)
                }
            }
        }
    }

    /**
     * Only affects views and children created after the call, since mBranding is read in
     * onViewCreated and whenever an adapter or confirmation fragment is built.
     */
    fun setBranding(branding: Branding){
        mBranding = branding
    }

    fun infoLinkClicked(){
        val title = String.format(resources.getString(R.string.whats_at_risk_social_media), mProviderName)
        showDialog(title, resources.getString(R.string.social_tooltip_body), false)
    }

    /**
     * Uses requireFragmentManager, which throws IllegalStateException when the fragment is not
     * attached. The max-text click path instead skips showing in that case.
     */
    private fun showDialog(title: String, message: String, delete: Boolean){
        val fragmentManager = requireFragmentManager()
        when(mProviderName){
            "Facebook" -> {
                dialog = MonitoredInfoDialogFragment.newInstance(this, title, message, delete, R.drawable.tooltip_facebook)
            }
            "Twitter" -> {
                dialog = MonitoredInfoDialogFragment.newInstance(this, title, message, delete, R.drawable.tooltip_twitter)
            }
            "LinkedIn" -> {
                dialog = MonitoredInfoDialogFragment.newInstance(this, title, message, delete, R.drawable.tooltip_linkedin)
            }
            "Instagram" -> {
                dialog = MonitoredInfoDialogFragment.newInstance(this, title, message, delete, R.drawable.tooltip_instagram)
            }
        }
        dialog.show(fragmentManager, "monitoredInfoDialog")
    }

    /**
     * Removes only this fragment, with slide animations. It does nothing when the fragment has no
     * manager.
     */
    fun close(){
        fragmentManager?.beginTransaction()
            ?.setCustomAnimations(R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
            ?.remove(this)?.commit()
    }

    override fun onItemClick(item: SocialMediaAccount) {

    }

    /**
     * Builds a fresh adapter and layout manager on each call rather than updating the existing
     * adapter. It shows whatever mMonitoredAccounts holds at the time.
     */
    fun updateRecycler() {
        mAdapter = MonitoredSocialMediaAdapter(this)
        mBranding?.let { mAdapter.setBranding(it) }
        requireView().findViewById<RecyclerView>(R.id.rvSocialMediaAccounts).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rvSocialMediaAccounts).layoutManager = LinearLayoutManager(
            context
        )
        mAdapter.setItems(mMonitoredAccounts)
    }

    override fun onResume() {
        super.onResume()
        // With no accounts, linking starts once per fragment, a recreated one included. mLinkCalled
        // is set even when no primary colour is available and linkSocialMedia was skipped, so later
        // resumes never retry and fall through to determineDisplay.
        if (accounts.isEmpty() && !mLinkCalled){
            // The loading overlay stays up until determineDisplay's confirmed branch or
            // showConfirmFragment hides it.
            requireView().findViewById<FrameLayout>(R.id.flSocialMediaLoading).visibility = View.VISIBLE
            mBranding?.theme?.colors?.primaryColor()?.let {
                viewModel.linkSocialMedia(requireContext(), item.url, mProviderName, it)
            }
            mLinkCalled = true
        }
        else {
            determineDisplay()
        }

    }

    /**
     * Covers three cases. With no accounts and no refresh yet, it asks the activity's view model
     * for the configuration once, and the overlay stays visible until the observer delivers
     * accounts. With no accounts after a refresh, it changes nothing. With accounts, it acts on
     * each one's status.
     */
    private fun determineDisplay() {
        if (accounts.isEmpty() && !mRefreshed){
            requireView().findViewById<FrameLayout>(R.id.flSocialMediaLoading).visibility = View.VISIBLE
            (activity as ModifiedMonitoredInfoActivity).mViewModel.getMonitoringConfiguration()
            mRefreshed = true
        }
        else if (accounts.isNotEmpty()){
            for (account in accounts){
                // Every unconfirmed account calls showConfirmFragment, but its visibility check
                // lets only the first one add a fragment.
                if (account.status == "unconfirmed"){
                    showConfirmFragment(account)
                }
                else if (account.status == "confirmed"){
                    mMonitoredAccounts.clear()
                    mMonitoredAccounts.add(account)
                    requireView().findViewById<FrameLayout>(R.id.confirmationFrame).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tbSocialMediaTitle).text =  mProviderName
                    requireView().findViewById<Toolbar>(R.id.tbSocialMedia).navigationIcon = resources.getDrawable(R.drawable.ic_aicon_arrowleft, null)
                    requireView().findViewById<TextView>(R.id.txtvSocialMediaDescription).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.txtvSocialMediaInfoLink).visibility = View.VISIBLE
                    requireView().findViewById<NestedScrollView>(R.id.monitoredAccountsScrollview).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.txtvSocialMediaMax).visibility = View.VISIBLE
                    mAdapter = MonitoredSocialMediaAdapter(this)
                    mBranding?.let {mAdapter.setBranding(it)}
                    requireView().findViewById<RecyclerView>(R.id.rvSocialMediaAccounts).adapter = mAdapter
                    requireView().findViewById<RecyclerView>(R.id.rvSocialMediaAccounts).layoutManager = LinearLayoutManager(context)
                    mAdapter.setItems(mMonitoredAccounts)
                    // The overlay is hidden only here and in showConfirmFragment; accounts with
                    // any other status leave it as it was.
                    requireView().findViewById<FrameLayout>(R.id.flSocialMediaLoading).visibility = View.GONE
                }
            }
        }
    }


    /**
     * Adds a confirmation fragment only while the confirmation frame is GONE and the user has not
     * yet confirmed. Once one is added, the frame is VISIBLE and repeat calls from later resumes
     * or emissions do nothing.
     */
    fun showConfirmFragment(account: SocialMediaAccount) {
        if (!mConfirmClicked && requireView().findViewById<FrameLayout>(R.id.confirmationFrame).visibility == View.GONE) {
            requireView().findViewById<FrameLayout>(R.id.confirmationFrame).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tbSocialMediaTitle).text =
                "Account Confirmation"
            requireView().findViewById<Toolbar>(R.id.tbSocialMedia).navigationIcon = null
            val transaction = fragmentManager?.beginTransaction()
            transaction?.setCustomAnimations(R.anim.slide_up, R.anim.exit_slide_out_left)
            fragment = ConfirmSocialMediaFragment(account, this)
            mBranding?.let { fragment.setBranding(it) }
            fragment.setProviderName(mProviderName)
            transaction?.add(com.zander.employeebenefit.R.id.confirmationFrame, fragment)
            transaction?.commit()
            requireView().findViewById<FrameLayout>(R.id.flSocialMediaLoading).setVisibility(View.GONE)
        }
    }



    /**
     * Remembers the account before asking, because the dialog only reports back through
     * deleteItemConfirmed without naming the account. It opens in delete mode with image 0.
     */
    override fun onUnlinkClick(item: SocialMediaAccount) {
        mItemToDelete = item
        val fragmentManager = fragmentManager
        dialog = MonitoredInfoDialogFragment.newInstance(this, "Unlink ${mProviderName}?", getString(R.string.social_media_are_you_sure), true, 0)
        if (fragmentManager != null) {
            dialog.show(fragmentManager, "monitoredInfoDialog")
        }
    }

    /**
     * The flag is set before the child closes, so the resume and emission that follow cannot open
     * the confirmation fragment again. The loading overlay stays until new account data arrives.
     */
    override fun confirmAccountClicked(account: SocialMediaAccount) {
        mConfirmClicked = true
        requireView().findViewById<FrameLayout>(R.id.flSocialMediaLoading).setVisibility(View.VISIBLE)
        fragment.close()
        viewModel.confirmAccount(account)
    }

    /**
     * Passes false to unlinkAccount on the activity's view model, unlike deleteItemConfirmed which
     * passes true, then leaves the screen.
     */
    override fun cancelButtonClicked(account: SocialMediaAccount) {
        (activity as ModifiedMonitoredInfoActivity).mViewModel.unlinkAccount(account, false)
        close()
    }

    /**
     * mItemToDelete must have been set by onUnlinkClick or restored from the bundle; a null value
     * throws NullPointerException here. The dialog is dismissed before this fragment removes
     * itself.
     */
    override fun deleteItemConfirmed() {
        val viewModel = (activity as ModifiedMonitoredInfoActivity).mViewModel
        viewModel.unlinkAccount(mItemToDelete!!, true)
        dialog.dismiss()
        close()
    }

}
