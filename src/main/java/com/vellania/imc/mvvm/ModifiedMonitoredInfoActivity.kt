/*
 * Shows the subscriber's monitored identity, financial and social media items, tinted with
 * branding, and is driven by a MonitoredInfoViewModel whose LiveData observers copy results into
 * the activity's lists. A configuration load delivers item lists and elements. Profile completion
 * then marks opted-out items, builds the adapters if needed and sets finished to true. The
 * finished observer merges the subscriber's primary details in as id-0 elements and pushes the
 * lists to the adapters. Tapping a row opens a detail fragment over the list, and the add-missing
 * button starts another screen whose OK result reloads the configuration.
 */
package com.vellania.imc.mvvm

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellania.imc.R
import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.activities.profile.MissingItemsActivity
import com.vellania.imc.adapters.SocialMediaAccountAdapter
import com.vellania.imc.adapters.profile.MonitoredInfoAdapter
import com.vellania.imc.adapters.utils.DividerItemDecorator
import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.MonitoredElementItem
import com.vellania.imc.api.dto.MonitoredInfoItem
import com.vellania.imc.api.dto.SubscriberInfoItem
import com.vellania.imc.fragments.ProfileContactSupportFragment
import com.vellania.imc.fragments.profile.MonitoredInfoItemFragment
import com.vellania.imc.fragments.profile.SocialMediaItemFragment
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.ext.failureToast
import com.vellania.imc.utils.ext.successToast
import com.zalmeto.epsintegration.EPS
import com.zalmeto.epsintegration.services.monitoring.models.MonitoredElementType
import com.zalmeto.epsintegration.services.socialMedia.models.OptInUrl
import com.zalmeto.epsintegration.services.socialMedia.models.SocialMediaAccount
import com.zalmeto.epswidgetlibrary.utils.CircularProgressView
import com.zalmeto.internal.services.user.models.ProfileCompletion
import com.zalmeto.networking.core.EPSError
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * Acts as the click listener for both adapter kinds, so row taps in any section arrive in
 * onItemClick or onSocialMediaItemClick.
 */
