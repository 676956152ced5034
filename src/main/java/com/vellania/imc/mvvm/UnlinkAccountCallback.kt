/*
 * Handles the result of unlinking a social media account. On success it reloads the monitoring
 * configuration, marking the list modified only when the unlink was confirmed. On error it
 * publishes to mEpsError.
 */
package com.vellania.imc.mvvm

import com.zalmeto.epsintegration.services.socialMedia.models.SocialMediaUnlink
import com.zalmeto.networking.core.EPSError

internal class UnlinkAccountCallback(
        private val confirmed : Boolean,
        private val model : MonitoredInfoViewModel): (SocialMediaUnlink?,EPSError?) -> Unit {
    override fun invoke(socialMediaUnlink: SocialMediaUnlink?, error: EPSError?) {
        when {
            socialMediaUnlink != null -> {

                if(confirmed)
                    model.listModified.value = true

                model.getMonitoringConfiguration()
            }
            error != null -> model.mEpsError.value = error

        }
    }
}
