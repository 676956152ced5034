@file:JvmName("RefreshServiceKt")

package com.zalmeto.epsintegration.services.refresh

import com.zalmeto.epsintegration.services.refresh.models.RefreshResponse
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.models.EPSRefreshToken

/**
 * This will perform a refresh of the User's token. When this is called, it should be called
 * with the refresh token value, and the response will contain a new token.
 *
 * @param token - the current refresh token for the user
 * @param completion - completion
 */
fun RefreshService.refresh(token: EPSRefreshToken, completion: (RefreshResponse?, EPSError?) -> Unit) {
    // Adapts the lambda to a RefreshListener. By the time completion runs on success, refresh has
    // already stored the new user token in EPSRequestManager.
    refresh(token,object : RefreshService.RefreshListener<RefreshResponse> {
        override fun onCompletion(
            response: RefreshResponse?,
            error: EPSError?
        ) {
            completion(response, error)
        }
    })
}
