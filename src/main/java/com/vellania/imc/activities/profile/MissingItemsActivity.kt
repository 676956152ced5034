/*
 * Screen listing the identity, financial and social-media monitoring categories the subscriber has
 * not yet filled in. Each onResume asks MonitoredInfoViewModel for branding, subscriber data and
 * monitoring configuration, and observers set up in setupViewModel copy the results into this
 * activity's lists and maps. When the view model's finished flag turns true, primary elements from
 * the subscriber record are counted against the categories. displayElements then shows only
 * categories with no elements that are not opted out, and stores the activity result. Tapping an
 * entry opens ModifiedMonitoredInfoActivity with the full lists.
 */
package com.vellania.imc.activities.profile

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellania.imc.R
import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.adapters.SocialMediaAccountAdapter
import com.vellania.imc.adapters.profile.MonitoredInfoAdapter
import com.vellania.imc.adapters.utils.DividerItemDecorator
import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.MonitoredElementItem
import com.vellania.imc.api.dto.MonitoredInfoItem
import com.vellania.imc.api.dto.SubscriberInfoItem
import com.vellania.imc.mvvm.ModifiedMonitoredInfoActivity
import com.vellania.imc.mvvm.MonitoredInfoViewModel
import com.vellania.imc.skacore.widget.ErrorBannerGenerator
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.ext.failureToast
import com.zalmeto.epsintegration.EPS
import com.zalmeto.epsintegration.services.monitoring.models.MonitoredElementType
import com.zalmeto.epsintegration.services.socialMedia.models.OptInUrl
import com.zalmeto.epsintegration.services.socialMedia.models.SocialMediaAccount
import com.zalmeto.internal.services.user.models.ProfileCompletion
import com.zalmeto.networking.core.EPSError
import javax.inject.Inject

/**
 * Serves as the click listener for both adapter kinds, so category taps reach onItemClick and
 * provider taps reach onSocialMediaItemClick.
 */
class MissingItemsActivity : ImcBaseActivity(), MonitoredInfoAdapter.OnItemClickListener, SocialMediaAccountAdapter.OnItemClickListener {

	companion object {

		const val IDENTITY_MONITORED_ITEMS = "IDENTITY_MONITORED_ITEMS"
		const val FINANCIAL_MONITORED_ITEMS = "FINANCIAL_MONITORED_ITEMS"
		const val SEND_TO_FRAGMENT = "SEND_TO_FRAGMENT"
		const val SEND_TO_FRAGMENT_ITEM = "SEND_TO_FRAGMENT_ITEM"
		const val SEND_TO_FRAGMENT_SOCIAL = "SEND_TO_FRAGMENT_SOCIAL"
		const val MONITORED_SOCIAL = "MONITORED_SOCIAL"
		const val PROFILE_COMPLETION = "PROFILE_COMPLETION"
		const val SUBSCRIBER_INFO = "SUBSCRIBER_INFO"
		/**
		 * Request code used for both launches of ModifiedMonitoredInfoActivity.
		 */
		const val REMOVE_MISSING_ITEM_EVENT = 1
	}

	@Inject
	lateinit var mEPS: EPS
	/**
	 * Created in onCreate; branding callbacks and displayElements use these, so they must not run
	 * before onCreate has built them.
	 */
	private lateinit var mIdentityAdapter: MonitoredInfoAdapter
	private lateinit var mFinancialAdapter: MonitoredInfoAdapter
	private lateinit var mSocialAdapter: SocialMediaAccountAdapter
	/**
	 * Primary elements taken from the subscriber record, each with id 0; the type plus id 0 check
	 * keeps each primary type in here at most once until the finished observer clears the list.
	 */
	var mElements: MutableList<MonitoredElementItem> = mutableListOf()
	/**
	 * Filled by appending from view model observers and emptied only when finished emits false;
	 * count and optedOut on these items are changed in place.
	 */
	var mIdentityMonitoredInfoItems: ArrayList<MonitoredInfoItem> = ArrayList()
	var mFinancialMonitoredInfoItems: ArrayList<MonitoredInfoItem> = ArrayList()

