package com.zalmeto.epswidgetlibrary.view.button

import android.graphics.Color
import android.view.View
import com.zalmeto.epswidgetlibrary.R
import com.zalmeto.epswidgetlibrary.contract.WLDataModel

/**
 * Describes one button for WLButtonView.updateData. icon is a drawable resource name looked up at
 * runtime, backgroundColor is a drawable resource id, and a null iconType removes any icon.
 */
data class WLButtonModel(
    val text: String = "",
    val textColor: Int = Color.WHITE,
    val icon: String = "",
    val iconColor: Int = Color.WHITE,
    val iconType: WLButtonIconType? = null,
    val backgroundColor: Int = R.drawable.default_rounded_corners,
    val isEnabled: Boolean = true,
    val onClickListener: View.OnClickListener
) : WLDataModel
