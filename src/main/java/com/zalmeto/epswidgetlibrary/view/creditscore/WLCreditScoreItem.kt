/*
 * Holds one credit score entry as a data model: a general score plus separate TransUnion and
 * Equifax readings of matching fields.
 */
package com.zalmeto.epswidgetlibrary.view.creditscore

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

/**
 * Only title, value, rating and delta have defaults; every other field must be passed, though it
 * may be null.
 */
data class WLCreditScoreItem(
    val title: String? = "",
    val value: String? = "0",
    val rating: String = "",
    val delta: Int? = 0,
    val lastUpdated: String?,
    val date: String?,
    val frequency: String?,
    val scoreModel: String?,
    val transUnionTitle: String?,
    val transUnionValue: String?,
    val transUnionRating: String?,
    val transUnionDelta: Int?,
    val transUnionDate: String?,
    val transUnionFrequency: String?,
    val transUnionScoreModel: String?,
    val equifaxTitle: String?,
    val equifaxValue: String?,
    val equifaxRating: String?,
    val equifaxDelta: Int?,
    val equifaxDate: String?,
    val equifaxFrequency: String?,
    val equifaxScoreModel: String?
) : WLDataModel
