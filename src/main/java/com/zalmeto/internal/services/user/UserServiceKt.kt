@file:JvmName("UserServiceKt")

package com.zalmeto.internal.services.user

import com.zalmeto.internal.services.user.models.OptOutRequest
import com.zalmeto.internal.services.user.models.Phone
import com.zalmeto.internal.services.user.models.ProfileCompletion
import com.zalmeto.internal.services.user.models.UserRequest
import com.zalmeto.internal.services.user.models.UserResponse
import com.zalmeto.internal.services.user.models.UserTelephonesResponse
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.core.EPSResponse
import com.zalmeto.networking.models.EPSUserToken

/**
 * Update a user's information.
 *
 * @param token The token belonging to the user that is being updated.
 * @param userRequest The updated profile info.
 * @param completion Block will be executed upon completion.
 */
fun UserService.updateSubscriberInfo(token: EPSUserToken, userRequest: UserRequest, completion: (EPSResponse, UserResponse?, EPSError?) -> Unit) {
    // Adapts the block to a UserServiceListener. The response, the parsed UserResponse and the
    // error go through unchanged, and the object may be null.
    updateSubscriberInfo(token, userRequest, object : UserService.UserServiceListener<UserResponse> {
        override fun onCompletion(response: EPSResponse, serializedObject: UserResponse?, error: EPSError?) {
            completion(response, serializedObject, error)
        }
    })
}

/**
 * Delete specific (or all) categories, producers, and elements.
 *
 * @param token The token belonging to the user that is being updated.
 * @param optOutRequest The request object containing categories, producers, and elements that should be removed.
 * @param completion Block will be executed upon completion.
 */
fun UserService.optOutElements(token: EPSUserToken, optOutRequest: OptOutRequest, completion: (EPSResponse, ProfileCompletion?, EPSError?) -> Unit) {
    // The result type is ProfileCompletion, the same as getProfileCompletion, rather than a type
    // tied to OptOutRequest.
    optOutElements(token, optOutRequest, object : UserService.UserServiceListener<ProfileCompletion> {
        override fun onCompletion(response: EPSResponse, serializedObject: ProfileCompletion?, error: EPSError?) {
            completion(response, serializedObject, error)
        }
    })
}

/**
 * Add a phone number for a user.
 *
 * @param token The token belonging to the user that is being updated.
 * @param phone The phone number to be added.
 * @param completion Block will be executed upon completion.
 */
fun UserService.add(token: EPSUserToken, phone: Phone, completion: (EPSResponse, UserTelephonesResponse?, EPSError?) -> Unit) {
    // The object argument makes this call resolve to the listener-taking overload, not to this
    // function.
    add(token, phone, object : UserService.UserServiceListener<UserTelephonesResponse> {
        override fun onCompletion(response: EPSResponse, serializedObject: UserTelephonesResponse?, error: EPSError?) {
            completion(response, serializedObject, error)
        }
    })
}

/**
 * Delete a phone number for a user.
 *
 * @param token The token belonging to the user that is being updated.
 * @param phone The phone number to be deleted.
 * @param completion Block will be executed upon completion.
 */
fun UserService.delete(token: EPSUserToken, phone: Phone, completion: (EPSResponse, UserTelephonesResponse?, EPSError?) -> Unit) {
    // Add and delete share UserTelephonesResponse as their result type. The listener only forwards
    // its three arguments.
    delete(token, phone, object : UserService.UserServiceListener<UserTelephonesResponse> {
        override fun onCompletion(response: EPSResponse, serializedObject: UserTelephonesResponse?, error: EPSError?) {
            completion(response, serializedObject, error)
        }
    })
}

/**
 * Indicate that a user would like to defer phone number verification.
 *
 * @param completion Block will be executed upon completion.
 */
fun UserService.deferPhoneVerification(completion: (EPSResponse, UserTelephonesResponse?, EPSError?) -> Unit) {
    // Takes no token, unlike add and delete. The call carries only the listener.
    deferPhoneVerification(object : UserService.UserServiceListener<UserTelephonesResponse> {
        override fun onCompletion(response: EPSResponse, serializedObject: UserTelephonesResponse?, error: EPSError?) {
            completion(response, serializedObject, error)
        }
    })
}

/**
 * Get the profile completion percentage for a user.
 *
 * @param completion Block will be executed upon completion.
 */
fun UserService.getProfileCompletion(completion: (EPSResponse, ProfileCompletion?, EPSError?) -> Unit) {
    // The listener-taking overload is called here. A null ProfileCompletion arrives with whatever
    // error that listener received.
    getProfileCompletion(object : UserService.UserServiceListener<ProfileCompletion> {
        override fun onCompletion(response: EPSResponse, serializedObject: ProfileCompletion?, error: EPSError?) {
            completion(response, serializedObject, error)
        }
    })
}