	private var mBranding: Branding? = null
	private var mProfileCompletion: ProfileCompletion? = null
	private var optOutElements: List<MonitoredElementType>? = null
	private var optInUrls: ArrayList<OptInUrl> = ArrayList()
	private var mSubscriberInfoItem: SubscriberInfoItem? = null

	private var mMonitoredAccounts: ArrayList<SocialMediaAccount> = ArrayList()
	/**
	 * Becomes true after the first social list arrives; displayElements hides the loading overlay
	 * only once it is set.
	 */
	private var socialSet = false
	/**
	 * Provider name mapped to its number of monitored accounts; keys come from the opt-in objects
	 * and start at 0.
	 */
	var accountNumberMap: MutableMap<String, Int> = mutableMapOf()

	@Inject
	lateinit var mSession: Session
	@Inject
	lateinit var mApi: Api
	lateinit var mViewModel: MonitoredInfoViewModel

	override fun onViewIsReady() {
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		//start activity animation
		overridePendingTransition(
				R.anim.enter_slide_from_right, R.anim.exit_slide_out_left
		)
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_missing_items)
		// LiveData delivers to these observers only once the activity is started, so the adapters
		// created below are in place before any callback uses them.
		setupViewModel()

		findViewById<Toolbar>(R.id.tbMissingItemsAct).setNavigationOnClickListener {
			onBackPressed()
		}

		mIdentityAdapter = MonitoredInfoAdapter(this)
		findViewById<RecyclerView>(R.id.rvIdentityMissingItems).adapter = mIdentityAdapter
		findViewById<RecyclerView>(R.id.rvIdentityMissingItems).layoutManager = LinearLayoutManager(this)

		mFinancialAdapter = MonitoredInfoAdapter(this)
		findViewById<RecyclerView>(R.id.rvFinancialMissingItems).adapter = mFinancialAdapter
		findViewById<RecyclerView>(R.id.rvFinancialMissingItems).layoutManager = LinearLayoutManager(this)

		mSocialAdapter = SocialMediaAccountAdapter(this)
		findViewById<RecyclerView>(R.id.rvSocialMissingItems).adapter = mSocialAdapter
		findViewById<RecyclerView>(R.id.rvSocialMissingItems).layoutManager = LinearLayoutManager(this)

		// One decorator instance serves all three lists; if the drawable cannot be resolved, no
		// divider is added.
		ContextCompat.getDrawable(this, R.drawable.profile_recyclerview_divider)?.let { DividerItemDecorator(it) }?.let {
			findViewById<RecyclerView>(R.id.rvIdentityMissingItems).addItemDecoration(it)
			findViewById<RecyclerView>(R.id.rvFinancialMissingItems).addItemDecoration(it)
			findViewById<RecyclerView>(R.id.rvSocialMissingItems).addItemDecoration(it)
		}

		if (mSubscriberInfoItem?.email != null) {
			for (item in mIdentityMonitoredInfoItems) {
				if (item.type == MonitoredElementType.email) {
					item.count += 1
				}
			}
		}

