/*
 * Gives Kotlin callers a lambda form of getServiceDetails by wrapping the lambda in an anonymous
 * PartnerInformationListener that forwards both arguments unchanged.
 */
@file:JvmName("PartnerDetailsServiceKt")

package com.zalmeto.epsintegration.services.partnerinformation

import com.zalmeto.epsintegration.services.partnerinformation.models.ServiceDetails
import com.zalmeto.networking.core.EPSError

fun PartnerDetailsService.getServiceDetails(completion: (List<ServiceDetails>?, EPSError?) -> Unit) {
    getServiceDetails(object : PartnerDetailsService.PartnerInformationListener<List<ServiceDetails>?>{
        override fun onCompletion(response: List<ServiceDetails>?, error: EPSError?) {
            completion(response, error)
        }
    })
}
