/*
 * Holds a title and message strings for the messages widget, empty by default.
 */
package com.zalmeto.epswidgetlibrary.view.messages

import com.zalmeto.epswidgetlibrary.contract.WLDataModel

import java.util.ArrayList

data class WLMessagesModel (
    val title: String = "No Messages",
    val messages: ArrayList<String> = ArrayList()

) : WLDataModel
