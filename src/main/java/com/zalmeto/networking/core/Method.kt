package com.zalmeto.networking.core

/**
 * The HTTP methods an [EPSRequest] is sent with.
 */
enum class Method(val value: String) {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    DELETE("DELETE");
}
