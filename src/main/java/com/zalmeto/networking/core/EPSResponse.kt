package com.zalmeto.networking.core

/**
 * A received HTTP response. The body bytes are kept, so a deserializer may read them again later.
 * A request that never got an answer has status -1 and an empty message and body.
 */
class EPSResponse(
    val url: String,
    val statusCode: Int = -1,
    val responseMessage: String = "",
    val data: ByteArray = ByteArray(0)
)
