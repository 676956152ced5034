/*
 * Shows a credit-lock info panel whose "learn more" control opens the FAQ activity. The control is
 * recoloured with the branding's primary colour. Branding comes in through newInstance and is
 * nullable. Without a colour, the layout's own styling is kept.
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
import com.vellania.imc.activities.lockUnlock.CreditLockFAQActivity
import com.vellania.imc.api.dto.Branding
import kotlin.math.roundToInt

class CreditLockInfoFragment : Fragment() {

    var branding: Branding? = null;

    private lateinit var learnMoreButton: TextView

    companion object {

        fun newInstance(branding: Branding): CreditLockInfoFragment {
            val fragment = CreditLockInfoFragment()
            fragment.branding = branding;
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_credit_lock_info, container, false)

        learnMoreButton = view.findViewById(R.id.txtvLearnMore)

        val colour =  branding?.theme?.colors?.primaryColor()
        // Converts 2dp to pixels for the stroke width. At a display density of 3.0 this gives 6px.
        val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
            .roundToInt()
        if (colour != null) {
            // This assumes the background is a GradientDrawable and the text has a drawable in
            // slot 0, the left position. Otherwise the cast or the setTint call throws.
            val drawable: GradientDrawable = view.findViewById<TextView>(R.id.txtvLearnMore).background as GradientDrawable
            drawable.setStroke(width, colour);
            view.findViewById<TextView>(R.id.txtvLearnMore).setTextColor(colour)
            view.findViewById<TextView>(R.id.txtvLearnMore).compoundDrawables[0].setTint(colour)
        }

        learnMoreButton.setOnClickListener {
            // activity is null once the fragment is detached, so a click then does nothing.
            activity?.let {
                val intent = Intent(it, CreditLockFAQActivity::class.java)
                // The startActivity overload that takes an options Bundle exists only from API 16,
                // so older versions use the plain call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    it.startActivity(intent, null)
                } else {
                    it.startActivity(intent)
                }
            }
        }

        return view
    }
}
