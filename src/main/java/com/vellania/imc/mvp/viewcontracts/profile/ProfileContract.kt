/*
 * View contract for the profile screen that combines BaseView with LogoutView, so one view also
 * takes logout callbacks. A presenter pushes monitored items as separate identity and financial
 * lists, subscriber info wrapped in ResultOf, and profile completion data.
 */
package com.vellania.imc.mvp.viewcontracts.profile

import com.vellania.imc.api.dto.CustomSubscriberInfoItem
import com.vellania.imc.api.dto.MonitoredInfoItem
import com.vellania.imc.api.dto.ResultOf
import com.vellania.imc.mvp.viewcontracts.BaseView
import com.vellania.imc.mvp.viewcontracts.LogoutView
import com.zalmeto.epsintegration.services.partnerinformation.models.ServiceDetails
import com.zalmeto.internal.services.user.models.ProfileCompletion

import java.util.ArrayList

interface ProfileContract {

    interface ActivityView : BaseView, LogoutView {
        fun onMonitoredInfoReceived(identityMonitoredInfoItems: ArrayList<MonitoredInfoItem>, financialMonitoredInfoItems: ArrayList<MonitoredInfoItem>)
        fun dismissWidget()
        fun onSubscriberInfoReceived(value: ResultOf<CustomSubscriberInfoItem>)
        /**
         * serviceDetails is nullable, so implementations must render completion without it.
         */
        fun updateProfileCompletion(profileCompletion: ProfileCompletion, serviceDetails: ServiceDetails?)
    }

}