class ModifiedMonitoredInfoActivity : ImcBaseActivity(),
    MonitoredInfoAdapter.OnItemClickListener, SocialMediaAccountAdapter.OnItemClickListener {

    /**
     * These three must be set before setupViewModel runs, since it hands them to the view model.
     */
    @Inject
    lateinit var mEPS: EPS

    @Inject
    lateinit var mApi: Api

    @Inject
    lateinit var mSession: Session


    /**
     * Set by brandingLoaded; every fragment-opening method reads it, so they rely on branding
     * having been delivered first.
     */
    private lateinit var mBranding: Branding
    lateinit var mViewModel: MonitoredInfoViewModel
    /**
     * The most recently opened item detail fragment; the listModified and finished observers check
     * whether it was ever set before using it.
     */
    lateinit var mFragment: MonitoredInfoItemFragment
    lateinit var mSocialFragment: SocialMediaItemFragment
    private lateinit var mIdentityAdapter: MonitoredInfoAdapter
    private lateinit var mFinancialAdapter: MonitoredInfoAdapter
    private lateinit var mSocialAdapter: SocialMediaAccountAdapter

    /**
     * Read from the intent, used as the source of the primary id-0 elements, and handed both to
     * the missing-items screen and back to the caller on back press.
     */
    var subscriberInfoItem: SubscriberInfoItem? = null
    /**
     * Appended to by the view model observers and cleared when finished turns false, so each
     * configuration load starts from empty lists.
     */
    var mIdentityMonitoredInfoItems = arrayListOf<MonitoredInfoItem>()
    var mFinancialMonitoredInfoItems = arrayListOf<MonitoredInfoItem>()
    private var mSocialMediaAccounts = arrayListOf<SocialMediaAccount>()
    private var mOptInUrls = arrayListOf<OptInUrl>()
    private var optOutElements: List<MonitoredElementType>? = null
    /**
     * Number of linked accounts per social provider name; an opt-in result resets every listed
     * provider to 0 and each delivered account adds 1.
     */
    var accountNumberMap = mutableMapOf<String, Int>()
    /**
     * Monitored elements from the view model plus the subscriber's primary ones, which use id 0
     * and are added at most once per type.
     */
    var mElements = mutableListOf<MonitoredElementItem>()
    /**
     * Launch options: when set together with an item, the activity opens straight into that item's
     * or social provider's detail fragment once branding loads.
     */
    var sendToFragment: Boolean? = null
    var sendToFragmentItem: MonitoredInfoItem? = null
    var sendToFragmentSocialMediaItem: OptInUrl? = null
    /**
     * True when the screen was opened to handle one item; it is passed on to the fragments, and it
     * lets the finished and cancelled paths end the whole activity.
     */
    private var fromMissingItems = false
    /**
     * Set false while a social result is being applied; displayElements and the listModified
     * observer hide the loading overlay only while it is true.
     */
    private var socialFinished = true

    override fun onViewIsReady() {
        // no-op
    }

    /**
     * The view model is set up first, so its observers are registered before the intent is read
     * and before any fetch is requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modified_monitored_info)
        setupViewModel()
        findViewById<TextView>(R.id.txtvTbModifiedMonitoredInfo).typeface = FontFamilySettings.boldTypeFace()

        subscriberInfoItem = intent.getParcelableExtra("SUBSCRIBER_INFO")
        sendToFragment = intent.getBooleanExtra("SEND_TO_FRAGMENT", false)
        sendToFragmentItem = intent.getParcelableExtra("SEND_TO_FRAGMENT_ITEM")
        sendToFragmentSocialMediaItem = intent.getParcelableExtra("SEND_TO_FRAGMENT_SOCIAL")
        // When opened with a single item, both lists come from the intent (read in
        // brandingLoaded), so the configuration fetch below is skipped; finished is set false in
        // its place, so its observer waits for the adapters that brandingLoaded makes.
        if (sendToFragment == true && sendToFragmentItem != null)
            fromMissingItems = true

        findViewById<Toolbar>(R.id.tbModifiedMonitoredInfoAct).setNavigationOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.txtvModifiedMonitoredInfoActDismiss).setOnClickListener {
            findViewById<FrameLayout>(R.id.flModifiedMonitoredInfoActCompletion).visibility = View.GONE
        }

        findViewById<TextView>(R.id.txtvModifiedMonitoredInfoActAddMissing).setOnClickListener {
            // Request code 1 is the one onActivityResult answers; the current lists and the
            // subscriber info go along with the request.
            startActivityForResult(Intent(this, MissingItemsActivity::class.java).apply {
                putParcelableArrayListExtra("IDENTITY_MONITORED_ITEMS", mIdentityMonitoredInfoItems)
                putParcelableArrayListExtra("FINANCIAL_MONITORED_ITEMS", mFinancialMonitoredInfoItems)
                putExtra("SUBSCRIBER_INFO", subscriberInfoItem)
            }, 1)
            overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        }

        // Branding is always requested, but the monitoring configuration is requested only when
        // the screen wasn't opened for a single item.
        mViewModel.getBranding()
        if (!fromMissingItems)
            mViewModel.getMonitoringConfiguration()
        else
            mViewModel.finished.value = false
    }

    /**
     * Called by the profile completion observer. It shows the percentage, flags opted-out items
     * and makes sure the adapters exist, then sets finished so the finished observer can merge and
     * redisplay.
     */
    private fun updateProfileCompletion(profileCompletion: ProfileCompletion) {
        // A missing completion counts as 0; otherwise the value is rounded to the nearest whole
        // number, so 99.5 shows 100% and hides the completion banner.
        val pct: Int = profileCompletion.completion?.roundToInt() ?: 0
        findViewById<CircularProgressView>(R.id.cpvModifiedMonitoredInfoAct).setProgress(pct)
        findViewById<TextView>(R.id.txtvModifiedMonitoredInfoActPct).text = "$pct%"

        if (pct == 100) findViewById<FrameLayout>(R.id.flModifiedMonitoredInfoActCompletion).visibility = View.GONE else findViewById<FrameLayout>(R.id.flModifiedMonitoredInfoActCompletion).visibility = View.VISIBLE

        // Each opt-out type flags every identity and financial item of that type. For example, an
        // opted-out ssn marks the ssn item, and inflateItemFragment then passes false as the
        // fragment's second argument.
        optOutElements = profileCompletion.optOutElements
        optOutElements?.forEach { element ->
            mIdentityMonitoredInfoItems.forEach { monitoredItem ->
                if (element == monitoredItem.type)
                    monitoredItem.optedOut = true
            }
            mFinancialMonitoredInfoItems.forEach { monitoredItem ->
                if (element == monitoredItem.type)
                    monitoredItem.optedOut = true
            }
        }

        // Only the first run builds the three adapters, their layout managers and the shared
        // divider, and shows the current lists; if brandingLoaded ran first, it has already built
        // them.
        if (!::mIdentityAdapter.isInitialized) {
            mIdentityAdapter = MonitoredInfoAdapter(this).also {
                findViewById<RecyclerView>(R.id.rvModifiedIdentityItems).adapter = it
                findViewById<RecyclerView>(R.id.rvModifiedIdentityItems).layoutManager = LinearLayoutManager(this)
            }

            mFinancialAdapter = MonitoredInfoAdapter(this).also {
                findViewById<RecyclerView>(R.id.rvModifiedFinancialItems).adapter = it
                findViewById<RecyclerView>(R.id.rvModifiedFinancialItems).layoutManager = LinearLayoutManager(this)
            }

            mSocialAdapter = SocialMediaAccountAdapter(this).also {
                findViewById<RecyclerView>(R.id.rvModifiedSocialItems).adapter = it
                findViewById<RecyclerView>(R.id.rvModifiedSocialItems).layoutManager = LinearLayoutManager(this)
            }

            val drawable = ContextCompat.getDrawable(this, R.drawable.profile_recyclerview_divider)
            val decorator = drawable?.let { DividerItemDecorator(it) }

            decorator?.let {
                findViewById<RecyclerView>(R.id.rvModifiedIdentityItems).addItemDecoration(it)
                findViewById<RecyclerView>(R.id.rvModifiedFinancialItems).addItemDecoration(it)
                findViewById<RecyclerView>(R.id.rvModifiedSocialItems).addItemDecoration(it)
            }

           displayElements()
        }
        // Setting this to true runs the finished observer, which adds the primary elements and
        // redisplays the lists.
        mViewModel.finished.value = true
    }

    /**
     * Runs on each branding delivery. It builds any missing adapters, applies the branding colours
     * to the adapters, window, toolbar and progress ring, and then handles the single-item launch
     * options.
     */
    private fun brandingLoaded(branding: Branding) {
        if (!::mIdentityAdapter.isInitialized || !::mFinancialAdapter.isInitialized || !::mSocialAdapter.isInitialized) {
            mIdentityAdapter = MonitoredInfoAdapter(this).also {
                findViewById<RecyclerView>(R.id.rvModifiedIdentityItems).adapter = it
                findViewById<RecyclerView>(R.id.rvModifiedIdentityItems).layoutManager = LinearLayoutManager(this)
            }

            mFinancialAdapter = MonitoredInfoAdapter(this).also {
                findViewById<RecyclerView>(R.id.rvModifiedFinancialItems).adapter = it
                findViewById<RecyclerView>(R.id.rvModifiedFinancialItems).layoutManager = LinearLayoutManager(this)
            }

            mSocialAdapter = SocialMediaAccountAdapter(this).also {
                findViewById<RecyclerView>(R.id.rvModifiedSocialItems).adapter = it
                findViewById<RecyclerView>(R.id.rvModifiedSocialItems).layoutManager = LinearLayoutManager(this)
            }

            val drawable = ContextCompat.getDrawable(this, R.drawable.profile_recyclerview_divider)
            val decorator = drawable?.let { DividerItemDecorator(it) }

            decorator?.let {
                findViewById<RecyclerView>(R.id.rvModifiedIdentityItems).addItemDecoration(it)
                findViewById<RecyclerView>(R.id.rvModifiedFinancialItems).addItemDecoration(it)
                findViewById<RecyclerView>(R.id.rvModifiedSocialItems).addItemDecoration(it)
            }
        }

        // Stored before showFragment and the fragment-opening calls below, since all of them read
        // it.
        mBranding = branding
        mIdentityAdapter.setBranding(branding)
        mFinancialAdapter.setBranding(branding)
        mSocialAdapter.setBranding(branding)

        // Clearing the translucent flag and enabling system bar backgrounds are needed for
        // statusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = branding.theme.colors.primaryColor()

        // The support fragment is replaced each time branding is delivered.
        showFragment(mBranding)

        findViewById<Toolbar>(R.id.tbModifiedMonitoredInfoAct).also {
            it.background = ColorDrawable(branding.theme.colors.primaryColor())
            it.navigationIcon?.setTint(branding.theme.colors.headerFont())
        }
        val iconTint = branding.theme.colors.primaryColor()
        findViewById<CircularProgressView>(R.id.cpvModifiedMonitoredInfoAct).setProgressColor(iconTint)
        findViewById<CircularProgressView>(R.id.cpvModifiedMonitoredInfoAct)
            .setProgressBackgroundColor(ColorUtils.setAlphaComponent(iconTint, 60))
        findViewById<CircularProgressView>(R.id.cpvModifiedMonitoredInfoAct).setProgressWidth(10f)
        findViewById<CircularProgressView>(R.id.cpvModifiedMonitoredInfoAct).setRounded(true)
        findViewById<TextView>(R.id.txtvModifiedMonitoredInfoActAddMissing).setTextColor(iconTint)
        // Index 2 of compoundDrawables is the right-hand drawable, so this button needs one set in
        // its layout.
        findViewById<TextView>(R.id.txtvModifiedMonitoredInfoActAddMissing).compoundDrawables[2].setTint(iconTint)

        // For a single-item launch, the identity and financial lists come from the intent instead
        // of the configuration fetch, and the item's fragment opens right away.
        if (sendToFragment != null) {
            if (sendToFragment!! && sendToFragmentItem != null) {
                intent.getParcelableArrayListExtra<MonitoredInfoItem>("IDENTITY_MONITORED_ITEMS")?.let {
                    mIdentityMonitoredInfoItems = it
                }
                intent.getParcelableArrayListExtra<MonitoredInfoItem>("FINANCIAL_MONITORED_ITEMS")?.let {
                    mFinancialMonitoredInfoItems = it
                }

                sendToFragmentItem?.let {
                    inflateItemFragment(it, fromMissingItems)
                }
            }

            // A social provider launch also sets fromMissingItems, so a later cancelled result
            // ends the activity.
            if (sendToFragment!! && sendToFragmentSocialMediaItem != null) {
                fromMissingItems = true
                sendToFragmentSocialMediaItem?.let { inflateSocialMediaFragment(it, true) }
            }
        }
    }

    /**
     * Returns subscriberInfoItem to the caller as an OK result; setResult comes before super so
     * the result is in place if the activity finishes.
     */
    override fun onBackPressed() {
        val returnIntent = Intent()
        returnIntent.putExtra("SUBSCRIBER_INFO", subscriberInfoItem)
        setResult(RESULT_OK, returnIntent)
        super.onBackPressed()
        overridePendingTransition(R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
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

    /**
     * Creates or reuses the activity's view model, hands it the injected services and registers
     * every observer before assigning mViewModel; observers run once the activity is started.
     */
    private fun setupViewModel() {
        val vm = ViewModelProvider(this).get(MonitoredInfoViewModel::class.java)
        vm.eps = mEPS
        vm.api = mApi
        vm.session = mSession
        // Items are appended, never replaced; the finished observer clears these lists when a
        // reload starts, which keeps them from doubling.
        vm.identityMonitoredInfoItems.observe(this) { items ->
            items?.forEach { item ->
                mIdentityMonitoredInfoItems.add(item)
            }
        }
        vm.financialMonitoredInfoItems.observe(this) { financialItems ->
            financialItems?.forEach { item ->
                mFinancialMonitoredInfoItems.add(item)
            }
        }
        // Only ever reveals the social section; a true or null value leaves the current visibility
        // unchanged.
        vm.hideSocialMedia.observe(this) {
            if (it == false)
                findViewById<LinearLayout>(R.id.llSocialMediaMonitoring).visibility = View.VISIBLE
        }
        // Each delivered account is appended and counted under its provider, and the adapter is
        // refreshed once per account. An open social fragment is given that provider's accounts
        // again.
        vm.socialMonitoredInfoItems.observe(this) { accounts ->
            accounts?.forEach { item ->
                socialFinished = false
                mSocialMediaAccounts.add(item)
                // getOrPut inserts 0 for an unseen provider and computeIfPresent then adds 1, so
                // the first twitter account yields 1 and a second yields 2.
                accountNumberMap.getOrPut(item.providerName) { 0 }
                accountNumberMap.computeIfPresent(item.providerName) { _, value -> value + 1 }
                mSocialAdapter.setItems(mOptInUrls, accountNumberMap)
                mSocialAdapter.notifyDataSetChanged()

                if (::mSocialFragment.isInitialized) {
                    val filteredAccounts = mSocialMediaAccounts.filter { it.providerName == mSocialFragment.mProviderName }.toMutableList()
                    mSocialFragment.accounts = filteredAccounts
                }
            }
            socialFinished = true
        }
        // A new opt-in list replaces the URLs and resets the count of every listed provider to 0;
        // counts for providers no longer listed are dropped.
        vm.optInObjects.observe(this) {
            socialFinished = false
            mOptInUrls.clear()
            accountNumberMap.clear()
            it?.forEach { item ->
                accountNumberMap[item.providerName] = 0
                mOptInUrls.add(item)
            }
            mSocialAdapter.setItems(mOptInUrls, accountNumberMap)
            mSocialAdapter.notifyDataSetChanged()
            socialFinished = true
        }
        vm.profileCompletion?.observe(this) {
            updateProfileCompletion(it)
        }
        // The elements are replaced on each delivery; the finished observer adds the primary id-0
        // elements again afterwards.
        vm.mMonitoredElements.observe(this) {
            mElements.clear()
            it?.forEach { item ->
                mElements.add(item)
            }
        }
        vm.mBranding.observe(this) {
            brandingLoaded(it)
        }
        // Both error kinds hide the loading overlay and show a failure toast; null values are
        // ignored.
        vm.mEpsError.observe(this) {
            if (it != null) {
                findViewById<FrameLayout>(R.id.flModifiedMonitoredInfoLoading).visibility = View.GONE
                showErrorToast(it)
            }
        }
        vm.mEpsErrorMessage.observe(this) {
            if (it != null) {
                findViewById<FrameLayout>(R.id.flModifiedMonitoredInfoLoading).visibility = View.GONE
                failureToast(false, textError = it)
            }
        }
        // After a successful change, an open item fragment has its items cleared. Otherwise, a
        // social fragment with a pending deletion is closed, and the overlay is hidden unless
        // social data is being updated.
        vm.listModified.observe(this) {
            if (it != null) {
                if (it) {
                    if (::mFragment.isInitialized)
                        mFragment.mItems.clear()
                    else if (::mSocialFragment.isInitialized && mSocialFragment.mItemToDelete != null){
                        if (socialFinished)
                            vm.visibility.value = View.GONE
                        mSocialFragment.close()
                    }
                }
            }
        }
        // The view model drives the loading overlay directly with a View visibility constant.
        vm.visibility.observe(this) {
            if (it != null)
                findViewById<FrameLayout>(R.id.flModifiedMonitoredInfoLoading).visibility = it
        }
        // false marks the start of a reload and empties the lists that the item observers fill;
        // true marks its end.
        vm.finished.observe(this) {
            if (it == false) {
                mElements.clear()
                mIdentityMonitoredInfoItems.clear()
                mFinancialMonitoredInfoItems.clear()
            } else if (it) {
                // After a normal reload, an open item fragment is closed. A single-item launch
                // that was opting out ends the activity instead. The merge and display below run
                // in both cases.
                if (::mFragment.isInitialized && !fromMissingItems)
                    mFragment.close()
                else if (fromMissingItems && vm.optingOut.value!!)
                    finish()
                // Both merges rely on mElements having just been refilled and read
                // subscriberInfoItem for the primary values.
                addPrimaryIdentityElements()
                addPrimaryFinancialElements()
                displayElements()
            }
        }
        mViewModel = vm
    }

    /**
     * Pushes the current lists to the adapters, shows a success toast if the last change
     * succeeded, and hides the loading overlay unless social data is being applied.
     */
    private fun displayElements() {
        // Sorting by orderId before distinctBy keeps, for each type, the item with the lowest
        // orderId: two address items with orderId 3 and 1 leave only the one with orderId 1.
        mIdentityAdapter.setItems(mIdentityMonitoredInfoItems.sortedBy { item -> item.orderId }.distinctBy { it.type }.toMutableList())
        // Financial items keep their arrival order, and the section is made visible only once at
        // least one exists.
        val financialItems = mFinancialMonitoredInfoItems.distinctBy { it.type }.toMutableList()
        if (financialItems.size > 0) {
            findViewById<LinearLayout>(R.id.llFinancialMonitoring).visibility = View.VISIBLE
            mFinancialAdapter.setItems(financialItems)
        }
        if (mViewModel.listModified.value != null && mViewModel.listModified.value!!)
            successToast()
        if (socialFinished)
            findViewById<FrameLayout>(R.id.flModifiedMonitoredInfoLoading).visibility = View.GONE
    }

    private fun addPrimaryIdentityElements() {
        // add the subscriber's primary elements (id 0) unless they are already present
        if (subscriberInfoItem?.email != null) {
            mIdentityMonitoredInfoItems.forEach {
                // alreadyAdded is checked again for each item, so only the first email item adds
                // the element and gains one count; later email items find it already present.
                val alreadyAdded = mElements.any { elem -> elem.type == MonitoredElementType.email && elem.id == 0 }
                if (!alreadyAdded && it.type == MonitoredElementType.email) {
                    mElements.add(MonitoredElementItem(
                        MonitoredElementType.email,
                        0,
                        mapOf("email" to subscriberInfoItem?.email!!)
                    ))
                    it.count++
                }
            }
        }
        if (subscriberInfoItem?.ssn != null) {
            mIdentityMonitoredInfoItems.forEach {
                val alreadyAdded = mElements.any { elem -> elem.type == MonitoredElementType.ssn && elem.id == 0 }
                if (!alreadyAdded && it.type == MonitoredElementType.ssn) {
                    mElements.add(MonitoredElementItem(
                        MonitoredElementType.ssn,
                        0,
                        mapOf("ssn" to subscriberInfoItem?.ssn!!)
                    ))
                    it.count++
                }
            }
        }
        // One address element is shared by two uses: the count on an existing address item, and a
        // new MonitoredInfoItem appended below. Each run appends another such item, and
        // displayElements keeps one item per type.
        if (subscriberInfoItem?.address1 != null) {
            val addresses: ArrayList<MonitoredElementItem> = arrayListOf()
            val address = MonitoredElementItem(
                MonitoredElementType.address,
                0,
                mapOf("address" to subscriberInfoItem?.address1!!)
            )
            addresses.add(address)
            mIdentityMonitoredInfoItems.forEach {
                val alreadyAdded = mElements.any { elem -> elem.type == MonitoredElementType.address && elem.id == 0 }
                if (!alreadyAdded && it.type == MonitoredElementType.address) {
                    mElements.add(address)
                    it.count++
                }
            }
            // Makes sure the address element is in mElements even when no existing identity item
            // has the address type.
            if (address !in mElements) mElements.add(address)

            // add the address as its own MonitoredInfoItem so it can be edited
            mIdentityMonitoredInfoItems.add(
                MonitoredInfoItem(
                    "Physical Addresses",
                    1,
                    false,
                    MonitoredElementType.address,
                    1,
                    2,
                    addresses
                )
            )
        }
        if (subscriberInfoItem?.phone != null) {
            mIdentityMonitoredInfoItems.forEach {
                val alreadyAdded = mElements.any { elem -> elem.type == MonitoredElementType.telephone && elem.id == 0 }
                if (!alreadyAdded && it.type == MonitoredElementType.telephone) {
                    mElements.add(MonitoredElementItem(
                        MonitoredElementType.telephone,
                        0,
                        mapOf("telephone" to subscriberInfoItem?.phone!!)
                    ))
                    it.count++
                }
            }
        }
    }

    private fun addPrimaryFinancialElements() {
        // credit must be non-null and print as a non-empty string. It is then added once as an
        // id-0 element, counted on the first credit item.
        if (subscriberInfoItem?.credit != null && subscriberInfoItem?.credit.toString().isNotEmpty()) {
            mFinancialMonitoredInfoItems.forEach {
                val alreadyAdded = mElements.any { elem -> elem.type == MonitoredElementType.credit && elem.id == 0 }
                if (!alreadyAdded && it.type == MonitoredElementType.credit) {
                    mElements.add(MonitoredElementItem(
                        MonitoredElementType.credit,
                        0,
                        mapOf("credit" to subscriberInfoItem?.credit!!)
                    ))
                    it.count++
                }
            }
        }
    }

    /**
     * A social row tap opens that provider's fragment and passes whether this is a single-item
     * launch.
     */
    override fun onSocialMediaItemClick(item: OptInUrl) {
        inflateSocialMediaFragment(item, fromMissingItems)
    }

    /**
     * Handles the return from the missing-items screen. Any OK result with data reloads the
     * configuration. A CANCELLED outcome first closes the social fragment and, for a single-item
     * launch, also ends the activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            when (data.getStringExtra("OUTCOME")) {
                "CANCELLED" -> {
                    mSocialFragment.close()
                    if (fromMissingItems)
                        finish()
                }
            }
            mViewModel.getMonitoringConfiguration()
        }
    }

    override fun onItemClick(item: MonitoredInfoItem) {
        inflateItemFragment(item, fromMissingItems)
    }

    /**
     * Shows the overlay container and adds a new item fragment to it. The slide animation is set
     * only when the fragment back stack already has entries.
     */
    private fun inflateItemFragment(item: MonitoredInfoItem, fromMissingItems: Boolean) {
        findViewById<FrameLayout>(R.id.flMonitoredElement).visibility = View.VISIBLE
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (supportFragmentManager.backStackEntryCount != 0)
        fragmentTransaction.setCustomAnimations(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)

         // The second argument is true only for an item that isn't opted out and has count 0;
         // opted-out items and items with a count get false.
         if (!item.optedOut && item.count == 0) {
            mFragment =
                MonitoredInfoItemFragment(item, true, fromMissingItems, item.optedOut).also {
                    fragmentTransaction.add(
                        R.id.flMonitoredElement,
                        it
                    )
                    fragmentTransaction.commit()
                    // commit is asynchronous, so setBranding reaches the fragment instance before
                    // the fragment is attached.
                    it.setBranding(mBranding)
                }
        }
        else {
            mFragment = MonitoredInfoItemFragment(item, false, fromMissingItems, item.optedOut).also {
                fragmentTransaction.add(
                    R.id.flMonitoredElement,
                    it
                )
                fragmentTransaction.commit()
                it.setBranding(mBranding)
            }
        }
    }

    /**
     * Opens a social provider's fragment and gives it only that provider's accounts.
     */
    private fun inflateSocialMediaFragment(item: OptInUrl, fromMissingItems: Boolean) {
        // Known provider keys get a display name; any other key is shown as other.
        val displayName = when(item.providerName) {
            "facebook" -> "Facebook"
            "instagram" -> "Instagram"
            "linkedin" -> "LinkedIn"
            "twitter" -> "Twitter"
            else -> "other"
        }

        findViewById<FrameLayout>(R.id.flMonitoredElement).visibility = View.VISIBLE
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (supportFragmentManager.backStackEntryCount != 0)
            fragmentTransaction.setCustomAnimations(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)

        val filteredAccounts = mSocialMediaAccounts.filter { it.providerName == item.providerName }.toMutableList()
        // An empty account list gives true as the third argument; a provider with linked accounts
        // gets false.
        if (filteredAccounts.isEmpty()) {
            mSocialFragment =
                SocialMediaItemFragment(displayName, item, true, fromMissingItems, filteredAccounts).also {
                    fragmentTransaction.add(
                        R.id.flMonitoredElement,
                        it
                    )
                    fragmentTransaction.commit()
                    it.setBranding(mBranding)
                }
        }
        else {
            mSocialFragment =
                SocialMediaItemFragment(displayName, item, false, fromMissingItems, filteredAccounts).also {
                    fragmentTransaction.add(
                        R.id.flMonitoredElement,
                        it
                    )
                    fragmentTransaction.commit()
                    it.setBranding(mBranding)
                }
        }
    }

    /**
     * Replaces whatever is in monitoredInfoContainer under the support_fragment tag and commits
     * without adding to the back stack.
     */
    private fun showFragment(branding: Branding) {
        supportFragmentManager.beginTransaction().replace(R.id.monitoredInfoContainer, ProfileContactSupportFragment.newInstance(branding), "support_fragment").commit()
    }

    /**
     * Shows an EPS error as a failure toast, passing false as the first argument like the other
     * failureToast calls here.
     */
    private fun showErrorToast(epsError: EPSError) {
        failureToast(false, error = epsError)
    }
}
