/*
 * Support screen view: receives the support item list to display and a request to record a screen
 * change.
 */
package com.vellania.imc.mvp.viewcontracts.profile

import com.vellania.imc.activities.profile.SupportItem
import com.vellania.imc.mvp.viewcontracts.BaseView

import java.util.ArrayList

interface SupportContract {

    interface ActivityView : BaseView {
        fun showSupportList(supportItemList: ArrayList<SupportItem>)
        fun trackScreenChange()
    }

}
