package com.zalmeto.networking.core.extensions

import com.zalmeto.networking.core.EPSRequest

/**
 * Sends [body] as the request's JSON body.
 */
fun EPSRequest.jsonBody(body: String): EPSRequest = body(body, "application/json")
