/*
 * Adds a lambda-based refresh overload that wraps the completion function in a RefreshListener,
 * with JvmName fixing the Java-facing class name.
 */
@file:JvmName("InternalRefreshServiceKt")

package com.zalmeto.internal.services.internalRefresh

import com.zalmeto.internal.services.authentication.models.EPSLoginResponse
import com.zalmeto.networking.core.EPSError
import com.zalmeto.networking.models.EPSRefreshToken

fun InternalRefreshService.refresh(credential: EPSRefreshToken, completion: (EPSLoginResponse?, EPSError?) -> Unit) {
    this.refresh(credential, object : InternalRefreshService.RefreshListener {
        override fun onCompletion(serializedObject: EPSLoginResponse?, error: EPSError?) {
            // Both values are forwarded unchanged.
            completion(serializedObject, error)
        }
    })
}
