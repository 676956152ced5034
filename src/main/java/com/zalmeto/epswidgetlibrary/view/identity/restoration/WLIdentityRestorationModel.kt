package com.zalmeto.epswidgetlibrary.view.identity.restoration

import android.graphics.drawable.Drawable

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

/**
 * The WLIdentityRestorationView model object.
 *
 * @property title The text for the main title of restoration widget.
 * @property icon A Drawable object that represents the icon for restoration widget.
 * @property message The text for the main message of restoration widget.
 */
data class WLIdentityRestorationModel(
    val title: String = "Identity Restoration",
    val icon: Drawable? = null,
    val message: String = "Just in case your identity becomes compromised, we have a dedicated team to keep your life secure."
) : WLDataModel
