/*
 * Maps each environment to its base URL; matchesWith returns the constant whose URL equals the
 * given string exactly.
 */
package com.zalmeto.networking.models

enum class ExtEnvironment(val value: String) {
    STAGING("https://env-staging.example"),
    PRODUCTION("https://portal.example"),
    QAM("https://env-qa-mobile.example"),
    MINT("https://env-mint.example");

    companion object {
        fun matchesWith(url: String): ExtEnvironment {
            for (value in values()) if (value.value == url) return value
            throw IllegalArgumentException(url)
        }
    }
}
