/*
 * Activity view contract that takes a nullable device list and signals a completed activation code
 * or a warning popup.
 */
package com.vellania.imc.mvp.viewcontracts

import com.zalmeto.epsintegration.services.digitalPrivacy.models.Device

interface DigitalPrivacyDevicesContract {
    interface ActivityView : BaseView {
        fun digitalPrivacyDevicesReceived(deviceList: List<Device>?)
        fun activationCodeCompleted()
        fun showDPWarningPopup()
    }
}
