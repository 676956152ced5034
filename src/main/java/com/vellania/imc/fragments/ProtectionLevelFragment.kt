/*
 * Shows a protection-level panel whose header, bullet text, level label and icon all depend on
 * whether the lock status string is exactly "Unlocked". newInstance sets branding and lockStatus
 * as plain properties on a new fragment. onCreateView inflates the layout, then onViewCreated
 * calls populateText, which reads lockStatus and fills the views. Any other status, including
 * null, selects the locked texts and icon.
 */
package com.vellania.imc.fragments

import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding

import kotlin.math.roundToInt

class ProtectionLevelFragment : Fragment() {

    /**
     * Read only in onCreateView, where a null at any step of the theme and colors chain gives null
     * instead of throwing.
     */
    var branding: Branding? = null
    /**
     * Compared with "Unlocked" case-sensitively, so "unlocked" or null both count as locked.
     */
    var lockStatus: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val thisView = inflater.inflate(R.layout.fragment_protection_level, container, false)

        // Computed but not applied to any view
        val maybePrimary = branding?.theme?.colors?.primaryColor()
        val dividerStrokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2F,
            resources.displayMetrics
        ).roundToInt()

        return thisView;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has returned the view, so requireView inside populateText finds
        // the inflated layout.
        populateText()
    }

    private fun populateText(){
        // Index 0 is the unlocked text and index 1 the locked one, matching initialBulletListText
        // and the index choices below.
        val initialHeaderText = listOf("When your file is unlocked", "When your file is locked")
        val initialBulletListText = listOf(
            resources.getString(R.string.when_file_unlocked),
            resources.getString(R.string.when_file_locked)
        )
        // The in and out animations are registered before setText, because TextSwitcher.setText
        // shows the new text through a view switch that uses them.
        requireView().findViewById<TextSwitcher>(R.id.txtvProtectionLevelHeader).setInAnimation(
            context,
            android.R.anim.slide_in_left
        )
        requireView().findViewById<TextSwitcher>(R.id.txtvProtectionLevelHeader).setOutAnimation(
            context,
            android.R.anim.slide_out_right
        )
        // With lockStatus "Unlocked" the index is 0; with "Locked" or null it is 1.
        requireView().findViewById<TextSwitcher>(R.id.txtvProtectionLevelHeader).setText(initialHeaderText[if (lockStatus == "Unlocked") 0 else 1])
        // Set initial bullet list text
        requireView().findViewById<TextSwitcher>(R.id.lock_unlock_bullet_list).setInAnimation(
                context,
                android.R.anim.slide_in_left
            )
        requireView().findViewById<TextSwitcher>(R.id.lock_unlock_bullet_list).setOutAnimation(
                context,
                android.R.anim.slide_out_right
            )
        // Newlines in the string resource are turned into <br /> tags because Html.fromHtml treats
        // a plain newline as whitespace, so the bullet lines would otherwise run together.
        requireView().findViewById<TextSwitcher>(R.id.lock_unlock_bullet_list).setText(
            Html.fromHtml(
                initialBulletListText[if (lockStatus=="Unlocked") 0 else 1].replace("\n", "<br />")
            )
        )
        // Set protection level text and icon
        if (lockStatus=="Unlocked"){
            requireView().findViewById<TextView>(R.id.txtvProtectionLevel).text = resources.getString(R.string.creditLockProtectionLevelLow)
            requireView().findViewById<ImageView>(R.id.imgvProtectionLevelIcon).setImageResource(R.drawable.ic_unlocked16px)
        }else{
            requireView().findViewById<TextView>(R.id.txtvProtectionLevel).text = resources.getString(R.string.creditLockProtectionLevelHigh)
            requireView().findViewById<ImageView>(R.id.imgvProtectionLevelIcon).setImageResource(R.drawable.ic_locked16px)
        }
    }
    companion object {
        /**
         * Both arguments are non-null here, but they are stored only as properties and not in the
         * fragment arguments.
         */
        fun newInstance(branding: Branding, lockStatus: String) =
            ProtectionLevelFragment().apply {
                this.branding = branding
                this.lockStatus = lockStatus
            }
    }
}
