/*
 * Builds an FAQ page at runtime from a JSON asset whose base name is passed in, styling the
 * toolbar with the given branding. newInstance sets the branding, asset name and subject fields.
 * onSaveInstanceState and onCreate carry those fields through a Bundle, so a recreated fragment
 * has them again before its view is built. onViewCreated reads the asset and walks its arrays of
 * typed sections. It hands each section to addTextView, which appends one styled TextView to the
 * llCreditLockFaqInfo container. onResume sets the toolbar title and colours, and the navigation
 * button removes the fragment.
 */
package com.vellania.imc.fragments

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
import com.vellania.imc.activities.profile.toBulletList
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.mvp.viewcontracts.CreditLockFAQFragmentContract
import com.vellania.imc.utils.FontFamilySettings
import com.zalmeto.epswidgetlibrary.utils.dpToPixel
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap

class CreditLockFaqFragment : Fragment(), CreditLockFAQFragmentContract.View {

    /**
     * These are lateinit, so they must be set by newInstance or restored in onCreate before any
     * view method reads them. Otherwise the read throws UninitializedPropertyAccessException.
     */
    private lateinit var mBranding: Branding
    private lateinit var mAssetName: String
    private lateinit var mSubjectName: String

    companion object {
        /**
         * The values go straight into fields rather than fragment arguments. They outlive
         * recreation only through the onSaveInstanceState and onCreate pair.
         */
        fun newInstance(branding: Branding, assetName: String, subjectName: String): CreditLockFaqFragment {
            val fragment = CreditLockFaqFragment()
            fragment.mBranding = branding
            fragment.mAssetName = assetName
            fragment.mSubjectName = subjectName
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fields start empty. They are refilled from the keys written in
        // onSaveInstanceState, and a missing key leaves its field uninitialised.
        savedInstanceState?.let { state ->
            state.getString("branding")?.let { mBranding = Gson().fromJson(it, Branding::class.java) }
            state.getString("assetName")?.let { mAssetName = it }
            state.getString("subjectName")?.let { mSubjectName = it }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Branding is kept as a Gson JSON string, so it must serialise and parse back through Gson
        // intact.
        outState.putString("branding", Gson().toJson(mBranding))
        outState.putString("assetName", mAssetName)
        outState.putString("subjectName", mSubjectName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.credit_lock_faq_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ".json" is appended to the asset name, so "lock" opens "lock.json". A missing asset
        // makes open throw.
        val json = requireContext().assets.open("$mAssetName.json").bufferedReader().use { it.readText() }
        val gson = Gson()
        // Gson turns JSON objects into LinkedTreeMap and arrays into ArrayList. The type checks
        // and casts below rely on that.
        val jobj: Map<String, Any> = gson.fromJson(json, Map::class.java) as Map<String, Any>

        val txtvTitle = requireView().findViewById<TextView>(R.id.tbCreditLockFaqDetailsTitle)
        txtvTitle.typeface = FontFamilySettings.clearTypeFace()

        // Top-level keys are visited in JSON order, and the key text itself is never shown. Only
        // values that are arrays produce views, and any other value is ignored.
        jobj.forEach { (topic, content) ->
            when (content) {
                is ArrayList<*> -> {
                    // Section texts may contain an {{APP_NAME}} placeholder
                    val appName = getString(R.string.app_name)

                    content.forEach { contentSection ->
                        if (contentSection is LinkedTreeMap<*, *>) {
                            val section = contentSection as LinkedTreeMap<String, Any>
                            // The "type" field picks the style, and an unknown type adds nothing.
                            // For example, {"type":"body","data":"Use {{APP_NAME}}"} becomes a
                            // 16sp body line with the app name substituted.
                            when (section["type"].toString()) {
                                "title" -> addTextView((section["data"] as String).replace("{{APP_NAME}}", appName), isTitle = true)
                                "italic" -> addTextView((section["data"] as String).replace("{{APP_NAME}}", appName), isItalic = true)
                                "subtitle" -> addTextView((section["data"] as String).replace("{{APP_NAME}}", appName), isSubtitle = true)
                                "body" -> addTextView((section["data"] as String).replace("{{APP_NAME}}", appName), isBody = true)
                                "maintitle" -> addTextView((section["data"] as String).replace("{{APP_NAME}}", appName), isMainTitle = true)
                                "linkList" -> {
                                    val linkList = section["data"]
                                    // A linkList section must carry a "title" object with its own
                                    // type and data. If it is absent, the cast of null throws.
                                    val title = (section["title"] as LinkedTreeMap<String, Any>)["data"].toString()
                                    val titleType = (section["title"] as LinkedTreeMap<String, Any>)["type"].toString()

                                    // A title type other than title, subtitle or body shows no
                                    // heading, but the items below are still rendered.
                                    when (titleType) {
                                        "title" -> addTextView(title, isTitle = true)
                                        "subtitle" -> addTextView(title, isSubtitle = true)
                                        "body" -> addTextView(title, isBody = true)
                                    }

                                    val items = ArrayList<String>()
                                    if (linkList is ArrayList<*>) {
                                        linkList.forEach { contentItem ->
                                            val item = contentItem as LinkedTreeMap<*, *>
                                            // Each item's "value" field becomes one entry, and the
                                            // app-name placeholder is replaced in each.
                                            items.add(item["value"].toString().replace("{{APP_NAME}}", appName))
                                        }
                                        // The whole list goes into a single TextView through the
                                        // bulletList parameter rather than one view per item.
                                        addTextView(bulletList = items.toBulletList(requireContext()), isBody = true)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        val toolbar = requireView().findViewById<Toolbar>(R.id.tbCreditLockFaqDetailsFragment)
        toolbar.background = ColorDrawable(mBranding.theme.colors.primaryColor())
        toolbar.navigationIcon?.setTint(mBranding.theme.colors.headerFont())
        toolbar.setNavigationOnClickListener {
            close()
        }
    }

    /**
     * Creates one TextView and appends it to the container. A non-empty bulletList replaces text
     * as the content.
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
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Titles and subtitles get an 8dp bottom margin, while every other style gets 16dp.
            if(isTitle || isSubtitle) {
                params.setMargins(0, 0, 0, 8.dpToPixel(textView.context))
            } else {
                params.setMargins(0, 0, 0, 16.dpToPixel(textView.context))
            }

            textView.layoutParams = params
            textView.text = if (bulletList.isEmpty()) text else bulletList
            textView.setTextColor(textView.resources.getColor(R.color.dark, null))

            // Only the first true flag is applied, checked in the order title, maintitle, body,
            // subtitle, italic. With no flag set, the view keeps the default size and typeface.
            when {
                isTitle -> {
                    textView.textSize = 20F
                    textView.typeface = Typeface.create("sans-serif-medium", 0)
                }
                isMainTitle -> {
                    textView.textSize = 22F
                    textView.typeface = Typeface.create("sans-serif-medium", 0)
                }
                isBody -> textView.textSize = 16F
                isSubtitle -> {
                    textView.textSize = 16F
                    textView.typeface = Typeface.create("sans-serif-medium", 0)
                }
                isItalic -> {
                    textView.textSize = 16F
                    textView.setTypeface(null, Typeface.ITALIC)
                }
            }

            // Views are appended in call order, so the JSON order is the on-screen order.
            // requireView means the fragment's view must already exist.
            requireView().findViewById<LinearLayout>(R.id.llCreditLockFaqInfo).addView(textView)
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
        TODO("Not yet implemented")
    }

    override fun onBrandingLoadError(throwable: Throwable?) {
        TODO("Not yet implemented")
    }

    override fun getErrorView(): View {
        TODO("Not yet implemented")
    }

    override fun onResume() {
        super.onResume()

        // The subject name is set as the title on every resume.
        requireView().findViewById<TextView>(R.id.tbCreditLockFaqDetailsTitle).text = mSubjectName
        requireView().findViewById<TextView>(R.id.tbCreditLockFaqDetailsTitle)
            .setTypeface(FontFamilySettings.boldTypeFace())

        val toolbar = requireView().findViewById<Toolbar>(R.id.tbCreditLockFaqDetailsFragment)
        toolbar.background = ColorDrawable(mBranding.theme.colors.primaryColor())
        toolbar.navigationIcon?.setTint(mBranding.theme.colors.headerFont())
        toolbar.setTitleTextColor(mBranding.theme.colors.headerFont())
        toolbar.setNavigationOnClickListener {
            close()
        }
    }

    /**
     * If fragmentManager is null because the fragment is detached, the safe calls make this a
     * no-op.
     */
    fun close() {
        fragmentManager?.beginTransaction()
            ?.remove(this)
            ?.commit()
    }
}
