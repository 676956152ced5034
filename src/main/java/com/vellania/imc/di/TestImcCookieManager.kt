/*
 * Implements ImcCookieManager as a no-op: every method ignores its arguments and stores nothing,
 * and the lookups return an empty string or an empty list.
 */
package com.vellania.imc.di

import com.vellania.imc.api.ImcCookieManager

import okhttp3.Cookie
import okhttp3.HttpUrl

class TestImcCookieManager : ImcCookieManager {
    override fun initialize() { }
    override fun clearCookies() { }
    override fun saveCookie(url: String, cookie: String) { }
    override fun getCookieValue(url: String, cookieName: String): String {
        return ""
    }
    override fun checkPathThenSaveCookie(url: HttpUrl, cookie: Cookie) { }
    override fun getCookiesForUrl(url: HttpUrl): List<Cookie> {
        return emptyList()
    }
}
