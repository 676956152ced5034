/*
 * Builds a detail page at runtime from a JSON asset chosen by the location id in the intent.
 * onCreate maps the id to a MonitoredLocationPage and reads the display name and support phone.
 * loadJsonFile parses "<value>.json" with Gson and, for each typed block in each top-level array,
 * fills in the {{SERVICE_NAME}}, {{SUPPORT_PHONE_NUMBER}} and {{APP_NAME}} placeholders and
 * appends a text view, link row, support card or bullet list to one container. onLoadedBranding
 * colors the bars and, once they exist, the link and card button. Blocks that create those views
 * call it again with any stored branding, so either order works. toBulletList builds the
 * CustomBulletSpan text used by list blocks.
 */
package com.vellania.imc.activities.profile

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.vellania.imc.R
import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.activities.PdfViewerActivity
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.profile.MonitoredLocationData
import com.vellania.imc.api.dto.profile.MonitoredLocationData.BoldAndNormalPair
import com.vellania.imc.api.dto.profile.MonitoredLocationData.MonitoredLocationPage
import com.vellania.imc.mvp.presenters.profile.MonitoredLocationDetailPresenter
import com.vellania.imc.mvp.viewcontracts.profile.MonitoredLocationDetailContract
import com.vellania.imc.skacore.widget.ErrorBannerGenerator
import com.vellania.imc.utils.FontFamilySettings
import com.zalmeto.epswidgetlibrary.utils.dpToPixel
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap

import javax.inject.Inject

import kotlin.math.roundToInt

/*
 * This extension method turns the list into a bullet list
 * It also supports bolding parts at the beginning of bullet item in the list
 *
 */
