/*
 * Marker contract whose ActivityView only inherits BaseView and declares nothing else.
 */
package com.vellania.imc.mvp.viewcontracts.profile

import com.vellania.imc.mvp.viewcontracts.BaseView

interface PlanTypeContract {
    interface ActivityView : BaseView
}
