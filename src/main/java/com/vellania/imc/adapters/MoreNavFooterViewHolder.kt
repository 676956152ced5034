/*
 * Footer row of the More navigation list that shows fixed text and styles it from the branding.
 */
package com.vellania.imc.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellania.imc.R
import com.vellania.imc.api.dto.Branding
import com.vellania.imc.utils.FontFamilySettings

class MoreNavFooterViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    init {
        itemView.findViewById<TextView>(R.id.txtvMoreNavFooterFooterText).text =
                String.format("%s (%d%s)", "3.5.6", 2011251214, "P")
    }
    fun setFooterBranding(branding: Branding) {
        // Utility color at roughly half opacity
        itemView.findViewById<TextView>(R.id.txtvMoreNavFooterFooterText).setTextColor(branding.theme.colors.utility() and 0xffffff or 0x7f000000)
        branding.theme.fonts.smallFont().applyToText(itemView.findViewById<TextView>(R.id.txtvMoreNavFooterFooterText))

        // This is set after applyToText so that this typeface is the one that remains.
        itemView.findViewById<TextView>(R.id.txtvMoreNavFooterFooterText).typeface = FontFamilySettings.clearTypeFace()

    }
}
