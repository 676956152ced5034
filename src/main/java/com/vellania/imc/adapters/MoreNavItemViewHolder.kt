/*
 * Binds one entry of the More navigation list into a row. The row shows either a section header
 * with one label per child or a single label for a leaf entry. Labels are inflated afresh on every
 * bind into the same container and styled from the branding. Clicks report the specific
 * NavigationItem back through MoreNavigationItemClickListener.
 */
package com.vellania.imc.adapters

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.api.dto.NavigationItem
import com.vellania.imc.utils.FontFamilySettings
import com.vellania.imc.utils.ext.capitalizeWords

class MoreNavItemViewHolder(itemView: View, private val mListener: MoreNavigationItemClickListener): RecyclerView.ViewHolder(itemView) {
    interface MoreNavigationItemClickListener {
        fun onNavigationItemClicked(item: NavigationItem)
    }

    fun setNavItem(navItem: NavigationItem, branding: Branding) {
        // The container is cleared first because the holder is reused; otherwise labels from
        // earlier binds would pile up under the new entry.
        itemView.findViewById<LinearLayout>(R.id.llMoreNavSectionChildContainer).removeAllViews()
        if (navItem.hasChildren()) {
            itemView.findViewById<TextView>(R.id.txtvMoreNavSectionHeader).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.txtvMoreNavSectionHeader).text = navItem.label?.capitalizeWords()
            branding.theme.fonts.headerLarge().applyToText(itemView.findViewById<TextView>(R.id.txtvMoreNavSectionHeader))
            itemView.findViewById<LinearLayout>(R.id.llMoreNavSectionHeader).setBackgroundColor(branding.theme.colors.listBackground())
            // Each child gets its own label, and tapping it reports that child rather than the
            // section.
            navItem.children!!.forEach { child ->
                val childLabel = LayoutInflater.from(itemView.context).inflate(R.layout.item_morenav_single_item, itemView.findViewById(R.id.llMoreNavSectionChildContainer), false) as TextView
                childLabel.text = child.label?.capitalizeWords()
                childLabel.typeface = FontFamilySettings.clearTypeFace()
                childLabel.setOnClickListener {
                    mListener.onNavigationItemClicked(child)
                }
                branding.theme.fonts.headerLarge().applyToText(childLabel)
                childLabel.setTextColor(branding.theme.colors.utility())
                itemView.findViewById<LinearLayout>(R.id.llMoreNavSectionChildContainer).addView(childLabel)
            }

        } else {
            // Leaf entries hide the header and show one label for the item itself; here the label
            // is used as given, without capitalizeWords.
            itemView.findViewById<TextView>(R.id.txtvMoreNavSectionHeader).visibility = View.GONE
            val childLabel = LayoutInflater.from(itemView.context).inflate(R.layout.item_morenav_single_item, itemView.findViewById(R.id.llMoreNavSectionChildContainer), false) as TextView
            childLabel.text = navItem.label
            childLabel.typeface = FontFamilySettings.clearTypeFace()

            childLabel.setOnClickListener {
                mListener.onNavigationItemClicked(navItem)
            }
            branding.theme.fonts.headerLarge().applyToText(childLabel)
            childLabel.setTextColor(branding.theme.colors.utility())
            itemView.findViewById<LinearLayout>(R.id.llMoreNavSectionChildContainer).addView(childLabel)
        }

    }
}
