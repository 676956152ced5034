/*
 * Builds a registry of services and exposes each one through a typed property. Construction first
 * points the request manager from getInstance() at the given environment and, if a token is
 * supplied, installs it there, then registers one instance of each service under its TAG. Each
 * property getter looks its service up by the companion TAG and casts it, so lookups work only
 * because registration and lookup use the same key.
 */
package com.zalmeto.epsintegration

import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.epsintegration.services.alerts.AlertService
import com.zalmeto.epsintegration.services.credit.CreditService
import com.zalmeto.epsintegration.services.credit.SimulatorService
import com.zalmeto.epsintegration.services.creditAuthentication.CreditAuthenticationService
import com.zalmeto.epsintegration.services.digitalPrivacy.DigitalPrivacyService
import com.zalmeto.epsintegration.services.monitoring.MonitoringService
import com.zalmeto.epsintegration.services.partnerinformation.PartnerDetailsService
import com.zalmeto.epsintegration.services.refresh.RefreshService
import com.zalmeto.epsintegration.services.socialMedia.SocialMediaService
import com.zalmeto.epsintegration.userStates.UserStatesService
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.models.EPSUserToken

import java.io.Serializable

class EPS(
    userToken: EPSUserToken?,
    environment: String
) : Serializable {

    /**
     * Keyed by each service's TAG; registerService overwrites an existing entry with the same key,
     * so the last registration wins.
     */
    private val container = mutableMapOf<String, EPSService>()

    /**
     * Each getter casts on every access; if registerService replaces an entry with an object of
     * another type under the same key, the cast here throws.
     */
    val credit: CreditService
        get() = container[CreditService.TAG] as CreditService

    val refresh: RefreshService
        get() = container[RefreshService.TAG] as RefreshService

    val simulator: SimulatorService
        get() = container[SimulatorService.TAG] as SimulatorService

    val monitoring: MonitoringService
        get() = container[MonitoringService.TAG] as MonitoringService

    val alert: AlertService
        get() = container[AlertService.TAG] as AlertService

    val socialMedia: SocialMediaService
        get() = container[SocialMediaService.TAG] as SocialMediaService

    val creditAuthentication: CreditAuthenticationService
        get() = container[CreditAuthenticationService.TAG] as CreditAuthenticationService

    val partnerDetailsService: PartnerDetailsService
        get() = container[PartnerDetailsService.TAG] as PartnerDetailsService

    val digitalPrivacy: DigitalPrivacyService
        get() = container[DigitalPrivacyService.TAG] as DigitalPrivacyService

    val userState: UserStatesService
        get() = container[UserStatesService.TAG] as UserStatesService

    /**
     * Runs before setupServices, so the base path and any token are set on the request manager
     * before a service object is created; a null token skips setUserToken entirely.
     */
    init {
        EPSRequestManager.getInstance().setBasePath(environment)
        if (userToken != null) {
            EPSRequestManager.getInstance().setUserToken(userToken)
        }
        setupServices()
    }

    private fun setupServices() {
        registerService(CreditService())
        registerService(RefreshService())
        registerService(SimulatorService())
        registerService(MonitoringService())
        registerService(AlertService())
        registerService(SocialMediaService())
        registerService(CreditAuthenticationService())
        registerService(PartnerDetailsService())
        registerService(DigitalPrivacyService())
        registerService(UserStatesService())
    }

    /**
     * Public, so callers can add or replace services after construction; the key comes from the
     * instance's own TAG.
     */
    fun registerService(service: EPSService) {
        container[service.TAG] = service
    }

    /**
     * Returns null for an unknown key instead of throwing, unlike the typed properties.
     */
    fun get(service: String): EPSService? {
        return container[service]
    }


    companion object {
    }
}
