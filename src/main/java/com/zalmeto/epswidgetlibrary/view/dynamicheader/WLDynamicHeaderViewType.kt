package com.zalmeto.epswidgetlibrary.view.dynamicheader

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import com.zalmeto.epswidgetlibrary.R

/**
 * [WLDynamicHeaderViewType] to set dynamic header widget
 * class with type and other setting option.
 */
enum class WLDynamicHeaderViewType {
    SCAN, PROFILE, ALLCLEAR, WELCOME;

    /**
     * @return Returns color resource ID by WLDynamicHeaderViewType
     */
    @ColorRes
    fun getColor(): Int {
        // SCAN uses the critical colour, ALLCLEAR the success colour. PROFILE and WELCOME share
        // the brand colour.
        return when (this) {
            SCAN -> R.color.syscrticial
            PROFILE -> R.color.brand_primary
            ALLCLEAR -> R.color.syssuccess
            WELCOME -> R.color.brand_primary
        }
    }

    /**
     * @return Returns the icon resource ID by WLDynamicHeaderViewType
     */
    @DrawableRes
    fun getIcon(): Int {
        // Each type has its own icon, so the icon is what tells PROFILE and WELCOME apart.
        return when (this) {
            SCAN -> R.drawable.ic_alert_32px
            PROFILE -> R.drawable.ic_unlocked_32px
            ALLCLEAR -> R.drawable.ic_thumbs_up_32px
            WELCOME -> R.drawable.ic_wave_32px
        }
    }
}
