package com.vellania.imc.api

import com.vellania.imc.application.ImcApplication
import okhttp3.Cookie
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Carries the member's session on every REST call: the EPS user token as a Bearer header, and the
 * PHPSESSID session cookie, which the cookie jar deliberately does not keep. The session id is
 * taken from the responses that set it, or set by hand after enrollment verification.
 */
class SessionInterceptor : Interceptor {

    @Volatile
    var sessionId: String = ""

    val userToken: String
        get() = ImcApplication.app.session.getUserToken()?.value ?: ""

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val builder = original.newBuilder()
        val token = userToken
        if (token.isNotBlank() && original.header(AUTHORIZATION) == null) {
            builder.header(AUTHORIZATION, "Bearer $token")
        }
        val currentSessionId = sessionId
        if (currentSessionId.isNotBlank()) {
            val cookies = original.header(COOKIE)
            builder.header(COOKIE, if (cookies.isNullOrBlank()) "$SESSION_COOKIE=$currentSessionId" else "$cookies; $SESSION_COOKIE=$currentSessionId")
        }
        val response = chain.proceed(builder.build())
        Cookie.parseAll(response.request.url, response.headers)
            .lastOrNull { it.name == SESSION_COOKIE }
            ?.let { sessionId = it.value }
        return response
    }

    companion object {
        private const val AUTHORIZATION = "Authorization"
        private const val COOKIE = "Cookie"
        private const val SESSION_COOKIE = "PHPSESSID"
    }
}
