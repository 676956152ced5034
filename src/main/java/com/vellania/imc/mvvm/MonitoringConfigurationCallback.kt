/*
 * Handles the monitoring-configuration result for MonitoredInfoViewModel. It sorts each
 * configuration element by category into the identity or financial list it was given, publishes
 * both lists, and starts loading the monitored information that is matched against them. It then
 * requests social media accounts only when the partner service details contain an active social
 * media service. On error it posts to the model's mEpsError and loads nothing further.
 */
package com.vellania.imc.mvvm

import com.vellania.imc.api.dto.MonitoredInfoCategory
import com.vellania.imc.api.dto.category
import com.zalmeto.epsintegration.services.monitoring.models.Configuration
import com.zalmeto.epsintegration.services.monitoring.models.ConfigurationElement
import com.zalmeto.epsintegration.services.partnerinformation.models.ServiceDetails
import com.zalmeto.networking.core.EPSError

internal class MonitoringConfigurationCallback(
        private val model : MonitoredInfoViewModel,
        private val identityElements : MutableList<ConfigurationElement>,
        private val financialElements : MutableList<ConfigurationElement>,
        private val serviceDetail : List<ServiceDetails>
) : (Configuration?,EPSError?) -> Unit {
    override fun invoke(configuration: Configuration?, error: EPSError?) {
        when {
            configuration != null -> {

                configuration.elements.forEach {
                    // Elements in any other category are dropped.
                    when(it.type.category()) {
                        MonitoredInfoCategory.Identity -> identityElements.add(it)
                        MonitoredInfoCategory.Financial -> financialElements.add(it)
                        else -> {}
                    }
                }

                // Both lists must be published before getMonitoredInformation runs, because it
                // reads these LiveData values to build its items.
                model.identityConfigurationElements += identityElements
                model.financialConfigurationElements += financialElements
                model.getMonitoredInformation()

                val serviceSocialMedia = serviceDetail.firstOrNull { sd -> sd.serviceId == "service_social_media" }

                when {
                    // active is compared with true, so a null value counts as inactive. With no
                    // matching service id, no social media request is made.
                    serviceSocialMedia != null && serviceSocialMedia.active == true -> {
                        model.getSocialMediaAccounts()
                    }
                }
            }
            error != null -> model.mEpsError.value = error

        }
    }
}
