package com.zalmeto.epswidgetlibrary.view.containersection

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

/**
 * This data class defines model for WLContainerSectionView
 * @property title is set to ContainerSection
 */
data class WLContainerSectionModel(
    val title: String = ""
) : WLDataModel