fun List<String>.toBulletList(context: Context, pair: List<MonitoredLocationData.BoldAndNormalPair> = listOf()): CharSequence =
        SpannableString(this.joinToString(separator = "\n"))
                .apply {
                    // Offset into the joined text where the current item begins. Example: ["ab",
                    // "cde"] joins to "ab\ncde"; item 0 spans 0 to 3, covering "ab" and its line
                    // break, and item 1 spans 3 to 6.
                    var currentIndex = 0
                    this@toBulletList.forEachIndexed { index, string ->
                        var charSequenceLength = currentIndex + string.length
                        // Every item except the last also covers the newline that follows it, so
                        // consecutive spans meet with no gap.
                        if (index != this@toBulletList.size - 1) {
                            charSequenceLength += 1
                        }
                        // Bullet radius 3dp and gap 12dp, converted to pixels for this context.
                        this.setSpan(CustomBulletSpan(3.dpToPixel(context), 12.dpToPixel(context)), currentIndex, charSequenceLength, 0)
                        // When pair is non-empty it needs an entry for every index, or pair[index]
                        // throws. The bold span runs from the item start for the length of its
                        // bold text, so an empty bold string adds a zero-length span.
                        if (pair.isNotEmpty()) {
                            this.setSpan(StyleSpan(Typeface.BOLD), currentIndex, currentIndex + pair[index].bold.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        currentIndex = charSequenceLength
                    }
                }

/**
 * Native screen whose content comes entirely from an asset file, rendered into the
 * llMonitoredLocationDetailAct container.
 */
class MonitoredLocationDetailActivity: ImcBaseActivity(), MonitoredLocationDetailContract.ActivityView {

    @Inject
    lateinit var mPresenter: MonitoredLocationDetailPresenter
    /**
     * Assigned only by addLink, and each link block replaces it; onLoadedBranding checks
     * isInitialized before touching it.
     */
    lateinit var txtvSupportLink: TextView
    /**
     * Assigned only by addCardView; only the most recent card's button is reachable through this
     * field.
     */
    lateinit var  txtvSupportCardViewBtn: TextView
    /**
     * Resolved from the id extra by getMonitoredLocationEnum; its value names the asset to load.
     */
    private var mMonitoredLocationId: MonitoredLocationPage? = null
    private var mMonitoredLocationName = ""
    /**
     * Substituted into templates and falls back to "" when the extra is absent.
     */
    private var mPhoneNumber = ""
    var mBranding: Branding?=null

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.enter_slide_from_left, R.anim.exit_slide_out_right)
    }

    override fun onViewIsReady() {
        mPresenter.setView(this)
    }

    override fun loadStarted() {

    }

    override fun loadEnded() {

    }

    override fun showError(title: String?, message: String?) {
        ErrorBannerGenerator.get().showMessage(title, message)
    }

    override fun onLoadedBranding(branding: Branding) {
        super.onLoadedBranding(branding)
        mBranding = branding
        val window: Window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setStatusBarColor(branding.theme.colors.primaryColor())

        val primaryColor = branding.theme.colors.primaryColor()
        val toolbar = findViewById<Toolbar>(R.id.tbMonitoredLocationDetails)
        toolbar.background = ColorDrawable(primaryColor)
        toolbar.navigationIcon?.setTint(branding.theme.colors.headerFont())

        // Skipped when no card block has run yet; the card block calls this method again itself.
        // An earlier card's button is styled only by the call made while it was the latest.
        if (this::txtvSupportCardViewBtn.isInitialized) {
            val strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,
                    resources.displayMetrics).roundToInt()
            (txtvSupportCardViewBtn.background as GradientDrawable).setStroke(strokeWidth, primaryColor)
            txtvSupportCardViewBtn.setTextColor(primaryColor)
            // Index 0 is the left compound drawable, which the card layout must provide.
            txtvSupportCardViewBtn.compoundDrawables[0].setTint(primaryColor)
        }
        if (this::txtvSupportLink.isInitialized) {
            txtvSupportLink.setTextColor(primaryColor)
            // Index 2 of the relative drawables is the end-side icon, so it follows layout
            // direction.
            txtvSupportLink.compoundDrawablesRelative[2].setTint(primaryColor)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the slide-in applies to how this screen opens.
        overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_monitored_location_details)

        // A missing or unrecognized id maps to MonitoredLocationPage.none.
        mMonitoredLocationId = getMonitoredLocationEnum(intent.getStringExtra("MONITORED_LOCATION_ID"))
        mMonitoredLocationName = intent.getStringExtra("MONITORED_LOCATION_NAME") ?: ""
        mPhoneNumber = intent.getStringExtra("SUPPORT_PHONE") ?: ""

        findViewById<Toolbar>(R.id.tbMonitoredLocationDetails).setNavigationOnClickListener {
            onBackPressed()
        }

        // Runs after the toolbar is wired, so the page is built synchronously during onCreate.
        loadJsonFile()
    }

    // Builds the page from the "<page>.json" asset: every list entry is a typed content block
    private fun loadJsonFile() {
        // The title is set before the early return, so the service name shows even when no page
        // content loads.
        val lResTitle = findViewById<TextView>(R.id.txtvMonitoredLocationDetailsTitle)
        lResTitle.setText(mMonitoredLocationName)
        lResTitle.setTypeface(FontFamilySettings.boldTypeFace())

        // Stops when the page has no file value, leaving only the title.
        if (mMonitoredLocationId?.value.isNullOrEmpty()) return

        // Reads the whole asset as text; a missing file makes assets.open throw.
        val supportItemJson = assets.open("${mMonitoredLocationId?.value}.json").bufferedReader().use { it.readText() }
        // Gson turns JSON objects into LinkedTreeMap and arrays into ArrayList. Only top-level
        // entries whose value is an array are rendered, in map order, and their keys are ignored.
        val supportItemList = Gson().fromJson(supportItemJson, Map::class.java)
        supportItemList.forEach { jsonContentMap ->
            val value = jsonContentMap.value
            when (value) {
                is ArrayList<*> -> {
                    // Looked up once per array and reused by every block in it.
                    val appName = getString(R.string.app_name)
                    value.forEach { lInnerMap ->
                        when (lInnerMap) {
                            is LinkedTreeMap<*, *> -> {
                                // "type" selects the block kind; a missing type becomes the string
                                // "null", and unknown kinds add nothing.
                                when (lInnerMap["type"].toString()) {
                                    "title" -> {
                                        // "data" must be a string for the cast, and each
                                        // placeholder is replaced wherever it occurs.
                                        addTextView((lInnerMap["data"] as String)
                                                .replace("{{SERVICE_NAME}}", mMonitoredLocationName)
                                                .replace("{{SUPPORT_PHONE_NUMBER}}", mPhoneNumber)
                                                .replace("{{APP_NAME}}", appName)
                                                , isTitle = true)
                                    }

                                    "maintitle" -> {
                                        addTextView( (lInnerMap["data"] as String)
                                                .replace("{{SERVICE_NAME}}", mMonitoredLocationName)
                                                .replace("{{SUPPORT_PHONE_NUMBER}}", mPhoneNumber)
                                                .replace("{{APP_NAME}}", appName)
                                                , isMainTitle = true)
                                    }

                                    "subtitle" -> {
                                        addTextView((lInnerMap["data"] as String)
                                                .replace("{{SERVICE_NAME}}", mMonitoredLocationName)
                                                .replace("{{SUPPORT_PHONE_NUMBER}}", mPhoneNumber)
                                                .replace("{{APP_NAME}}", appName)
                                                , isSubtitle = true)
                                    }

                                    "italic" -> {
                                        addTextView((lInnerMap["data"] as String)
                                                .replace("{{SERVICE_NAME}}", mMonitoredLocationName)
                                                .replace("{{SUPPORT_PHONE_NUMBER}}", mPhoneNumber)
                                                .replace("{{APP_NAME}}", appName)
                                                , isItalic = true)
                                    }

                                    "body" -> {
                                        addTextView((lInnerMap["data"] as String)
                                                .replace("{{SERVICE_NAME}}", mMonitoredLocationName)
                                                .replace("{{SUPPORT_PHONE_NUMBER}}", mPhoneNumber)
                                                .replace("{{APP_NAME}}", appName)
                                                , isBody = true)
                                    }

                                    "link" -> {
                                        addLink((lInnerMap["data"] as String)
                                                .replace("{{SERVICE_NAME}}", mMonitoredLocationName)
                                                .replace("{{SUPPORT_PHONE_NUMBER}}", mPhoneNumber)
                                                .replace("{{APP_NAME}}", appName))
                                        // Colors the link just created if branding already loaded;
                                        // if branding comes later, its own call colors it.
                                        mBranding?.let { onLoadedBranding(it) }
                                    }

                                    "card" -> {
                                        val body = (lInnerMap["data"] as String).replace("{{SERVICE_NAME}}", mMonitoredLocationName)
                                                .replace("{{SUPPORT_PHONE_NUMBER}}", mPhoneNumber)
                                                .replace("{{APP_NAME}}", appName)
                                        // A card's title is a nested object with its own "data"
                                        // and "type", and the cast requires it to be present.
                                        val title = (lInnerMap["title"] as LinkedTreeMap<*, *>)["data"].toString()
                                                .replace("{{SERVICE_NAME}}", mMonitoredLocationName)
                                                .replace("{{SUPPORT_PHONE_NUMBER}}", mPhoneNumber)
                                                .replace("{{APP_NAME}}", appName)
                                        // Only a title of type "body" produces a card; other title
                                        // types add nothing for this block.
                                        when ((lInnerMap["title"] as LinkedTreeMap<*, *>)["type"].toString()) {
                                            "body" -> {
                                                addCardView(body, title)
                                                mBranding?.let { onLoadedBranding(it) }
                                            }
                                        }
                                    }

                                    "list" -> {
                                        // The list items stay raw here; only the title goes
                                        // through placeholder substitution.
                                        val list = lInnerMap["data"]
                                        val title = (lInnerMap["title"] as LinkedTreeMap<*, *>)["data"].toString()
                                                .replace("{{SERVICE_NAME}}", mMonitoredLocationName)
                                                .replace("{{SUPPORT_PHONE_NUMBER}}", mPhoneNumber)
                                                .replace("{{APP_NAME}}", appName)
                                        // The title is rendered only for types "subtitle" and
                                        // "body".
                                        when ((lInnerMap["title"] as LinkedTreeMap<*, *>)["type"].toString()) {
                                            "subtitle" -> {
                                                addTextView(title, isSubtitle = true)
                                            }

                                            "body" -> {
                                                addTextView(title, isBody = true)
                                            }
                                        }
                                        // The bullet list is added only when "data" is a JSON
                                        // array; otherwise just the title appears.
                                        if (list is ArrayList<*>){
                                            // Items are treated as strings with no placeholder
                                            // substitution and rendered as one body-styled bullet
                                            // text view.
                                            addTextView(bulletList = ((list as List<String>).toBulletList(this)) , isBody = true)
                                        }
                                    }

                                    "boldBulletList" -> {
                                        val list = lInnerMap["data"]
                                        val title = (lInnerMap["title"] as LinkedTreeMap<*, *>)["data"].toString()
                                                .replace("{{SERVICE_NAME}}", mMonitoredLocationName)
                                                .replace("{{SUPPORT_PHONE_NUMBER}}", mPhoneNumber)
                                                .replace("{{APP_NAME}}", appName)
                                        when ((lInnerMap["title"] as LinkedTreeMap<*, *>)["type"].toString()) {
                                            "subtitle" -> {
                                                addTextView(title, isSubtitle = true)
                                            }

                                            "body" -> {
                                                addTextView(title, isBody = true)
                                            }
                                        }
                                        // The two lists grow in step, so each display line has its
                                        // BoldAndNormalPair at the same index, as toBulletList
                                        // needs.
                                        val tempList = mutableListOf<BoldAndNormalPair>()
                                        val tempDisplayList = mutableListOf<String>()

                                        if (list is ArrayList<*>){
                                           list.forEach {  contentMap->
                                               val boldText = (contentMap as LinkedTreeMap<*, *>)["bold"].toString()
                                               // A missing "link" key becomes "null", which is not
                                               // empty, so only an explicit "" takes the plain
                                               // branch.
                                               val link = contentMap["link"].toString()
                                               val normalTxt = (contentMap as Map<*, *>)["normal"].toString()
                                               // With an empty link the line is just the normal
                                               // text and its bold part is "". Otherwise bold
                                               // "Tip:" with normal "call us" shows "Tip: call us",
                                               // with the first 4 characters bolded.
                                               if (link.isEmpty()) {
                                                   tempDisplayList.add(normalTxt)
                                                   tempList.add(BoldAndNormalPair("",normalTxt))
                                               }else{
                                                   tempDisplayList.add("$boldText $normalTxt")
                                                   tempList.add(BoldAndNormalPair(boldText,normalTxt))
                                               }
                                            }
                                            addTextView(bulletList = tempDisplayList.toBulletList(this, tempList) , isBody = true)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Inflates a support-link row and appends it to the page. The row's TextView replaces
     * txtvSupportLink, and tapping it opens PdfViewerActivity with a bundled raw PDF resource id.
     */
    private fun addLink(text: String) {
        val llContainer = findViewById<LinearLayout>(R.id.llMonitoredLocationDetailAct)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, so the root's layout_ attributes are dropped and addView
        // gives it the container's default params.
        val layoutView = inflater.inflate(R.layout.widget_support_link, null)

        txtvSupportLink = layoutView.findViewById(R.id.txtvSupportLink)

        txtvSupportLink.text = text
        txtvSupportLink.typeface = FontFamilySettings.clearTypeFace()

        txtvSupportLink.setOnClickListener {
            Intent(this@MonitoredLocationDetailActivity, PdfViewerActivity::class.java).apply {
                putExtra("PDF_RES_ID", R.raw.summary_of_benefits_june_2019)
            }.also { startActivity(it)
                overridePendingTransition(R.anim.enter_slide_from_right, R.anim.exit_slide_out_left)

            }

        }
        llContainer.addView(layoutView)
    }

    /**
     * Inflates a support card with a title, a body and a call button, and appends the CardView to
     * the page. The button becomes txtvSupportCardViewBtn for later branding.
     */
    private fun addCardView(body: String, title: String) {
        val llContainer = findViewById<LinearLayout>(R.id.llMonitoredLocationDetailAct)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layoutView = inflater.inflate(R.layout.widget_support_cardview, null)

        val cardView = layoutView.findViewById<CardView>(R.id.cvSupportCardView)
        val txtvCardViewTitle = layoutView.findViewById<TextView>(R.id.txtvSupportCardViewTitle)
        val txtvCardViewBody = layoutView.findViewById<TextView>(R.id.txtvSupportCardViewBody)
        txtvSupportCardViewBtn = layoutView.findViewById<TextView>(R.id.txtvSupportCardViewBtn)

        txtvSupportCardViewBtn.typeface = FontFamilySettings.clearTypeFace()
        txtvSupportCardViewBtn.setOnClickListener {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // The phone is read from branding at tap time.
            val dial =  Intent(Intent.ACTION_DIAL)
            dial.data = Uri.parse("tel:" + mBranding?.supportPhone)
            startActivity(dial)
        }

        txtvCardViewTitle.setText(body)
        txtvCardViewTitle.typeface = FontFamilySettings.boldTypeFace()

        txtvCardViewBody.setText(title)
        txtvCardViewBody.typeface = FontFamilySettings.clearTypeFace()

        llContainer.addView(cardView)

    }

    /**
     * Appends one styled TextView. The bottom margin is 8dp for titles and subtitles and 16dp
     * otherwise. A non-empty bulletList replaces text. The first true flag in the order title,
     * mainTitle, body, subtitle, italic picks the size and font. With no flag set, the view keeps
     * the default size and typeface.
     */
    private fun addTextView(
            text: String = "",
            isTitle : Boolean = false,
            isBody : Boolean= false,
            isSubtitle : Boolean = false,
            isItalic : Boolean = false,
            bulletList: CharSequence = "",
            isMainTitle: Boolean = false
    ) {
        val llContainer = findViewById<LinearLayout>(R.id.llMonitoredLocationDetailAct)
        val textView = TextView(this)
        val layoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        if (isTitle || isSubtitle) {
            // Note that isMainTitle is not in this check, so a main title gets the 16dp margin.
            layoutParam.setMargins(0, 0, 0, 8.dpToPixel(this))
        }else{
            layoutParam.setMargins(0, 0, 0, 16.dpToPixel(this))
        }
        textView.layoutParams = layoutParam
        // Bullet text keeps its spans because the CharSequence is assigned as is.
        textView.text =   if (bulletList.isEmpty()) text else bulletList
        textView.setTextColor(textView.resources.getColor(R.color.dark, null))

        if (isTitle) {
            // Sizes are in sp: 20 for title, 22 for main title, 16 for the rest.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            textView.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            textView.typeface =FontFamilySettings.boldTypeFace()
        } else if (isMainTitle) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            textView.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            textView.typeface =FontFamilySettings.boldTypeFace()
        }else if (isBody) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            textView.typeface =FontFamilySettings.clearTypeFace()
        }else if (isSubtitle) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            textView.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            textView.typeface =FontFamilySettings.boldTypeFace()
        }else if (isItalic){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            textView.setTypeface(null, Typeface.ITALIC)
            textView.typeface =FontFamilySettings.clearTypeFace()
        }

        llContainer.addView(textView)
    }

    /**
     * Maps the intent's id string to a page. Any other string, including null, gives none, and
     * loadJsonFile then stops if that page's value is null or empty.
     */
    private fun getMonitoredLocationEnum(name: String?): MonitoredLocationPage {
        return when (name) {
            "sex_offender" -> MonitoredLocationPage.sexOffenderRegistry
            "social_media" -> MonitoredLocationPage.socialNetworkMonitoring
            "identity_restoration" -> MonitoredLocationPage.identityRestoration
            "identity_theft_insurance" -> MonitoredLocationPage.identityTheftInsurance
            "lost_wallet" -> MonitoredLocationPage.lostWallet
            "cyberagent" -> MonitoredLocationPage.darkWeb
            "early_warning_services_identity_chek" -> MonitoredLocationPage.financialActivity
            "non_credit" -> MonitoredLocationPage.nonCreditLoad
            "social_security_trace" -> MonitoredLocationPage.ssnMonitoring
            "court_records" -> MonitoredLocationPage.courtRecords
            "change_of_address" -> MonitoredLocationPage.changeOfAddress
            else -> MonitoredLocationPage.none
        }
    }
}
