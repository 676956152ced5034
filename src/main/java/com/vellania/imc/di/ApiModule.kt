/*
 * Builds the app's HTTP stack for injection as a chain of singletons: a cookie manager and
 * interceptors, then an OkHttpClient built from them, then a Retrofit on that client, then the Api
 * wrapper on Retrofit. Each provider takes the previous object as a parameter, so the container
 * builds them in that order. SessionInterceptor is a singleton, so the client and the Api get the
 * same instance. Providing the Retrofit also hands it to the two error helpers.
 */
package com.vellania.imc.di

import android.app.Application

import com.vellania.imc.activities.BundleDetailsPopupActivity
import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.activities.LoginExtrasWebActivity
import com.vellania.imc.api.Api
import com.vellania.imc.api.ApiTest
import com.vellania.imc.api.ApiUrl
import com.vellania.imc.api.ImcCookieManager
import com.vellania.imc.api.RequestInterceptor
import com.vellania.imc.api.RetrofitApi
import com.vellania.imc.api.Session
import com.vellania.imc.api.SessionInterceptor
import com.vellania.imc.api.TlsSslSocketFactory
import com.vellania.imc.api.WebViewCookieManager
import com.vellania.imc.api.errorhandling.EnrollmentSubmitErrorUtils
import com.vellania.imc.api.errorhandling.ErrorUtils
import com.vellania.imc.application.ImcApplication
import com.vellania.imc.mvp.other.RxUtils
import com.vellania.imc.mvp.other.UriHelper
import com.zalmeto.internal.factory.EPSInternalFactory
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.Arrays
import java.util.concurrent.TimeUnit

import javax.inject.Singleton
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.ConnectionPool
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * In Dagger 1, complete = false lets providers depend on Session, Application, Gson, RxUtils and
 * UriHelper from other modules. With library = true, bindings that no listed class uses are not
 * reported.
 */
@Module(
        injects = [
            ImcBaseActivity::class,
            LoginExtrasWebActivity::class,
            BundleDetailsPopupActivity::class,
            ApiTest::class
        ],
        complete = false, library = true
)
class ApiModule {

    @Provides
    @Singleton
    fun provideRequestInterceptor(session: Session, app: Application): RequestInterceptor {
        return RequestInterceptor(session, app)
    }

    @Provides
    @Singleton
    fun provideImcCookieManager(): ImcCookieManager {
        return WebViewCookieManager()
    }

    @Provides
    @Singleton
    fun provideSessionInterceptor(): SessionInterceptor {
        return SessionInterceptor()
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(requestInterceptor: RequestInterceptor, imcCookieManager: ImcCookieManager,
                            sessionInterceptor: SessionInterceptor): OkHttpClient {
        // This is read again for every request, so a change of the selected locale is picked up
        // by later requests.
        var selectedLocale = ImcApplication.app.selectedLocale

        // Adds the selected locale as the "_locale" query parameter to every request
        val localeInterceptor = Interceptor { chain ->
            val original = chain.request()
            selectedLocale = ImcApplication.app.selectedLocale
            // addQueryParameter appends rather than replaces, so a URL that already has _locale
            // keeps both. With a null locale, OkHttp adds the name with no value, e.g. ?_locale
            // rather than ?_locale=en-US.
            val url = original.url.newBuilder().addQueryParameter("_locale", selectedLocale?.toLanguageTag()).build()
            chain.proceed(original.newBuilder().url(url).build())
        }

        val builder = OkHttpClient.Builder()
        // Application interceptors run in the order added: session, then locale, then
        // requestInterceptor, so the last one sees the URL with _locale set. With redirects off,
        // 3xx responses reach the interceptors and callers unchanged.
        builder.addInterceptor(sessionInterceptor).addInterceptor(localeInterceptor)
                .cookieJar(createCookieJar(imcCookieManager))
                .followRedirects(false)
                .addInterceptor(requestInterceptor)
                .connectionPool(ConnectionPool(10, 5, TimeUnit.MINUTES))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)

        // OkHttp needs a trust manager alongside a custom socket factory. With the platform
        // default, certificates are checked against the system trust store.
        builder.sslSocketFactory(TlsSslSocketFactory(), systemDefaultTrustManager())

        return builder.build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient, gson: Gson): Retrofit {
        // Endpoints resolve against ApiUrl.baseUrl, and bodies are converted with the injected
        // Gson. Calls may return RxJava 2 types.
        val retrofit = Retrofit.Builder()
                .baseUrl(ApiUrl.baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()

        // Both error helpers receive this exact instance, and only once Retrofit is first
        // provided.
        ErrorUtils.setRetrofit(retrofit)
        EnrollmentSubmitErrorUtils.setRetrofit(retrofit)
        return retrofit
    }

    @Provides
    @Singleton
    fun provideApi(retrofit: Retrofit, rxUtils: RxUtils, uriHelper: UriHelper, sessionInterceptor: SessionInterceptor): Api {
        var retrofitApi = retrofit.create(RetrofitApi::class.java)
        var eps = EPSInternalFactory()
        eps.createEPSInternal("EPS_CLIENT_ID", "https://member.example")

        return Api(retrofitApi, rxUtils, uriHelper, sessionInterceptor)
    }

    /**
     * Init with a null KeyStore loads the system default trust store. If there is not exactly one
     * X509TrustManager, it throws IllegalStateException listing what was found. A
     * GeneralSecurityException becomes an AssertionError, so either failure stops the client from
     * being built.
     */
    private fun systemDefaultTrustManager(): X509TrustManager {
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers))
            }
            return trustManagers[0] as X509TrustManager
        } catch (e: GeneralSecurityException) {
            throw AssertionError()
        }
    }

    companion object {
        /**
         * Adapts ImcCookieManager to OkHttp. Each response cookie is passed on one at a time with
         * its URL, and the manager decides which cookies to send for a request URL.
         */
        private fun createCookieJar(cookieManager: ImcCookieManager): CookieJar {
            return object : CookieJar {
                override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                    for (cookie in cookies) {
                        cookieManager.checkPathThenSaveCookie(url, cookie)
                    }
                }

                override fun loadForRequest(url: HttpUrl): List<Cookie> {
                    return cookieManager.getCookiesForUrl(url)
                }
            }
        }
    }
}
