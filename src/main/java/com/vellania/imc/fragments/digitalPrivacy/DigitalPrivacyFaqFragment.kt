/*
 * Renders a privacy FAQ screen from a JSON file in the app's assets as a stack of styled
 * TextViews. The host passes the asset name and branding through setters before the view exists.
 * onCreate and onSaveInstanceState carry both values across recreation, with branding stored as a
 * Gson JSON string. onViewCreated parses the asset, feeds each typed item to addTextView, which
 * appends to one LinearLayout, and then colours the toolbar from branding. The title text is read
 * from the hosting DigitalPrivacyFaqActivity, so the fragment only works inside that activity.
 */
package com.vellania.imc.fragments.digitalPrivacy

import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.vellania.imc.R
import com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyFaqActivity
import com.vellania.imc.activities.profile.toBulletList
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.FontFamilySettings
import com.zalmeto.epswidgetlibrary.utils.dpToPixel
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap

class DigitalPrivacyFaqFragment : Fragment() {
    private lateinit var mAssetName: String
    private var mSubjectName: String? = null
    private lateinit var mBranding: Branding
    var privacyFaq: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The state is null on first creation, so values from the setters are kept; on recreation
        // the keys must match those written in onSaveInstanceState.
        savedInstanceState?.let { state ->
            state.getString("assetName")?.let { mAssetName = it }
            state.getString("branding")?.let { mBranding = Gson().fromJson(it, Branding::class.java) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The isInitialized checks stop an unset lateinit from throwing here; an unset field is
        // then left out of the bundle and stays unset after restore.
        if (::mAssetName.isInitialized) outState.putString("assetName", mAssetName)
        if (::mBranding.isInitialized) outState.putString("branding", Gson().toJson(mBranding))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.digital_privacy_faq_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mAssetName must be set through setAsset, or restored from the saved state, before the
        // view is created, or this lateinit read throws. The asset is read as "<name>.json".
        val textContent = requireContext().assets.open("$mAssetName.json").bufferedReader().use { it.readText() }
        // Gson turns nested JSON objects into LinkedTreeMap and arrays into ArrayList, so the loop
        // below matches on those runtime types; the top-level keys themselves are never shown.
        val parsedTextContent = Gson().fromJson(textContent, Map::class.java)
        requireView().findViewById<TextView>(R.id.tbDigitalPrivacyFaqDetailsTitle).typeface =
            FontFamilySettings.boldTypeFace()
        requireView().findViewById<TextView>(R.id.tbDigitalPrivacyFaqDetailsTitle).text =
            (activity as DigitalPrivacyFaqActivity).tbtitle

        // Only top-level values that are arrays are rendered; for example
        // {"faq":[{"type":"title","data":"About {{APP_NAME}}"}]} adds one 20sp view reading
        // "About" followed by the app name.
        for (n in parsedTextContent.entries) {
            val i = n.value
            (i as? ArrayList<*>)?.let {
                // "{{APP_NAME}}" placeholders in the asset text are replaced with the app's name
                val appName = getString(R.string.app_name)
                for (n2 in it) {
                    // Array elements that are not objects, and objects whose "type" matches no
                    // branch, are skipped; for the text types "data" must be a string or the cast
                    // throws.
                    when (n2) {
                        is LinkedTreeMap<*, *> -> {
                            when (n2["type"].toString()) {
                                "title" -> addTextView(
                                    (n2["data"] as String).replace(
                                        "{{APP_NAME}}",
                                        appName
                                    ), isTitle = true
                                )
                                "maintitle" -> addTextView(
                                    (n2["data"] as String).replace(
                                        "{{APP_NAME}}",
                                        appName
                                    ), isMainTitle = true
                                )
                                "subtitle" -> addTextView(
                                    (n2["data"] as String).replace(
                                        "{{APP_NAME}}",
                                        appName
                                    ), isSubtitle = true
                                )
                                "italic" -> addTextView(
                                    (n2["data"] as String).replace(
                                        "{{APP_NAME}}",
                                        appName
                                    ), isItalic = true
                                )
                                "body" -> addTextView(
                                    (n2["data"] as String).replace(
                                        "{{APP_NAME}}",
                                        appName
                                    ), isBody = true
                                )
                                "linkList" -> {
                                    // A linkList item needs a "title" object with "data" and
                                    // "type"; the heading is added only for subtitle, title or
                                    // body types. Its "data" array holds objects whose "value"
                                    // becomes one bullet each. If "data" is not an array, only the
                                    // heading appears.
                                    val linkList = n2["data"]
                                    val linkTitle = (n2["title"] as LinkedTreeMap<*, *>)["data"].toString()
                                    val linkTitleType = (n2["title"] as LinkedTreeMap<*, *>)["type"].toString()

                                    when (linkTitleType) {
                                        "subtitle" -> {
                                            addTextView(linkTitle, isSubtitle = true)
                                        }
                                        "title" -> {
                                            addTextView(linkTitle, isTitle = true)
                                        }
                                        "body" -> {
                                            addTextView(linkTitle, isBody = true)
                                        }
                                    }

                                    val links = ArrayList<String>()

                                    if (linkList is ArrayList<*>) {
                                        for (link in linkList) {
                                            val linkValue = ((link) as LinkedTreeMap<*, *>)["value"].toString()
                                            links.add(linkValue.replace("{{APP_NAME}}", appName))
                                        }
                                        // The bulletList argument is shown instead of text unless
                                        // it is empty, so text can stay at its default here.
                                        addTextView(bulletList = links.toBulletList(requireContext()), isBody = true)
                                    }

                                }
                            }

                        }
                    }
                }
            }
        }

        // mBranding must be set through setBranding, or restored from the saved state, before the
        // view is created, or this lateinit read throws.
        requireView().findViewById<Toolbar>(R.id.tbDigitalPrivacyFaqDetailsFragment).background = ColorDrawable(mBranding.theme.colors.primaryColor())
        // If the toolbar has no navigation icon, the safe call skips the tint.
        requireView().findViewById<Toolbar>(R.id.tbDigitalPrivacyFaqDetailsFragment).navigationIcon?.setTint(mBranding.theme.colors.headerFont())
        requireView().findViewById<Toolbar>(R.id.tbDigitalPrivacyFaqDetailsFragment).setNavigationOnClickListener { close() }
    }

    /**
     * Builds one full-width TextView and appends it to llDigitalPrivacyFaqInfo, so it only works
     * while the fragment's view exists. The flags are tested in the order title, main title, body,
     * subtitle, italic, and the first true one sets the style. With no flag set, the view keeps
     * the default size and typeface. Titles and subtitles get an 8dp bottom margin; everything
     * else, main titles included, gets 16dp.
     */
    private fun addTextView(
        text: String = "",
        isTitle: Boolean = false,
        isBody: Boolean = false,
        isSubtitle: Boolean = false,
        isItalic: Boolean = false,
        bulletList: CharSequence = "",
        isMainTitle: Boolean = false,
    ) {
        val tvInfo = TextView(context)
        val viewParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (!isTitle && !isSubtitle) viewParams.setMargins(0, 0, 0, 16.dpToPixel(tvInfo.context))
        else viewParams.setMargins(0, 0, 0, 8.dpToPixel(tvInfo.context))
        tvInfo.let { tv ->
            tv.layoutParams = viewParams
            // For example, bulletList "" and text "Hi" shows "Hi"; any non-empty bulletList
            // replaces the text.
            tv.text = bulletList.ifEmpty { text }
            // Passing a null theme resolves the colour without theme attributes.
            tv.setTextColor(tv.resources.getColor(R.color.dark, null))
            if (isTitle) {
                tv.textSize = 20f
                tv.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            } else if (isMainTitle) {
                tv.textSize = 22f
                tv.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            } else if (isBody) tv.textSize = 16f
            else if (isSubtitle) {
                tv.textSize = 16f
                tv.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            } else if (isItalic) {
                tv.textSize = 16f
                tv.setTypeface(null, Typeface.ITALIC)
            }
        }
        val llInfoFragmentInfo = requireView().findViewById<LinearLayout>(R.id.llDigitalPrivacyFaqInfo)
        llInfoFragmentInfo.addView(tvInfo)
    }

    fun privacyFaq(faqDetails: String) {
        privacyFaq = faqDetails
    }

    /**
     * Must be called before the view is created, because onViewCreated opens "<name>.json" from
     * it.
     */
    fun setAsset(name: String) {
        mAssetName = name
    }

    fun setSubject(subject: String) {
        mSubjectName = subject
    }

    /**
     * Must be called before the view is created, because onViewCreated reads the theme colours
     * from it.
     */
    fun setBranding(branding: Branding) {
        mBranding = branding
    }

    /**
     * Removes only this fragment, not the host activity. If the fragment is detached,
     * fragmentManager is null and nothing happens. commit() schedules the removal rather than
     * running it immediately.
     */
    fun close() {
        fragmentManager?.beginTransaction()?.remove(this)?.commit()
    }
}
