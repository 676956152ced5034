/*
 * Declares what an alert map screen must handle: received or failed map data, a result code, and
 * closing.
 */
package com.vellania.imc.mvp.viewcontracts

import com.vellania.imc.api.dto.MappableAlertData
import com.vellania.imc.mvp.presenters.InlineLoginView

interface AlertMapActivityView : BaseView, InlineLoginView {

    fun setViewResult(alertChanged: Int)

    fun closeView()

    fun onReceivedMappableAlertData(data: MappableAlertData?)

    fun onErrorLoadingMappableAlertData()

}
