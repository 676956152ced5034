package com.zalmeto.epswidgetlibrary.view.digitalPrivacy

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

/**
This is a data class in Kotlin that implements the `WLDataModel` interface. It holds the names of the available privacy services.
@property services is a property of type List<String> that is given as a constructor parameter to the data class.
 */
data class WLPrivacyToolsModel(val services: List<String>) : WLDataModel
