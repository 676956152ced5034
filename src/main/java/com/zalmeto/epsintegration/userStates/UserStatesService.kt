package com.zalmeto.epsintegration.userStates

import com.zalmeto.networking.core.EPSError

/**
 * Adapts the listener interface to a lambda, passing response and error through unchanged; either
 * may be null.
 */
fun UserStatesService.getUserState(completion: (List<UserStatesService.UserState>?, EPSError?) -> Unit) {
    getUserState(object : UserStatesService.UserStateListener<List<UserStatesService.UserState>> {
        override fun onCompletion(response: List<UserStatesService.UserState>?, error: EPSError?) {
            completion(response, error)
        }
    })
}
