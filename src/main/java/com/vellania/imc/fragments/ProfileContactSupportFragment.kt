/*
 * Shows a contact-support screen whose call button is outlined and tinted in the branding's
 * primary color and opens the phone dialer with the branding's support number. newInstance hands
 * in the branding object, which is written to saved state as JSON and read back in onCreate, so it
 * survives recreation. onCreateView styles and wires the call button, and onViewCreated then
 * applies the app's typefaces to the texts.
 */
package com.vellania.imc.fragments

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.FontFamilySettings
import com.google.gson.Gson

import kotlin.math.roundToInt

class ProfileContactSupportFragment : Fragment() {

    /**
     * Set by newInstance, and restored from the saved instance state when the fragment is
     * recreated.
     */
    var branding: Branding? = null
    /**
     * Assigned in onCreateView, which the fragment lifecycle runs before onViewCreated reads it.
     */
    private lateinit var callUsButton: TextView

    companion object {
        fun newInstance(branding: Branding): ProfileContactSupportFragment {
            val fragment = ProfileContactSupportFragment()
            fragment.branding = branding
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment recreated by the system is built without newInstance, so without this restore
        // branding would stay null.
        savedInstanceState?.getString("branding")?.let { branding = Gson().fromJson(it, Branding::class.java) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        branding?.let { outState.putString("branding", Gson().toJson(it)) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_profile_contact_support, container, false)

        callUsButton = view.findViewById(com.zander.employeebenefit.R.id.txtvSupportActCallUs)

        val primaryColor = branding?.theme?.colors?.primaryColor()
        // Converts 2dp to whole pixels; for example, 2 × density 2.75 = 5.5, which rounds to 6.
        val strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2F,
            resources.displayMetrics
        ).roundToInt() // 2dp border

        // Without a primary color the button keeps its layout styling.
        if (primaryColor != null) {
            // The button's background must be a GradientDrawable or the cast throws.
            val btnBorder = view.findViewById<TextView>(R.id.txtvSupportActCallUs).background as GradientDrawable
            btnBorder.setStroke(strokeWidth, primaryColor)
            view.findViewById<TextView>(R.id.txtvSupportActCallUs).setTextColor(primaryColor)
            // tint the left icon with primary color
            view.findViewById<TextView>(R.id.txtvSupportActCallUs).compoundDrawables[0].setTint(primaryColor)
        }

        callUsButton.setOnClickListener {
            // ACTION_DIAL only fills in the number in the dialer; no call is placed.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + branding?.supportPhone)
            startActivity(intent)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callUsButton.typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.tv_profile_contact_detail).typeface = FontFamilySettings.clearTypeFace()
        // Only the title gets the bold typeface; the other texts use the regular one.
        requireView().findViewById<TextView>(R.id.tv_profile_contact_title).typeface = FontFamilySettings.boldTypeFace()
        requireView().findViewById<TextView>(R.id.txtvSupportActCallUs).typeface = FontFamilySettings.clearTypeFace()
        requireView().findViewById<TextView>(R.id.txtvSupportActEmailUs).typeface = FontFamilySettings.clearTypeFace()
    }
}
