/*
 * Binds one privacy service row: each call stores the item, maps its status to a label and a
 * severity drawable, maps its service type to an icon, and fills the row's views. Clicks on the
 * content wrapper go out through the listener with whichever item was bound last, because the
 * click handler reads the stored field rather than a captured value. The title color is taken from
 * the branding only on this holder's first bind.
 */
package com.vellania.imc.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.vellania.imc.R
import com.vellania.imc.activities.digitalPrivacy.PrivacyItems
import com.vellania.imc.api.dto.Branding
import java.util.Locale

class DigitalPrivacyItemViewHolder(
    itemView: View,
    private val digitalPrivacyItemListener: DigitalPrivacyItemViewHolderListener
) : RecyclerView.ViewHolder(itemView) {

    private var mBrandingSet = false
    /**
     * Must be assigned before getStatus, setIcon or getSeverityResource run, because they read
     * this field instead of their parameter.
     */
    private lateinit var mCurrentPrivacyItem: PrivacyItems

    fun setDigitalPrivacyItems(privacyItem: PrivacyItems, branding: Branding) {

        // Set first, since the helpers below and the click listener all read this field.
        mCurrentPrivacyItem = privacyItem

        val status = getStatus(privacyItem)
        val severityIcon = getSeverityResource(privacyItem)
        val icon = setIcon(privacyItem)
        val privacyAnswerQuestionNumber = privacyItem.privacyTitle
        val privacyAnswerBody = privacyItem.privacyBody

        // A recycled holder keeps the color set on its first bind, so a later branding change does
        // not reach this title.
        if (!mBrandingSet) {
            mBrandingSet = true
            itemView.findViewById<TextView>(R.id.privacy_answers_title).setTextColor(branding.theme.colors.baseline())
        }

        itemView.findViewById<ConstraintLayout>(R.id.digital_item_content_wrapper).setOnClickListener {
            digitalPrivacyItemListener.onPrivacyAnswerClicked(mCurrentPrivacyItem)
        }
        itemView.findViewById<TextView>(R.id.privacy_device_status).text = status
        itemView.findViewById<TextView>(R.id.privacy_answers_title).text = privacyAnswerQuestionNumber
        itemView.findViewById<TextView>(R.id.privacy_answers_body).text = privacyAnswerBody
        // The severity drawable sits at the start of the status text, and zero means no drawable
        // on the other three sides.
        itemView.findViewById<TextView>(R.id.privacy_device_status).setCompoundDrawablesWithIntrinsicBounds(
            severityIcon,
            0,
            0,
            0
        )
        itemView.findViewById<ImageView>(R.id.image_view_icon).setImageResource(icon)
    }

    private fun getStatus(privacyItem: PrivacyItems): String {
        // The comparison ignores case, so "ACTIVE" and "Active" both give the plural device-count
        // label, and any other status falls through to "Inactive".
        val status = when (mCurrentPrivacyItem.status.toLowerCase(Locale.ROOT)) {
            "active" -> itemView.resources.getQuantityString(
                R.plurals.privacy_active,
                mCurrentPrivacyItem.deviceCount, mCurrentPrivacyItem.deviceCount
            )
            "attention" -> "Needs attention"
            else -> "Inactive"
        }
        return status
    }

    private fun setIcon(privacyItem: PrivacyItems): Int {
        val icon = mCurrentPrivacyItem.serviceType
        // Any serviceType other than the two codes, including an empty one, gets the safe browser
        // icon.
        val iconImage =
            if (icon == "SECVPN") R.drawable.ic_secure_vpn_48px else if (icon == "PWDMGR") R.drawable.ic_password_manager_48px else R.drawable.ic_safe_browser_48px
        return iconImage
    }

    private fun getSeverityResource(privacyItem: PrivacyItems): Int {
        return when (mCurrentPrivacyItem.status.toLowerCase(Locale.ROOT)) {
            "attention" -> R.drawable.alert_minor
            "active" -> R.drawable.activated_circle
            else -> R.drawable.gray_circle
        }
    }

    interface DigitalPrivacyItemViewHolderListener {
        fun onPrivacyAnswerClicked(privacyAnswerItem: PrivacyItems)
    }
}
