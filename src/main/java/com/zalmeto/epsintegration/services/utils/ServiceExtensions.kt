package com.zalmeto.epsintegration.services.utils

import com.zalmeto.networking.models.EPSUserToken
import java.util.Date

/**
 * False for a null token, body or expiration; true only while expiration is still after now.
 */
internal val EPSUserToken?.isValid: Boolean
    get() = this?.body?.expiration?.after(Date()) ?: false
