package com.vellania.imc.api

import android.text.TextUtils
import android.webkit.CookieManager
import com.vellania.imc.skacore.util.UriUtils
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import timber.log.Timber

class WebViewCookieManager : ImcCookieManager {

    override fun initialize() {
        Timber.d("init: " + "Initializing with CookieManager.getInstance()")
        mCookieManager = CookieManager.getInstance()
    }

    private val PRE_LOGIN_PATH_ENCODED = UriUtils.getCompleteAbsolutePathEncoded("app/prelogin")
    private val LOGIN_PATH_ENCODED = UriUtils.getCompleteAbsolutePathEncoded("app/login/v2")

    private lateinit var mCookieManager: CookieManager

    override fun saveCookie(url: String, cookie: String) {
        mCookieManager.setCookie(url, cookie)
        mCookieManager.flush()
    }

    /**
     * Saves the Cookie unless its name is PHPSESSID.  Based on the
     * provided url path, this method will decide on whether it should try and save it
     *
     * @param url     the url that this Cookie comes from
     * @param cookie  the Cookie to be saved
     */
    override fun checkPathThenSaveCookie(url: HttpUrl, cookie: Cookie) {
        if (url.encodedPath == PRE_LOGIN_PATH_ENCODED) {
            return
        }

        if (cookie.name != "PHPSESSID") {
            saveCookie(url.toString(), cookie.toString())
        }
    }

    override fun clearCookies() {
        mCookieManager.removeAllCookies(null)
        mCookieManager.flush()
    }

    /**
     * Returns a list of valid cookies to set on the request
     *
     * @param url the url to call
     * @return a list of cookies that went through HttpUrl parsing
     */
    override fun getCookiesForUrl(url: HttpUrl): List<Cookie> {
        val encodedPath = url.encodedPath
        if (encodedPath == PRE_LOGIN_PATH_ENCODED || encodedPath == LOGIN_PATH_ENCODED) {
            Timber.d("getCookiesForUrl: Url path is %s.  Returning empty list.", encodedPath)
            return emptyList()
        }

        val cookiesString = mCookieManager.getCookie(url.toString())
        if (TextUtils.isEmpty(cookiesString)) {
            return emptyList()
        }

        val cookiesStringArray = cookiesString.split(";")
        val outputCookieList = ArrayList<Cookie>()
        val logBuilder = StringBuilder(String.format("Load cookies for %s:", url.toString()))
        for (cookie in cookiesStringArray) {
            val parsedCookie = Cookie.parse(url, cookie)
            if (parsedCookie != null) {
                val outputVal =
                    if (parsedCookie.value.length < 10) {
                        parsedCookie.value
                    } else {
                        parsedCookie.value.substring(0, 7) + "..."
                    }

                logBuilder.append(String.format(" [%s = %.10s]", parsedCookie.name, outputVal))
                outputCookieList.add(parsedCookie)
            }
        }
        Timber.d("getCookiesForUrl: %s", logBuilder.toString())
        return outputCookieList
    }

    /**
     * Get the value of the cookie named cookieName for the given url
     *
     * @return the cookie value, or null if there is none
     */
    override fun getCookieValue(url: String, cookieName: String): String? {
        val cookiesString = mCookieManager.getCookie(url)
        var foundCookie: Cookie? = null

        if (TextUtils.isEmpty(cookiesString)) {
            return null
        }

        for (cookie in cookiesString.split(";")) {
            val httpUrl = url.toHttpUrlOrNull()
            val parsedCookie = if (httpUrl == null) null else Cookie.parse(httpUrl, cookie)
            if (parsedCookie != null && parsedCookie.name == cookieName) {
                foundCookie = parsedCookie
                break
            }
        }

        return foundCookie?.value
    }
}
