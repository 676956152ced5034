/*
 * Gives typed access to the services an EPS holds: each getter looks its service up by TAG and
 * casts it. setEnvironment sets the base path on the request manager, not on the receiver. The
 * @JvmName functions and the EPSInternal object repeat some getters in forms Java can call.
 */
package com.zalmeto.internal.extensions

import com.zalmeto.epsintegration.EPS
import com.zalmeto.internal.services.authentication.AuthenticationService
import com.zalmeto.internal.services.branding.BrandingService
import com.zalmeto.internal.services.dashboard.DashboardService
import com.zalmeto.internal.services.internalRefresh.InternalRefreshService
import com.zalmeto.internal.services.onetimepassword.OneTimePasswordService
import com.zalmeto.internal.services.partnerinformation.PartnerInformationService
import com.zalmeto.internal.services.phoneinformation.PhoneInformationService
import com.zalmeto.internal.services.promocode.PromoCodeService
import com.zalmeto.internal.services.user.UserService
import com.zalmeto.networking.core.EPSRequestManager

/**
 * The receiver is unused, so the path goes to whatever manager getInstance() returns.
 */
fun EPS.setEnvironment(env: String) {
    EPSRequestManager.getInstance().setBasePath(env)
}

/**
 * Casting to a nullable type gives null when get returns null, but something of another type
 * stored under the tag still throws ClassCastException.
 */
val EPS.authentication: AuthenticationService?
    get() = get(AuthenticationService.TAG) as AuthenticationService?

val EPS.internalRefresh: InternalRefreshService
    get() = get(InternalRefreshService.TAG) as InternalRefreshService

val EPS.promoCode: PromoCodeService?
    get() = get(PromoCodeService.TAG) as PromoCodeService?

val EPS.phoneInformation: PhoneInformationService?
    get() = get(PhoneInformationService.TAG) as PhoneInformationService?

val EPS.oneTimePassword: OneTimePasswordService?
    get() = get(OneTimePasswordService.TAG) as OneTimePasswordService?

val EPS.userService: UserService?
    get() = get(UserService.TAG) as UserService?

val EPS.partnerInformationService: PartnerInformationService
    get() = get(PartnerInformationService.TAG) as PartnerInformationService

val EPS.dashboard: DashboardService?
    get() = get(DashboardService.TAG) as DashboardService?

val EPS.branding: BrandingService?
    get() = get(BrandingService.TAG) as BrandingService?

/**
 * Function forms of the getters above, for callers that write them as Java accessors:
 * eps.getUserService() and EPSInternal.getUserService(eps).
 */
@JvmName("userServiceOf")
fun EPS.getUserService(): UserService? = userService

@JvmName("internalRefreshOf")
fun EPS.getInternalRefresh(): InternalRefreshService = internalRefresh

@JvmName("partnerInformationServiceOf")
fun EPS.getPartnerInformationService(): PartnerInformationService = partnerInformationService

object EPSInternal {
    fun getPhoneInformation(eps: EPS): PhoneInformationService? = eps.phoneInformation

    fun getOneTimePassword(eps: EPS): OneTimePasswordService? = eps.oneTimePassword

    fun getUserService(eps: EPS): UserService? = eps.userService
}
