package com.zalmeto.epswidgetlibrary.view.alerts

import android.graphics.drawable.Drawable
import com.zalmeto.epswidgetlibrary.contract.WLDataModel
import java.util.ArrayList

/**
 * Class for WLAlert UI
 * @property icon As set in the UI
 */
data class WLAlertsModel(
    val icon: Drawable? = null,
    val items: ArrayList<WLAlertsItem> = ArrayList()
) : WLDataModel
