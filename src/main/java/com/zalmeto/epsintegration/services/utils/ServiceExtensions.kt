package com.zalmeto.epsintegration.services.utils

import com.zalmeto.networking.models.EPSUserToken
import java.util.Date

/**
 * False for a null token, body or expiration; true only while expiration is still after now.
 */
internal fun EPSUserToken?.isValid(): Boolean =
    this?.body?.expiration?.after(Date()) ?: false

internal fun isValid(token: EPSUserToken?): Boolean = token.isValid()
