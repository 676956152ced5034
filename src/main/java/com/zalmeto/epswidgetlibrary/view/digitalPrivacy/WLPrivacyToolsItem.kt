package com.zalmeto.epswidgetlibrary.view.digitalPrivacy

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

/**
This is a kotlin data class that takes constructor parameters and is marked with the data keyword to generate equals(), hashCode(), toString(), and copy() functions for the class.
@property itemName is a property of type String which represents the name of the privacy tool item.
 */
data class WLPrivacyToolsItem(val itemName: String) : WLDataModel
