/*
 * Builds an information screen about credit health at runtime by reading a JSON asset and
 * appending views to a vertical LinearLayout. The host must call setSubject, setAsset, setBranding
 * and setScoreType before the view is created. onSaveInstanceState and onCreate carry those values
 * across recreation, with branding stored as Gson JSON. onViewCreated walks the parsed JSON and,
 * for each item's "type", calls a helper that adds a text view, support card, link or score-ranges
 * widget, replacing {{SCORE_TYPE}} with the score type. onResume then colours the toolbar from the
 * branding and makes its navigation button remove the fragment.
 */
package com.vellania.imc.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.vellania.imc.R
import com.vellania.imc.activities.profile.toBulletList
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.profile.MonitoredLocationData
import com.vellania.imc.mvp.viewcontracts.CreditHealthInfoContract
import com.vellania.imc.utils.FontFamilySettings
import com.zalmeto.epswidgetlibrary.utils.dpToPixel
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap

class CreditHealthInfoFragment : Fragment(), CreditHealthInfoContract.View {

    /**
     * These four fields are lateinit and are set through the setters below, or restored from the
     * saved instance state when the fragment is recreated. Reading one before it is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSubjectName: String
    private lateinit var mAssetName: String
    private lateinit var mBranding: Branding
    private lateinit var mScoreType: String
    /**
     * Holds the button of the most recently added support card, so onLoadedBranding can colour it;
     * each new card replaces the reference.
     */
    lateinit var txtvSupportCardViewBtn: TextView
    /**
     * Holds the most recently added link TextView for onLoadedBranding; each call to addLink
     * replaces it.
     */
    lateinit var txtvSupportLink: TextView


