package com.zalmeto.epsintegration.userStates

import com.zalmeto.epsintegration.services.EPSService
import com.zalmeto.epsintegration.services.utils.isValid
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSRequestManager
import com.zalmeto.networking.core.EPSResponseDeserializable
import com.zalmeto.networking.core.extensions.AuthenticatedRequest
import java.io.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Service that reads the states (roles) of the signed-in user.
 */
class UserStatesService : EPSService, Serializable {
    companion object {
        val TAG: String = UserStatesService::class.java.canonicalName!!
    }

    override val TAG: String
        get() = UserStatesService.TAG

    enum class Operations(val value: String) {
        UserRoles("/user/roles")
    }

    /**
     * One state of the user. Nothing reads its contents, so no field is kept.
     */
    @kotlinx.serialization.Serializable
    class UserState {
        class ListDeserializer : EPSResponseDeserializable<List<UserState>> {
            override fun deserialize(content: String): List<UserState> =
                Json { ignoreUnknownKeys = true }.decodeFromString(ListSerializer(serializer()), content)
        }
    }

    interface UserStateListener<T> {
        fun onCompletion(response: T?, error: EPSError?)
    }

    /**
     * Get the user's states. With an invalid user token no request is sent and the listener gets
     * an EPSError wrapping "Token Expired".
     */
    fun getUserState(listener: UserStateListener<List<UserState>>? = null) {
        if (EPSRequestManager.getInstance().userToken.isValid()) {
            AuthenticatedRequest(EPSRequestManager.getInstance().get(Operations.UserRoles.value))
                .bearer(EPSRequestManager.getInstance().userToken)
                .responseObject(UserState.ListDeserializer()) { _, _, result ->
                    listener?.onCompletion(result.component1(), result.component2())
                }
        } else {
            listener?.onCompletion(null, EPSError.wrap(Exception("Token Expired")))
        }
    }
}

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
