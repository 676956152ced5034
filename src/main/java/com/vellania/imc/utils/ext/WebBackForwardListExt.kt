/*
 * Copies a WebView back-forward list into a plain list, in index order.
 */
package com.vellania.imc.utils.ext

import android.webkit.WebBackForwardList
import android.webkit.WebHistoryItem

fun WebBackForwardList.toList(): List<WebHistoryItem> {
    // The size is read once, so entries added while the loop runs are not included.
    val size = this.size
    val webHistoryItems = mutableListOf<WebHistoryItem>()

    (0 until size).forEach {
        val item: WebHistoryItem = getItemAtIndex(it)
        webHistoryItems.add(item)
    }
    return webHistoryItems
}
