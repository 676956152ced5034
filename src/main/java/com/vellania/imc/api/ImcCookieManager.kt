package com.vellania.imc.api

import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Every parameter is non-null: OkHttp hands the jar a url and cookies, and names are given.
 */
interface ImcCookieManager {
    fun initialize()
    fun clearCookies()
    fun getCookiesForUrl(url: HttpUrl): List<Cookie>
    fun checkPathThenSaveCookie(url: HttpUrl, cookie: Cookie)
    fun getCookieValue(url: String, cookieName: String): String?
    fun saveCookie(url: String, cookie: String)
}
