/*
 * Holds the list of privacy service items and the branding, creates row holders from one layout,
 * and binds each row by passing its item and the branding to the holder, then tinting the install
 * button. The adapter is itself the holders' click listener and passes each clicked item on to its
 * own listener. Both setters redraw the whole list.
 */
package com.vellania.imc.adapters

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellania.imc.R
import com.vellania.imc.activities.digitalPrivacy.PrivacyItems
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.ext.dp

class DigitalPrivacyLandingAdapter(private val mDigitalPrivacyLandingAdapterListener: OnItemClickListener) : RecyclerView.Adapter<DigitalPrivacyItemViewHolder>(),
    DigitalPrivacyItemViewHolder.DigitalPrivacyItemViewHolderListener {

    private val mDigitalPrivacyServiceItems = mutableListOf<PrivacyItems>()
    /**
     * setBranding must be called before any row is bound, since onBindViewHolder and the holder
     * both read this field.
     */
    private lateinit var mBranding: Branding

    fun setItems(items: List<PrivacyItems>) {
        // The items go into this adapter's own list, so later changes to the caller's list are not
        // seen until setItems is called again.
        mDigitalPrivacyServiceItems.clear()
        mDigitalPrivacyServiceItems.addAll(items)

        notifyDataSetChanged()
    }

    fun setBranding(branding: Branding) {
        mBranding = branding
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DigitalPrivacyItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_digital_privacy_landing_list, parent, false
        )
        return DigitalPrivacyItemViewHolder(
            view,
            this
        )
    }

    override fun getItemCount() = mDigitalPrivacyServiceItems.size

    override fun onBindViewHolder(holder: DigitalPrivacyItemViewHolder, position: Int) {
        val item = mDigitalPrivacyServiceItems[position]
        holder.setDigitalPrivacyItems(item, mBranding)
        holder.itemView.findViewById<TextView>(R.id.privacy_txtv_btn_install).let {
            val color = mBranding.theme.colors.primaryColor()
            it.setTextColor(color)
            // The button's background must be a GradientDrawable for this cast to succeed; its
            // stroke is then redrawn 2 dp wide in the primary color.
            val gradient = (it.background as GradientDrawable)
            gradient.setStroke(2.dp, color)
        }
    }

    override fun onPrivacyAnswerClicked(privacyAnswerItem: PrivacyItems) {

        mDigitalPrivacyLandingAdapterListener.onItemClick(privacyAnswerItem)
    }

    interface OnItemClickListener {
        fun onItemClick(item: PrivacyItems)
    }
}
