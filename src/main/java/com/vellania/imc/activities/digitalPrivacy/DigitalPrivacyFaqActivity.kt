/*
 * Shows a list of FAQ question titles chosen by the "SOURCE" intent extra, and opens a detail
 * fragment when a title is tapped. onCreate picks the toolbar title and a JSON asset from that
 * source, parses the asset with Gson into title strings and hands them to
 * DigitalPrivacyFAQAdapter. The adapter's click callback maps each title to an asset name and a
 * subject for inflateFragment. onLoadedBranding stores the Branding and colours the status bar and
 * toolbar, and inflateFragment ignores taps until then. onPrivacyFaqReceived, a view-contract
 * callback, shows a fragment whose FAQ text is passed in directly.
 */
package com.vellania.imc.activities.digitalPrivacy

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellania.imc.R
import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.adapters.DigitalPrivacyFAQAdapter
import com.vellania.imc.adapters.utils.DividerItemDecorator
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.fragments.digitalPrivacy.DigitalPrivacyFaqFragment
import com.vellania.imc.mvp.presenters.DigitalPrivacyFAQPresenter
import com.vellania.imc.mvp.viewcontracts.DigitalPrivacyFaqContract
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import javax.inject.Inject

class DigitalPrivacyFaqActivity: ImcBaseActivity(), DigitalPrivacyFaqContract.ActivityView {

    /**
     * Set from outside by the generated inject adapter through mPresenter.get(), so it has to stay
     * public and lateinit.
     */
    @Inject lateinit var mPresenter: DigitalPrivacyFAQPresenter

    /**
     * Holds the SOURCE extra. It is compared with the literal "Landing" and with localized
     * card-title strings, so a caller must pass one of those exact texts to get a specific list.
     */
    lateinit var mSource: String
    /**
     * Titles shown in the list, in the JSON file's order; filled once in onCreate and then handed
     * to the adapter.
     */
    private val mList: MutableList<String> = mutableListOf()
    private lateinit var mAdapter: DigitalPrivacyFAQAdapter
    private lateinit var mBranding: Branding
    /**
     * Starts as the title picked in onCreate and is overwritten with the subject each time
     * inflateFragment opens a detail fragment.
     */
    var tbtitle: String = ""

    /**
     * Each open adds a new fragment to the same container and points this field at it; earlier
     * fragments are not removed by this class.
     */
    lateinit var mFragment: DigitalPrivacyFaqFragment

    /**
     * Registers this activity with the presenter as its view and makes the toolbar's navigation
     * button act like the back key.
     */
    override fun onViewIsReady() {
        mPresenter.setView(this)

        findViewById<Toolbar>(R.id.tbDigitalPrivacyFaq).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_digital_privacy_faq)

        // source determines the toolbar title and the FAQ list
        val source = intent.getStringExtra("SOURCE")
        if (source != null) {
            mSource = source
        }

        // Example: a source equal to the VPN card title string gives the VPN FAQ title, while
        // "Landing" or any unmatched value gives the general title. This chain tests the same
        // values as the asset choice below, so the title and the list agree.
        tbtitle =
            if (mSource == "Landing") resources.getString(R.string.privacy_faq_title)
            else if (mSource == resources.getString(R.string.secure_vpn_card_title))
                resources.getString(R.string.privacy_faq_vpn_title)
            else if (mSource == resources.getString(R.string.password_manager_card_title))
                resources.getString(R.string.privacy_faq_pwd_mgr_title)
            else if (mSource == resources.getString(R.string.safe_browser_card_title))
                resources.getString(R.string.privacy_faq_sf_brwsr_title)
            else resources.getString(R.string.privacy_faq_title)

        // The view with this id must be a RecyclerView, or the cast throws ClassCastException.
        val recyclerView = findViewById<View>(R.id.digital_privacy_faq_container) as RecyclerView

        // read in the appropriate json file based on the source
        val jsonString = when (mSource) {
            "Landing" ->
                assets.open("PrivacyLandingPageFAQItems.json")
                    .bufferedReader().use { it.readText() }
            // when branches that are not constants are compared with equals, in order, just like
            // the title chain above.
            resources.getString(R.string.secure_vpn_card_title) ->
                assets.open("VPNFAQItems.json")
                    .bufferedReader().use { it.readText() }
            resources.getString(R.string.password_manager_card_title) ->
                assets.open("PasswordManagerFAQItems.json")
                    .bufferedReader().use { it.readText() }
            resources.getString(R.string.safe_browser_card_title) ->
                assets.open("SafeBrowserFAQItems.json")
                    .bufferedReader().use { it.readText() }
            // Any other source gets the general list, as it gets the general FAQ title above.
            else ->
                assets.open("PrivacyLandingPageFAQItems.json")
                    .bufferedReader().use { it.readText() }
        }