    /**
     * Only keys present in the bundle are restored, so a field that was never set stays
     * uninitialized; on first creation the setters are the only source of these values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { state ->
            state.getString("subjectName")?.let { mSubjectName = it }
            state.getString("assetName")?.let { mAssetName = it }
            state.getString("scoreType")?.let { mScoreType = it }
            // Branding is rebuilt from the Gson JSON string written in onSaveInstanceState.
            state.getString("branding")?.let { mBranding = Gson().fromJson(it, Branding::class.java) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Each field is written only if it was set, so saving before the setters ran does not
        // throw; the keys must match those read in onCreate.
        if (::mSubjectName.isInitialized) outState.putString("subjectName", mSubjectName)
        if (::mAssetName.isInitialized) outState.putString("assetName", mAssetName)
        if (::mScoreType.isInitialized) outState.putString("scoreType", mScoreType)
        if (::mBranding.isInitialized) outState.putString("branding", Gson().toJson(mBranding))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is not attached to the container here; the fragment manager attaches it, and
        // its content is filled later in onViewCreated.
        return inflater.inflate(R.layout.fragment_credit_health_info, container, false)
    }

    /**
     * onResume runs after onViewCreated and again on every return to the screen, so the header and
     * toolbar styling are reapplied each time; mSubjectName and mBranding must already be set.
     */
    override fun onResume() {
        super.onResume()
        // Header text and branded toolbar
        val header = requireView().findViewById<TextView>(R.id.tbCreditHealthInfoText)
        header.text = mSubjectName

        val toolbar = requireView().findViewById<Toolbar>(R.id.tbCreditHealthInfo)
        // primaryColor() supplies the colour int that the ColorDrawable paints as the toolbar
        // background.
        val toolbarColor = mBranding.theme.colors.primaryColor()
        toolbar.background = ColorDrawable(toolbarColor)
        toolbar.navigationIcon?.setTint(mBranding.theme.colors.headerFont())
        toolbar.setTitleTextColor(mBranding.theme.colors.headerFont())
        // The back arrow removes this fragment rather than popping the back stack.
        toolbar.setNavigationOnClickListener { close() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The asset is looked up as the asset name plus ".json", for example "creditHealth" opens
        // "creditHealth.json"; a missing file throws, and use closes the reader.
        val contentJson = context!!.assets.open("$mAssetName.json").bufferedReader().use {
            it.readText()
        }

        // Parsing into Map::class makes Gson return objects as LinkedTreeMap, arrays as ArrayList
        // and numbers as Double, which is why the branches below test for those types.
        val contentData = Gson().fromJson(contentJson, Map::class.java)
        requireView().findViewById<TextView>(
                R.id.tbCreditHealthInfoText
            ).typeface = FontFamilySettings.boldTypeFace()

        // Gson's LinkedTreeMap keeps key order, so views are added in the order they appear in the
        // file. Top-level values that are not arrays, and array items that are not objects, add
        // nothing.
        contentData.entries.forEach {
            val value = it.value
            when (value) {
                is ArrayList<*> -> value.forEach { itemInArray ->
                    when (itemInArray) {
                        is LinkedTreeMap<*, *> -> {
                            val text = itemInArray
                            // A missing "type" becomes the string "null" and matches no branch, so
                            // the item is skipped. Example: {"type":"title","data":"Your
                            // {{SCORE_TYPE}}"} with score type "FICO Score" adds a 20sp title
                            // reading "Your FICO Score".
                            when (text["type"].toString()) {
                                "title" -> addTextView((text["data"] as String).replace("{{SCORE_TYPE}}", mScoreType), isTitle = true)
                                "body" -> addTextView((text["data"] as String).replace("{{SCORE_TYPE}}", mScoreType), isBody = true)
                                "list" -> {
                                    // A list item carries a "title" object with its own type and
                                    // data, plus a "data" array of strings. The title is shown
                                    // only when its type is "subtitle" or "body", and the bullets
                                    // are shown only when data is an array.
                                    val list = text["data"]
                                    val str =
                                        (text["title"] as LinkedTreeMap<*, *>)["data"].toString()
                                            .replace("{{SCORE_TYPE}}", mScoreType)
                                    val type =
                                        (text["title"] as LinkedTreeMap<*, *>)["type"].toString()
                                    if (type == "subtitle") {
                                        addTextView(str, isSubtitle = true)
                                    } else if (type == "body") {
                                        addTextView(str, isBody = true)
                                    }
                                    when {
                                        (list is ArrayList<*>) -> {
                                            addTextView(
                                                isBody = true, bulletList = (list as List<String>)
                                                    .toBulletList(context!!)
                                            )
                                        }
                                    }
                                }
                                "subtitle" -> addTextView((text["data"] as String).replace("{{SCORE_TYPE}}", mScoreType), isSubtitle = true)
                                "card" -> {
                                    val txtData = (text["data"] as String).replace("{{SCORE_TYPE}}", mScoreType)
                                    val title = (text["title"] as LinkedTreeMap<*, *>)["data"].toString().replace("{{SCORE_TYPE}}", mScoreType)
                                    // A card is added only when its title object has type "body";
                                    // any other title type adds nothing for this item.
                                    if ((text["title"] as LinkedTreeMap<*, *>)["type"].toString() == "body") {
                                        addCardView(
                                            txtData,
                                            title
                                        )
                                        // Called right after the card is added, so the new card's
                                        // button takes the brand colour straight away.
                                        onLoadedBranding(mBranding)
                                    }
                                }
                                "link" -> {
                                    val txtData = (text["data"] as String).replace("{{SCORE_TYPE}}", mScoreType)
                                    addLink(
                                        txtData
                                    )
                                    // Colours the link that addLink has just stored in
                                    // txtvSupportLink.
                                    onLoadedBranding(mBranding)
                                }
                                "scoreRatingList" -> {
                                    // The score-ranges widget is a fixed layout; no data is read
                                    // from the item.
                                    addScoreRanges()
                                }
                                "italic" -> addTextView(
                                    (text["data"] as String).replace("{{SCORE_TYPE}}", mScoreType),
                                    isItalic = true
                                )
                                "boldBulletList" -> {
                                    // Each data entry is an object with "bold" and "normal" keys.
                                    // A missing key becomes the text "null" through toString.
                                    val data = text["data"]
                                    val title = (text["title"] as LinkedTreeMap<*, *>)["data"].toString()
                                        .replace("{{SCORE_TYPE}}", mScoreType)
                                    val type = (text["title"] as LinkedTreeMap<*, *>)["type"].toString()

                                    if (type == "subtitle") {
                                        addTextView(title, isSubtitle = true)
                                    } else if (type == "body") {
                                        addTextView(title, isBody = true)
                                    }

                                    // Example: {"bold":"Payment history","normal":"35%"} adds the
                                    // string "Payment history 35%\n" and the pair ("Payment
                                    // history", "35%\n"). Both lists are passed to toBulletList.
                                    val boldAndNormalList =
                                        ArrayList<MonitoredLocationData.BoldAndNormalPair>()
                                    val dataArray = arrayListOf<String>()
                                    if (data is ArrayList<*>) {
                                        data.forEach { dataItem ->
                                            val boldText =
                                                (dataItem as LinkedTreeMap<*, *>)["bold"].toString()
                                            val normalText = dataItem["normal"].toString() + "\n"
                                            dataArray.add("$boldText $normalText")
                                            boldAndNormalList.add(
                                                MonitoredLocationData.BoldAndNormalPair(
                                                    boldText,
                                                    normalText
                                                )
                                            )
                                        }
                                        addTextView(
                                            isBody = true,
                                            bulletList = dataArray.toBulletList(
                                                context!!,
                                                boldAndNormalList
                                            )
                                        )
                                    }
                                }

                                "maintitle" -> {
                                    val txtData = (text["data"] as String).replace("{{SCORE_TYPE}}", mScoreType)
                                    addTextView(txtData, isMainTitle = true)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Formats and appends a single TextView to the content layout. A non-empty bulletList takes
     * the place of text, so bullet calls can leave text empty.
     */
    private fun addTextView(
        text: String = "",
        isTitle: Boolean = false,
        isBody: Boolean = false,
        isSubtitle: Boolean = false,
        isItalic: Boolean = false,
        bulletList: CharSequence = "",
        isMainTitle: Boolean = false
    ) {
        val textView = TextView(context)
        val layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        // Titles and subtitles get an 8dp bottom margin; every other style, including main titles,
        // gets 16dp.
        if (isTitle || isSubtitle) {
            layoutParams.setMargins(0, 0, 0, 8.dpToPixel(textView.context))
        } else {
            layoutParams.setMargins(0, 0, 0, 16.dpToPixel(textView.context))
        }
        textView.layoutParams = layoutParams
        textView.text = if (bulletList.isEmpty()) text else bulletList
        // The null theme means the colour is read directly from resources.
        textView.setTextColor(textView.resources.getColor(R.color.dark, null))

        // Only the first true flag in the order title, main title, body, subtitle, italic is
        // applied; if no flag is set, the view keeps the default size and typeface.
        when {
            isTitle -> {
                textView.textSize = 20f
                textView.typeface =
                    Typeface.create("sans-serif-medium", Typeface.NORMAL)
            }
            isMainTitle -> {
                textView.textSize = 22f
                textView.typeface =
                    Typeface.create("sans-serif-medium", Typeface.NORMAL)
            }
            isBody -> textView.textSize = 16f
            isSubtitle -> {
                textView.textSize = 16f
                textView.typeface =
                    Typeface.create("sans-serif-medium", Typeface.NORMAL)
            }
            isItalic -> {
                textView.textSize = 16f
                textView.setTypeface(null, Typeface.ITALIC)
            }
        }

        // The container is looked up again on each call, and each view is appended at the end, so
        // views appear in the order of the calls.
        requireView().findViewById<LinearLayout>(R.id.llCreditHealthInfo)
            .addView(textView)
    }

    /**
     * Inflates the support card layout without a parent and appends its CardView to the content
     * layout. It also stores the card's button so onLoadedBranding can colour it.
     */
    private fun addCardView(txtData: String, title: String) {
        val itemView = (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.widget_support_cardview, null)

        val cardView: CardView = itemView.findViewById(R.id.cvSupportCardView)
        val txtv: TextView = itemView.findViewById(R.id.txtvSupportCardViewTitle)
        val body: TextView = itemView.findViewById(R.id.txtvSupportCardViewBody)
        txtvSupportCardViewBtn = itemView.findViewById(R.id.txtvSupportCardViewBtn)

        // Add Open Dialer to txtvSupportCardViewBtn OnClickListener
        txtvSupportCardViewBtn.setOnClickListener {
            Intent(Intent.ACTION_DIAL).apply {
                // The phone number is read from mBranding when the button is tapped. ACTION_DIAL
                // only opens the dialer with the number filled in; it does not place the call.
                data = Uri.parse("tel:${mBranding.supportPhone}")
                startActivity(this)
            }
        }

        txtv.text = txtData
        body.text = title

        requireView().findViewById<LinearLayout>(R.id.llCreditHealthInfo)
            .addView(cardView)
    }

    /**
     * Inflates the support-link layout, sets its text, keeps the TextView for branding and appends
     * the inflated view.
     */
    private fun addLink(text: String) {
        val item = (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.widget_support_link, null)
            txtvSupportLink = item.findViewById(R.id.txtvSupportLink)
            txtvSupportLink.text = text
            requireView().findViewById<LinearLayout>(R.id.llCreditHealthInfo)
                .addView(item)
    }

    /**
     * Appends the fixed score-ranges layout to the end of the content.
     */
    fun addScoreRanges() {
        val item = (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.widget_score_ranges, null)
        requireView().findViewById<LinearLayout>(R.id.llCreditHealthInfo)
            .addView(item)
    }

    /**
     * Must be called before onViewCreated and onResume, which read mBranding without checking
     * whether it is set.
     */
    fun setBranding(branding: Branding) {
        this.mBranding = branding
    }

    /**
     * The name is given without the ".json" extension, because onViewCreated adds it.
     */
    fun setAsset(name: String) {
        this.mAssetName = name
    }

    /**
     * Sets the text shown in the header when the screen resumes.
     */
    fun setSubject(subject: String) {
        this.mSubjectName = subject
    }

    /**
     * A null model leaves mScoreType unset, so any {{SCORE_TYPE}} replacement in onViewCreated
     * would then throw. The match is case-sensitive: "VantageScore 3.0" gives "VantageScore",
     * while "FICO 8" or "vantage" give "FICO Score".
     */
    fun setScoreType(model: String?) {
        model?.let {
            mScoreType = if (model.contains("Vantage")) "VantageScore" else "FICO Score"
        }
    }

    fun close() {
        // The removal is committed, not run immediately. If the fragment has no fragment manager,
        // nothing happens.
        fragmentManager?.beginTransaction()?.remove(this)?.commit()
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

    override fun onLoadedBranding(branding: Branding) {
        // Colours the card button and the link added last with the brand's primary colour.
        if (::txtvSupportCardViewBtn.isInitialized) txtvSupportCardViewBtn.setTextColor(branding.buttons.primary.bgColor())
        if (::txtvSupportLink.isInitialized) txtvSupportLink.setTextColor(branding.buttons.primary.bgColor())
    }

    override fun onBrandingLoadError(throwable: Throwable?) {
        TODO("Not yet implemented")
    }

    override fun getErrorView(): View {
        TODO("Not yet implemented")
    }


}
