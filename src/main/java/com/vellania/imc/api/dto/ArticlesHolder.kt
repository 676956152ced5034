/*
 * Pairs an order value with a list of articles, both read by Gson from JSON.
 */
package com.vellania.imc.api.dto

import com.google.gson.annotations.SerializedName

data class ArticlesHolder (@SerializedName("order") val order:Int,
                           @SerializedName("data") val data:ArrayList<Article>)