        // Parsing into a raw ArrayList leaves each JSON object as a Gson LinkedTreeMap, which is
        // why the loop checks for that type. For example, [{"title":"A"},{"title":"B"}] gives two
        // maps and adds "A" and "B".
        val itemsList = Gson()
            .fromJson(
                jsonString,
                java.util.ArrayList::class.java
            )

        for (item in itemsList) {
            // Array entries that are not objects, such as bare strings or numbers, are skipped.
            if (item is LinkedTreeMap<*, *>) {
                // An object without a "title" key adds the text "null", because toString on a null
                // value yields that string.
                val temp = item.get("title").toString()
                mList.add(temp)
            }
        }

        // on clicks for the various FAQs
        mAdapter = DigitalPrivacyFAQAdapter { item: String ->
                if (item == resources.getString(R.string.privacy_faq_what_os)) {
                    // The tapped title is matched by exact text against localized strings, so the
                    // titles in the JSON assets must equal these resources, and a title with no
                    // match does nothing. Example: tapping the text of
                    // privacy_faq_can_i_be_tracked opens asset "CanIBeTracked" under the VPN
                    // title.
                    inflateFragment("OperatingSystemVersions",
                        resources.getString(R.string.privacy_faq_title))
                }
                else if (item == resources.getString(R.string.privacy_faq_how_many_devices)) {
                    inflateFragment(
                        "HowManyDevices",
                        resources.getString(R.string.privacy_faq_title))
                }
                else if (item == resources.getString(R.string.privacy_faq_why_use_pwd_mgr)) {
                    inflateFragment(
                        "WhyUseThisPasswordManager",
                        resources.getString(R.string.privacy_faq_pwd_mgr_title))
                }
                else if (item == resources.getString(R.string.privacy_faq_how_do_we_protect)) {
                    inflateFragment(
                        "HowDoWeProtectData",
                        resources.getString(R.string.privacy_faq_pwd_mgr_title))
                }
                else if (item == resources.getString(R.string.privacy_faq_vpn_installation_options)) {
                    inflateFragment(
                        "InstallationOptions",
                        resources.getString(R.string.privacy_faq_vpn_title))
                }
                else if (item == resources.getString(R.string.privacy_faq_can_i_be_tracked)) {
                    inflateFragment(
                        "CanIBeTracked",
                        resources.getString(R.string.privacy_faq_vpn_title))
                }
                else if (item == resources.getString(R.string.privacy_faq_vpn_service_record)) {
                    inflateFragment(
                        "VpnServiceRecord",
                        resources.getString(R.string.privacy_faq_vpn_title))
                }
                else if (item == resources.getString(R.string.privacy_faq_vpn_device_settings)) {
                    inflateFragment(
                        "VpnDeviceSettings",
                        resources.getString(R.string.privacy_faq_vpn_title))
                }
                else if (item == resources.getString(R.string.privacy_faq_vpn_what_does_isp_see)) {
                    inflateFragment(
                        "WhatDoesMyISPSee",
                        resources.getString(R.string.privacy_faq_vpn_title))
                }
                else if (item == resources.getString(R.string.privacy_faq_vpn_truly_secure)) {
                    inflateFragment(
                        "HowCanIBeTrulySecure",
                        resources.getString(R.string.privacy_faq_vpn_title))
                }
                else if (item == resources.getString(R.string.privacy_faq_pwd_mgr_installation_options)) {
                    inflateFragment(
                        "WhatAreMyInstallationOptions",
                        resources.getString(R.string.privacy_faq_pwd_mgr_title))
                }
                else if (item == resources.getString(R.string.privacy_faq_pwd_mgr_what_can_be_stored)) {
                    inflateFragment(
                        "WhatCanBeStored",
                        resources.getString(R.string.privacy_faq_pwd_mgr_title))
                }
                else if (item == resources.getString(R.string.privacy_faq_pwd_mgr_how_many_entries)) {
                    inflateFragment(
                        "HowManyEntries",
                        resources.getString(R.string.privacy_faq_pwd_mgr_title))
                }
                else if (item == resources.getString(R.string.privacy_faq_pwd_mgr_login_form_capture)) {
                    inflateFragment(
                        "WhatIsLoginFormCapture",
                        resources.getString(R.string.privacy_faq_pwd_mgr_title))
                }
                else if (item == resources.getString(R.string.privacy_faq_pwd_mgr_when_on_browser)) {
                    inflateFragment(
                        "WhenOnBrowser",
                        resources.getString(R.string.privacy_faq_pwd_mgr_title))
                }
                else if (item == resources.getString(R.string.privacy_faq_pwd_mgr_when_on_mobile)) {
                    inflateFragment(
                        "WhenOnMobileDevice",
                        resources.getString(R.string.privacy_faq_pwd_mgr_title))
                }
                else if (item == resources.getString(R.string.privacy_faq_sf_brwsr_installation_options)) {
                    inflateFragment(
                        "InstallationOptionsSafeBrowser",
                        resources.getString(R.string.privacy_faq_sf_brwsr_title))
                }
                else if (item == resources.getString(R.string.privacy_faq_sf_brwsr_how_do_i_get_alerted)) {
                    inflateFragment(
                        "HowDoIGetAlerted",
                        resources.getString(R.string.privacy_faq_sf_brwsr_title))
                }
                else if (item == resources.getString(R.string.privacy_faq_sf_brwsr_unsafe_site)) {
                    inflateFragment(
                        "WhatHappensWhenIVisitUnsafe",
                        resources.getString(R.string.privacy_faq_sf_brwsr_title))
                }
            }

