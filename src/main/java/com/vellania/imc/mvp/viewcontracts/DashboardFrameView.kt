/*
 * Extends BaseView with one callback that hands over received Dashboard content.
 */
package com.vellania.imc.mvp.viewcontracts

import com.vellania.imc.api.dto.dashboard.Dashboard

interface DashboardFrameView : BaseView {
    fun onDashboardContentReceived(dashboard: Dashboard)
}