		findViewById<TextView>(R.id.tbMissingItemsActTitle).typeface = FontFamilySettings.boldTypeFace()
		findViewById<TextView>(R.id.txtvIdentityTitle).typeface = FontFamilySettings.boldTypeFace()
		findViewById<TextView>(R.id.txtvMissingItemBody).typeface = FontFamilySettings.clearTypeFace()
		findViewById<TextView>(R.id.txtvMissingItemsOne).typeface = FontFamilySettings.boldTypeFace()
		findViewById<TextView>(R.id.txtvMissingItemsSocialMedia).typeface = FontFamilySettings.boldTypeFace()
		findViewById<TextView>(R.id.txtvMissingFinancialTitle).typeface = FontFamilySettings.boldTypeFace()
	}

	/**
	 * The requests run again on every resume, and their results reach the screen only through the
	 * observers set in setupViewModel.
	 */
	override fun onResume() {
		super.onResume()

		mViewModel.getBranding()
		mViewModel.getSubscriberData()
		mViewModel.getMonitoringConfiguration()
	}

	override fun onBackPressed() {
		super.onBackPressed()
		overridePendingTransition(
				R.anim.enter_slide_from_left, R.anim.exit_slide_out_right
		)
	}

	/**
	 * ViewModelProvider returns the same view model for this activity across configuration
	 * changes. The injected EPS, Api and Session are read here, so injection must be done before
	 * onCreate calls this.
	 */
	private fun setupViewModel() {
		mViewModel = ViewModelProvider(this).get(MonitoredInfoViewModel::class.java)
		mViewModel.eps = mEPS
		mViewModel.api = mApi
		mViewModel.session = mSession


		// Items are appended, not replaced, so a new delivery adds to whatever the list already
		// holds until finished emits false and resets it.
		mViewModel.identityMonitoredInfoItems.observe(this) {
			it?.forEach { item ->
				mIdentityMonitoredInfoItems.add(item)
			}
		}

		mViewModel.financialMonitoredInfoItems.observe(this){
			it?.forEach { item ->
				mFinancialMonitoredInfoItems.add(item)
			}
		}

		mViewModel.socialMonitoredInfoItems.observe(this) {
			// Counts are built against the opt-in providers already known. If no opt-in objects
			// have arrived yet, accountNumberMap has no keys, no provider is reported missing and
			// the social section is hidden.
			setSocialItems(it?.toList(), optInUrls)
			socialSet = true
		}

		mViewModel.optInObjects.observe(this) {
			optInUrls.clear()
			accountNumberMap.clear()
			// Every provider starts at 0 monitored accounts, and setSocialItems later adds to
			// these counts.
			it?.forEach { op -> accountNumberMap[op.providerName] = 0; optInUrls.add(op) }
		}

		mViewModel.profileCompletion?.observe(this) {
			updateProfileCompletion(it)
		}

		mViewModel.mMonitoredElements.observe(this) {
			val elements = it?.toList()
			mViewModel.mMonitoredElements.value?.clear()
			elements?.forEach {
				mViewModel.mMonitoredElements.value?.add(it)
			}
		}

		mViewModel.mBranding.observe(this) {
			brandingLoaded(it)
		}

		// An error ends the loading state so the overlay does not stay over the screen, then shows
		// a failure toast.
		mViewModel.mEpsError.observe(this) {
			if (it != null) {
				loadEnded()
				showErrorToast(it)
			}
		}

		mViewModel.visibility.observe(this) {
			if (it != null) {
				findViewById<FrameLayout>(R.id.flMissingItemsLoading).visibility = it
			}
		}

		// false resets the local lists before new data arrives. true adds the subscriber's primary
		// elements and shows the result only when both category lists hold items.
		mViewModel.finished.observe(this) {
			if (it == false) {
				mElements.clear()
				mIdentityMonitoredInfoItems.clear()
				mFinancialMonitoredInfoItems.clear()
			} else {
				// isEditing is passed along: when it is true, the add methods switch it off
				// instead of raising a category count.
				addPrimaryIdentityElements(mViewModel.isEditing.value)
				addPrimaryFinancialElements(mViewModel.isEditing.value)
				if(mIdentityMonitoredInfoItems.isNotEmpty() && mFinancialMonitoredInfoItems.isNotEmpty())
					displayElements()
			}
		}

		mViewModel.subscriberInfoItem.observe(this) {
			mSubscriberInfoItem = mViewModel.subscriberInfoItem.value
		}
	}

	/**
	 * Themes the three adapters, the status bar and the toolbar. The translucent-status flag is
	 * cleared and the system-bar-backgrounds flag set because statusBarColor only takes effect
	 * with those window flags.
	 */
	private fun brandingLoaded(br: Branding) {
		mBranding = br
		mIdentityAdapter.setBranding(br)
		mFinancialAdapter.setBranding(br)
		mSocialAdapter.setBranding(br)
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
		window.statusBarColor = br.theme.colors.primaryColor()
		val toolbar = findViewById<Toolbar>(R.id.tbMissingItemsAct)
		toolbar.background = ColorDrawable(br.theme.colors.primaryColor())
		toolbar.navigationIcon?.setTint(br.theme.colors.headerFont())
	}

	/**
	 * Marks each identity or financial item whose type is in optOutElements as opted out; for
	 * example, optOutElements [ssn] flags the ssn category so displayElements drops it. When both
	 * lists hold items, setting finished to true runs the finished observer at once if the
	 * activity is active.
	 */
	fun updateProfileCompletion(profileCompletion: ProfileCompletion) {
		mProfileCompletion = profileCompletion

		optOutElements = profileCompletion.optOutElements

		optOutElements?.forEach { optOutElement ->
			mIdentityMonitoredInfoItems.forEach { item ->
				if (optOutElement == item.type) {
					item.optedOut = true
				}
			}
			mFinancialMonitoredInfoItems.forEach { item ->
				if (optOutElement == item.type) {
					item.optedOut = true
				}
			}
		}

		if(mIdentityMonitoredInfoItems.isNotEmpty() && mFinancialMonitoredInfoItems.isNotEmpty())
		mViewModel.finished.setValue(true)
	}

	/**
	 * Rebuilds mMonitoredAccounts and the per-provider counts, then lists providers with no
	 * monitored account. Example: opt-ins for A and B with accounts [A, A] give A=2 and B=0, so
	 * only B is offered, with the url of its first opt-in entry.
	 */
	private fun setSocialItems(socialMonitoredInfoItems: List<SocialMediaAccount>?, optIns: List<OptInUrl>?) {
		val unmonitoredSocialItems: MutableList<OptInUrl> = ArrayList()
		findViewById<LinearLayout>(R.id.llMissingItemsSocial).visibility = LinearLayout.VISIBLE
		mMonitoredAccounts.clear()
		// Counts are reset to 0 for the given providers. computeIfPresent below only raises
		// providers already in the map, so accounts for other providers are not counted.
		optIns?.forEach { op -> accountNumberMap[op.providerName] = 0 }
		// count the monitored accounts per provider
		socialMonitoredInfoItems?.forEach {
			mMonitoredAccounts.add(it)

			accountNumberMap.computeIfPresent(it.providerName) { _, v -> v + 1 }
		}
		// providers without any monitored account are offered as missing items
		accountNumberMap.forEach {
			if (it.value == 0) {
				val key = it.key
				val list = (optInUrls.filter { optInUrl ->
					optInUrl.providerName == key
				}).toCollection(ArrayList())
				unmonitoredSocialItems.add(OptInUrl(it.key, list.first().url))
			}
		}

		// The social section is hidden when every provider already has at least one account.
		if (unmonitoredSocialItems.size == 0) {
			findViewById<LinearLayout>(R.id.llMissingItemsSocial).visibility = LinearLayout.GONE
		}

		// The adapter receives the counts as well as the missing providers.
		mSocialAdapter.setItems(unmonitoredSocialItems, accountNumberMap)
		mSocialAdapter.notifyDataSetChanged()
	}


	private fun showErrorToast(epsError: EPSError?) {
		failureToast(false, epsError)
	}

	override fun loadStarted() {
		findViewById<FrameLayout>(R.id.flMissingItemsLoading).visibility = View.VISIBLE
	}

	override fun loadEnded() {
		findViewById<FrameLayout>(R.id.flMissingItemsLoading).visibility = View.GONE
	}

	override fun showError(title: String?, message: String?) {
		ErrorBannerGenerator.get().showMessage(title, message)
	}

	/**
	 * Base-class branding hook; it applies the same theming as brandingLoaded.
	 */
	override fun onLoadedBranding(branding: Branding) {
		super.onLoadedBranding(branding)

		mIdentityAdapter.setBranding(branding)
		mFinancialAdapter.setBranding(branding)
		mSocialAdapter.setBranding(branding)

		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
		window.statusBarColor = branding.theme.colors.primaryColor()
		val primaryColor = branding.theme.colors.primaryColor()

		val toolbar = findViewById<Toolbar>(R.id.tbMissingItemsAct)
		toolbar.background = ColorDrawable(primaryColor)

		toolbar.navigationIcon?.setTint(branding.theme.colors.headerFont())
	}

	/**
	 * Ignored until profile completion has arrived. The full, unfiltered category lists, the
	 * completion, the subscriber info (possibly null) and the tapped item are passed, with
	 * SEND_TO_FRAGMENT set to true.
	 */
	override fun onItemClick(item: MonitoredInfoItem) {
		if (null != mProfileCompletion) {
			val monitoredInfoIntent = Intent(this, ModifiedMonitoredInfoActivity::class.java)

			monitoredInfoIntent.putParcelableArrayListExtra(IDENTITY_MONITORED_ITEMS, mIdentityMonitoredInfoItems)
			monitoredInfoIntent.putParcelableArrayListExtra(FINANCIAL_MONITORED_ITEMS, mFinancialMonitoredInfoItems)
			monitoredInfoIntent.putExtra(PROFILE_COMPLETION, mProfileCompletion as Parcelable)
			monitoredInfoIntent.putExtra(SUBSCRIBER_INFO, mSubscriberInfoItem as Parcelable?)
			monitoredInfoIntent.putExtra(SEND_TO_FRAGMENT, true)
			monitoredInfoIntent.putExtra(SEND_TO_FRAGMENT_ITEM, item as Parcelable)

			// The three-argument form with an options bundle exists only from API 16 on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				startActivityForResult(monitoredInfoIntent, REMOVE_MISSING_ITEM_EVENT, null)
			} else {
				startActivityForResult(monitoredInfoIntent, REMOVE_MISSING_ITEM_EVENT)
			}
			overridePendingTransition(
					R.anim.enter_slide_from_right, R.anim.exit_slide_out_left
			)
		}
	}

	/**
	 * Same launch as onItemClick, but the tapped provider goes under SEND_TO_FRAGMENT_SOCIAL.
	 */
	override fun onSocialMediaItemClick(item: OptInUrl) {
		if (null != mProfileCompletion) {
			val monitoredInfoIntent = Intent(this, ModifiedMonitoredInfoActivity::class.java)
			monitoredInfoIntent.putParcelableArrayListExtra(IDENTITY_MONITORED_ITEMS, mIdentityMonitoredInfoItems)
			monitoredInfoIntent.putParcelableArrayListExtra(FINANCIAL_MONITORED_ITEMS, mFinancialMonitoredInfoItems)
			monitoredInfoIntent.putExtra(PROFILE_COMPLETION, mProfileCompletion as Parcelable)
			monitoredInfoIntent.putExtra(SUBSCRIBER_INFO, mSubscriberInfoItem as Parcelable?)

			monitoredInfoIntent.putExtra(SEND_TO_FRAGMENT, true)
			monitoredInfoIntent.putExtra(SEND_TO_FRAGMENT_SOCIAL, item as Parcelable)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				startActivityForResult(monitoredInfoIntent, REMOVE_MISSING_ITEM_EVENT, null)
			} else {
				startActivityForResult(monitoredInfoIntent, REMOVE_MISSING_ITEM_EVENT)
			}
			overridePendingTransition(
					R.anim.enter_slide_from_right, R.anim.exit_slide_out_left
			)
		}
	}

	/**
	 * For each subscriber field present, adds one id-0 element once a matching category exists and
	 * marks that category as covered. Example: with email present, not editing, and an email
	 * category at count 0, an email element is added and the count becomes 1. A second call finds
	 * that element and changes nothing.
	 */
	fun addPrimaryIdentityElements(editing: Boolean?) {
		if(mSubscriberInfoItem?.email != null) {
			for (item: MonitoredInfoItem in mIdentityMonitoredInfoItems) {
				if (!mElements.any { it.type == MonitoredElementType.email && it.id == 0 } && item.type == MonitoredElementType.email) {
					mElements.add(MonitoredElementItem(MonitoredElementType.email, 0, mapOf("email" to mSubscriberInfoItem!!.email)))
					if (editing == true)
						mViewModel.isEditing.value = false
					else
						item.count += 1
				}
			}
		}
		if(mSubscriberInfoItem?.ssn != null) {
			for (item: MonitoredInfoItem in mIdentityMonitoredInfoItems) {
				if (!mElements.any { it.type == MonitoredElementType.ssn && it.id == 0 } && item.type == MonitoredElementType.ssn) {
					mElements.add(MonitoredElementItem(MonitoredElementType.ssn, 0, mapOf("ssn" to mSubscriberInfoItem!!.ssn)))
					if (editing == true)
						mViewModel.isEditing.value = false
					else
						item.count += 1
				}
			}
		}
		// Unlike the other fields, the address element is added even without an address category,
		// and a new address category holding it is appended. The outer check limits this to once
		// until mElements is cleared.
		if(mSubscriberInfoItem?.address1 != null && !mElements.any { it.type == MonitoredElementType.address && it.id == 0 }) {
			val addressElement = MonitoredElementItem(MonitoredElementType.address, 0, mapOf("address" to mSubscriberInfoItem!!.address1))
			for (item: MonitoredInfoItem in mIdentityMonitoredInfoItems) {
				if (!mElements.any { it.type == MonitoredElementType.address && it.id == 0 } && item.type == MonitoredElementType.address) {
					mElements.add(addressElement)
					if (editing == true)
						mViewModel.isEditing.value = false
					else
						item.count += 1
				}
			}
			if (addressElement !in mElements) mElements.add(addressElement)
			mIdentityMonitoredInfoItems.add(MonitoredInfoItem("Physical Addresses", 1, false, MonitoredElementType.address, 1, 2, arrayListOf(addressElement)))
		}
		if(mSubscriberInfoItem?.phone != null) {
			for (item: MonitoredInfoItem in mIdentityMonitoredInfoItems) {
				if (!mElements.any { it.type == MonitoredElementType.telephone && it.id == 0 } && item.type == MonitoredElementType.telephone) {
					mElements.add(MonitoredElementItem(MonitoredElementType.telephone, 0, mapOf("telephone" to mSubscriberInfoItem!!.phone)))
					if (editing == true)
						mViewModel.isEditing.value = false
					else
						item.count += 1
				}
			}
		}
	}

	/**
	 * Same rule as the identity method, for the credit field only.
	 */
	fun addPrimaryFinancialElements(editing: Boolean?) {
		if(mSubscriberInfoItem?.credit != null) {
			for (item: MonitoredInfoItem in mFinancialMonitoredInfoItems) {
				if (!mElements.any { it.type == MonitoredElementType.credit && it.id == 0 } && item.type == MonitoredElementType.credit) {
					mElements.add(MonitoredElementItem(MonitoredElementType.credit, 0, mapOf("credit" to mSubscriberInfoItem!!.credit)))
					if (editing == true)
						mViewModel.isEditing.value = false
					else
						item.count += 1
				}
			}
		}
	}


	/**
	 * The locals shadow the fields. Only categories with count 0 that are not opted out are shown;
	 * for example, email at count 1 is hidden while ssn at count 0 is listed.
	 */
	private fun displayElements() {
		val mIdentityMonitoredInfoItems = mIdentityMonitoredInfoItems.filter { item -> item.count == 0 && !item.optedOut }.toMutableList()
		val mFinancialMonitoredInfoItems = mFinancialMonitoredInfoItems.filter { item -> item.count == 0 && !item.optedOut }.toMutableList()
		if (mIdentityMonitoredInfoItems.isEmpty())
			findViewById<LinearLayout>(R.id.llMissingItemsIdentity).visibility = LinearLayout.GONE
		else
			findViewById<LinearLayout>(R.id.llMissingItemsIdentity).visibility = LinearLayout.VISIBLE
		if (mFinancialMonitoredInfoItems.isEmpty()) {
			findViewById<LinearLayout>(R.id.llMissingItemsFinancial).visibility = LinearLayout.GONE
		} else {
			findViewById<LinearLayout>(R.id.llMissingItemsFinancial).visibility = LinearLayout.VISIBLE
		}
		mIdentityAdapter.setItems(mIdentityMonitoredInfoItems)
		mFinancialAdapter.setItems(mFinancialMonitoredInfoItems)


		// The loading overlay stays until the social list has been set at least once.
		if(socialSet)
		loadEnded()

		// The result uses the this-qualified fields, so the caller receives the full lists rather
		// than the filtered ones, along with the subscriber info and the monitored social
		// accounts.
		val resultIntent = Intent()
		resultIntent.putParcelableArrayListExtra(IDENTITY_MONITORED_ITEMS, this.mIdentityMonitoredInfoItems)
		resultIntent.putParcelableArrayListExtra(FINANCIAL_MONITORED_ITEMS, this.mFinancialMonitoredInfoItems)
		resultIntent.putExtra(SUBSCRIBER_INFO, mSubscriberInfoItem as Parcelable?)
		resultIntent.putParcelableArrayListExtra(MONITORED_SOCIAL, mMonitoredAccounts)

		setResult(RESULT_OK, resultIntent)
	}


}
