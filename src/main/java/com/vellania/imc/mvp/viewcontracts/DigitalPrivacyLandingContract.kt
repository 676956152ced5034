/*
 * Activity view contract fed by two separate callbacks, the privacy configuration and a non-null
 * device list, with no order declared between them.
 */
package com.vellania.imc.mvp.viewcontracts

import com.zalmeto.epsintegration.services.digitalPrivacy.models.DigitalPrivacyConfig
import com.zalmeto.epsintegration.services.digitalPrivacy.models.DigitalPrivacyDevice

interface DigitalPrivacyLandingContract {
    interface ActivityView : BaseView {
        fun digitalPrivacyConfigurationReceived(privacyConfig: DigitalPrivacyConfig)
        fun digitalPrivacyDevicesReceived(privacyDeviceItems: List<DigitalPrivacyDevice>)
    }
}