        // Uses the title chosen at the top of onCreate.
        findViewById<TextView>(R.id.tbDigitalPrivacyFaqTitle).setText(tbtitle)

        mAdapter.setItems(mList)
        recyclerView.adapter = mAdapter

        // The list scrolls vertically, which is LinearLayoutManager's default orientation.
        val layoutManager = LinearLayoutManager(this@DigitalPrivacyFaqActivity)
        recyclerView.layoutManager = layoutManager

        val dividerDrawable =
            ContextCompat.getDrawable(
                this@DigitalPrivacyFaqActivity,
                R.drawable.profile_recyclerview_divider
            )
        // If the divider drawable cannot be loaded, getDrawable returns null and no decoration is
        // added; otherwise it is wrapped in DividerItemDecorator.
        dividerDrawable?.let {
            DividerItemDecorator(it)
        }?.let {
            recyclerView.addItemDecoration(
                it
            )
        }
    }

    /**
     * Storing the branding here is what enables inflateFragment, and onPrivacyFaqReceived passes
     * it on to its fragment.
     */
    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)

        mBranding = branding

        val headerColor = branding.theme.colors.primaryColor()
        // statusBarColor takes effect only when the window draws system bar backgrounds and is not
        // translucent, so both flags are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = headerColor
        val toolbar = findViewById<Toolbar>(R.id.tbDigitalPrivacyFaq)
        toolbar.background = ColorDrawable(headerColor)

        // Only an existing navigation icon is tinted; a toolbar without one is left as it is.
        toolbar.navigationIcon?.setTint(branding.theme.colors.headerFont())
    }

    // shows the received FAQ text in a new fragment
    override fun onPrivacyFaqReceived(privacyFaq: String) {
        // The container is made visible before the fragment goes into it, so the slide-up
        // animation can be seen.
        findViewById<FrameLayout>(R.id.privacy_faq_document_fragment).visibility = View.VISIBLE

        val fm = supportFragmentManager
        val transaction: FragmentTransaction = fm.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.slide_up,
            R.anim.exit_slide_out_left)

        mFragment = DigitalPrivacyFaqFragment()
        // The fragment is added, not replaced, so it stacks over any fragment already in the
        // container.
        transaction.add(com.zander.employeebenefit.R.id.privacy_faq_document_fragment, mFragment)
        transaction.commit()

        // commit only schedules the transaction, so these setters reach the fragment before it is
        // attached to the activity.
        mFragment.setBranding(mBranding)
        mFragment.privacyFaq(privacyFaq)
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
     * Delegates to the injected presenter, so it needs injection to have run first.
     */
    fun getBrandName(): String? {
        return mPresenter.getBrandName()
    }

    // on click for each FAQ item; inflate fragment with corresponding asset file and subject/title
    private fun inflateFragment(assetName: String, subjectName: String) {
        // Taps that arrive before onLoadedBranding has stored the branding are ignored, because
        // every detail fragment is given it.
        if (!::mBranding.isInitialized) return
        findViewById<FrameLayout>(R.id.privacy_faq_document_fragment).visibility = View.VISIBLE

        val fm = supportFragmentManager
        val transaction: FragmentTransaction = fm.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.slide_up,
            R.anim.exit_slide_out_left)

        // From here on the field names the topic of the FAQ that is open.
        tbtitle = subjectName
        mFragment = DigitalPrivacyFaqFragment()
        // Branding, asset and subject are all set before the transaction is committed, unlike
        // onPrivacyFaqReceived, where the setters follow the commit.
        mFragment.setBranding(mBranding)
        mFragment.setAsset(assetName)
        mFragment.setSubject(subjectName)
        transaction.add(com.zander.employeebenefit.R.id.privacy_faq_document_fragment, mFragment)
        transaction.commit()
    }
}
