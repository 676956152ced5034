/*
 * Shows a privacy FAQ link that opens DigitalPrivacyFaqActivity and passes on the source string
 * given to newInstance. When the branding supplies a primary color, the link's border, text and
 * left icon are tinted with it. branding and source are plain fields that newInstance sets before
 * the view is created.
 */
package com.vellania.imc.fragments

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.vellania.imc.R
import com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyFaqActivity
import com.vellania.imc.api.dto.Branding

import kotlin.math.roundToInt

class DigitalPrivacyInfoFragment : Fragment() {
    private lateinit var mDigitalPrivacyButtonQuestion: TextView
    var branding: Branding? = null
    var source: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_digital_privacy_faq, container, false)
        // The view id comes from the com.zander.employeebenefit R class, not com.vellania.imc.R.
        mDigitalPrivacyButtonQuestion = root.findViewById(com.zander.employeebenefit.R.id.txtv_digital_privacy_faq_ToolLink)

        val primaryColor = branding?.theme?.colors?.primaryColor()
        // Converts 2 dp to whole pixels; at density 2.0 this gives 4 px.
        val borderStroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2F, resources.displayMetrics).roundToInt()

        // The cast assumes the link background is a GradientDrawable; without a color the layout's
        // styling is kept.
        if (primaryColor != null){
            (root.findViewById<TextView>(R.id.txtv_digital_privacy_faq_ToolLink).background as GradientDrawable).setStroke(borderStroke, primaryColor)
            root.findViewById<TextView>(R.id.txtv_digital_privacy_faq_ToolLink).setTextColor(primaryColor)
            // left compound drawable
            root.findViewById<TextView>(R.id.txtv_digital_privacy_faq_ToolLink).compoundDrawables[0].setTint(primaryColor)
        }

        mDigitalPrivacyButtonQuestion.setOnClickListener {
            // Does nothing if the fragment is detached when tapped.
            activity?.let {
                val myIntent = Intent(it, DigitalPrivacyFaqActivity::class.java)
                myIntent.putExtra("SOURCE", source)
                // Both calls start the same intent; the first passes a null options bundle.
                if (Build.VERSION.SDK_INT >= 16) {
                    it.startActivity(myIntent, null)
                } else {
                    it.startActivity(myIntent)
                }
            }
        }

        return root
    }

    companion object {
        fun newInstance(source: String, branding: Branding) =
                DigitalPrivacyInfoFragment().apply {
                    this.branding = branding
                    this.source = source
                }
    }

}
