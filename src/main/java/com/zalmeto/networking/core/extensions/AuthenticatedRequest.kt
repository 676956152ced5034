/*
 * Delegates every request member to the wrapped request and adds bearer-token helpers.
 */
package com.zalmeto.networking.core.extensions

import com.zalmeto.networking.core.EPSRequest
import com.zalmeto.networking.models.EPSUserToken

/**
 * Wraps a request to add an Authorization header.
 */
class AuthenticatedRequest(private val wrapped: EPSRequest) : EPSRequest by wrapped {

    /**
     * Returns whatever the wrapped header call returns, not this wrapper; "abc" gives "Bearer
     * abc".
     */
    fun bearer(value: String): EPSRequest = header("Authorization", "Bearer $value")

    fun bearer(token: EPSUserToken): EPSRequest = bearer(token.value)
}
