package com.zalmeto.internal.factory

import com.zalmeto.epsintegration.EPS
import com.zalmeto.internal.extensions.authentication
import com.zalmeto.internal.extensions.setEnvironment
import com.zalmeto.internal.services.authentication.AuthenticationService
import com.zalmeto.internal.services.branding.BrandingService
import com.zalmeto.internal.services.dashboard.DashboardService
import com.zalmeto.internal.services.internalRefresh.InternalRefreshService
import com.zalmeto.internal.services.onetimepassword.OneTimePasswordService
import com.zalmeto.internal.services.partnerinformation.PartnerInformationService
import com.zalmeto.internal.services.phoneinformation.PhoneInformationService
import com.zalmeto.internal.services.promocode.PromoCodeService
import com.zalmeto.internal.services.user.UserService
import com.zalmeto.networking.models.EPSUserToken

/**
 * Builds an EPS with every internal service registered, so the EPSInternal getters can find them.
 */
internal class EPSInternalFactory {
    /**
     * Creates an EPS request manager that is set up with the partner code and registers the internal services on it.
     * @param partner The code uniquely assigned to every partner.
     * @param env The environment to create/use.
     * @return A ready to go `EPS` object.
     */
    fun createEPSInternal(partner: String, env: String): EPS {
        // Starts with an empty user token; a successful login stores the real token on the request
        // manager. The env string goes to the constructor and also to setEnvironment, which sets
        // the shared base path.
        val eps = EPS(EPSUserToken.empty, env).apply {
            setEnvironment(env)
            authentication
            // Each service is registered under its own TAG, the key the EPSInternal getters look
            // up. Dropping one makes its nullable getter return null, or its non-null getter
            // throw.
            registerService(AuthenticationService(partner))
            registerService(InternalRefreshService())
            registerService(PromoCodeService(partner))
            registerService(PhoneInformationService(partner))
            registerService(OneTimePasswordService(partner))
            registerService(UserService(partner))
            registerService(PartnerInformationService(partner))
            registerService(DashboardService())
            registerService(BrandingService())
        }

        return eps
    }
}
