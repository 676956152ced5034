/*
 * Registers ApiModule's providers with the Dagger 1 runtime. The constructor repeats the @Module
 * settings, and getBindings adds one ProvidesBinding per @Provides method, keyed by the provided
 * type's name. Each binding works in two phases: attach asks the linker for the bindings of that
 * method's parameters, and getDependencies reports them. Then get resolves each dependency and
 * calls the matching ApiModule method. The keys chain the providers: Api needs Retrofit, which
 * needs OkHttpClient, which needs the interceptors and cookie manager.
 */
package com.vellania.imc.di

import android.app.Application

import com.vellania.imc.api.Api
import com.vellania.imc.api.ImcCookieManager
import com.vellania.imc.api.RequestInterceptor
import com.vellania.imc.api.Session
import com.vellania.imc.api.SessionInterceptor
import com.vellania.imc.mvp.other.RxUtils
import com.vellania.imc.mvp.other.UriHelper
import com.google.gson.Gson

import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

import okhttp3.OkHttpClient

import retrofit2.Retrofit

/**
 * Dagger module adapter for [ApiModule]; Dagger finds it by its class name.
 */
class `ApiModule$$ModuleAdapter` : ModuleAdapter<ApiModule>   {
    /**
     * The arguments are the module class, the members-injection keys, no static injections,
     * overrides false, no includes, complete false and library true. These match the annotation on
     * ApiModule.
     */
    constructor() : super(ApiModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true)

    override fun newModule(): ApiModule {
        return ApiModule()
    }

    /**
     * Each key is the fully qualified name of the provided type. A parameter's requestBinding must
     * use exactly the same string to reach it, as ProvideRetrofitProvidesAdapter does with
     * okhttp3.OkHttpClient.
     */
    override fun getBindings(bindings: BindingsGroup, module: ApiModule) {
        bindings.contributeProvidesBinding("com.vellania.imc.api.RequestInterceptor",
                ProvideRequestInterceptorProvidesAdapter(module))
        bindings.contributeProvidesBinding("com.vellania.imc.api.ImcCookieManager",
                ProvideImcCookieManagerProvidesAdapter(module))
        bindings.contributeProvidesBinding("com.vellania.imc.api.SessionInterceptor",
                ProvideSessionInterceptorProvidesAdapter(module))
        bindings.contributeProvidesBinding("okhttp3.OkHttpClient",
                ProvideOkHttpClientProvidesAdapter(module))
        bindings.contributeProvidesBinding("retrofit2.Retrofit",
                ProvideRetrofitProvidesAdapter(module))
        bindings.contributeProvidesBinding("com.vellania.imc.api.Api",
                ProvideApiProvidesAdapter(module))
    }

    class ProvideRequestInterceptorProvidesAdapter(private val module: ApiModule)
        : ProvidesBinding<RequestInterceptor>("com.vellania.imc.api.RequestInterceptor",
            true, "com.vellania.imc.di.ApiModule", "provideRequestInterceptor")  {
        private lateinit var session: Binding<Session>
        private lateinit var app: Binding<Application>

        init {
            // A library binding is not reported as unused when no injected class needs it.
            setLibrary(true)
        }

        @Throws(RuntimeException::class)
        override fun attach(linker: Linker) {
            // ApiModule is passed as the class requiring the binding, and this class's loader is
            // used to look the binding up.
            session = linker.requestBinding("com.vellania.imc.api.Session", ApiModule::class.java,
                javaClass.classLoader) as Binding<Session>? ?: return
            app = linker.requestBinding("android.app.Application", ApiModule::class.java,
                    javaClass.classLoader) as Binding<Application>? ?: return
        }

        /**
         * Reporting both bindings lets the linker check and link them before get is called.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(session)
            getBindings.add(app)
        }

        override fun get(): RequestInterceptor {
            // Dependencies are resolved at call time. The singleton flag set in the constructor
            // means the linker keeps the first result.
            return module.provideRequestInterceptor(session.get(), app.get())
        }
    }

    class ProvideImcCookieManagerProvidesAdapter(private val module: ApiModule)
        : ProvidesBinding<ImcCookieManager>("com.vellania.imc.api.ImcCookieManager",
            true, "com.vellania.imc.di.ApiModule", "provideImcCookieManager") {

        init {
            setLibrary(true)
        }

        /**
         * It has no dependencies, so it needs no attach or getDependencies override.
         */
        override fun get(): ImcCookieManager {
            return module.provideImcCookieManager()
        }
    }

    class ProvideSessionInterceptorProvidesAdapter(private val module: ApiModule)
        : ProvidesBinding<SessionInterceptor>("com.vellania.imc.api.SessionInterceptor",
            true, "com.vellania.imc.di.ApiModule", "provideSessionInterceptor") {

        init {
            setLibrary(true)
        }

        override fun get(): SessionInterceptor {
            return module.provideSessionInterceptor()
        }
    }

    class ProvideOkHttpClientProvidesAdapter(private val module: ApiModule)
        : ProvidesBinding<OkHttpClient>("okhttp3.OkHttpClient",
            true, "com.vellania.imc.di.ApiModule", "provideOkHttpClient") {
        private lateinit var requestInterceptor: Binding<RequestInterceptor>
        private lateinit var imcCookieManager: Binding<ImcCookieManager>
        private lateinit var sessionInterceptor: Binding<SessionInterceptor>

        init {
            setLibrary(true)
        }

        @Throws(RuntimeException::class)
        override fun attach(linker: Linker) {
            // All three keys are registered by this same adapter's getBindings, so the client is
            // built from those singletons.
            requestInterceptor = linker.requestBinding("com.vellania.imc.api.RequestInterceptor",
                    ApiModule::class.java, javaClass.classLoader) as Binding<RequestInterceptor>? ?: return
            imcCookieManager = linker.requestBinding("com.vellania.imc.api.ImcCookieManager",
                    ApiModule::class.java, javaClass.classLoader) as Binding<ImcCookieManager>? ?: return
            sessionInterceptor = linker.requestBinding("com.vellania.imc.api.SessionInterceptor",
                    ApiModule::class.java, javaClass.classLoader) as Binding<SessionInterceptor>? ?: return
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(requestInterceptor)
            getBindings.add(imcCookieManager)
            getBindings.add(sessionInterceptor)
        }

        override fun get(): OkHttpClient {
            // The argument order must match the parameter order of provideOkHttpClient.
            return module.provideOkHttpClient(requestInterceptor.get(),
                    imcCookieManager.get(), sessionInterceptor.get())
        }
    }

    class ProvideRetrofitProvidesAdapter(private val module: ApiModule)
        : ProvidesBinding<Retrofit>("retrofit2.Retrofit",
            true, "com.vellania.imc.di.ApiModule", "provideRetrofit") {
        private lateinit var client: Binding<OkHttpClient>
        private lateinit var gson: Binding<Gson>
        init {
            setLibrary(true)
        }

        @Throws(RuntimeException::class)
        override fun attach(linker: Linker) {
            // OkHttpClient comes from this adapter. Gson has no binding here and must come from
            // another module, which complete = false allows.
            client = linker.requestBinding("okhttp3.OkHttpClient", ApiModule::class.java, javaClass.classLoader) as Binding<OkHttpClient>? ?: return
            gson = linker.requestBinding("com.google.gson.Gson", ApiModule::class.java, javaClass.classLoader) as Binding<Gson>? ?: return

        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(client)
            getBindings.add(gson)
        }

        override fun get(): Retrofit {
            return module.provideRetrofit(client.get(), gson.get())
        }
    }

    class ProvideApiProvidesAdapter(private val module: ApiModule) : ProvidesBinding<Api>("com.vellania.imc.api.Api",
            true, "com.vellania.imc.di.ApiModule", "provideApi") {

        /**
         * This SessionInterceptor key is the one the OkHttpClient adapter also requests, so the
         * Api and the client share one instance.
         */
        private lateinit var retrofit: Binding<Retrofit>
        private lateinit var rxUtils: Binding<RxUtils>
        private lateinit var uriHelper: Binding<UriHelper>
        private lateinit var sessionInterceptor: Binding<SessionInterceptor>

        init {
            setLibrary(true)
        }

        override fun attach(linker: Linker) {
            retrofit = linker.requestBinding("retrofit2.Retrofit", ApiModule::class.java, javaClass.classLoader) as Binding<Retrofit>? ?: return
            rxUtils = linker.requestBinding("com.vellania.imc.mvp.other.RxUtils", ApiModule::class.java, javaClass.classLoader) as Binding<RxUtils>? ?: return
            uriHelper = linker.requestBinding("com.vellania.imc.mvp.other.UriHelper", ApiModule::class.java, javaClass.classLoader) as Binding<UriHelper>? ?: return
            sessionInterceptor = linker.requestBinding("com.vellania.imc.api.SessionInterceptor",
                    ApiModule::class.java, javaClass.classLoader) as Binding<SessionInterceptor>? ?: return
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(retrofit)
            getBindings.add(rxUtils)
            getBindings.add(uriHelper)
            getBindings.add(sessionInterceptor)
        }

        override fun get(): Api {
            // Resolving Retrofit here, the first time, builds the OkHttpClient, its interceptors
            // and the cookie manager if they do not exist yet.
            return module.provideApi(retrofit.get(), rxUtils.get(), uriHelper.get(), sessionInterceptor.get())
        }
    }

    companion object {
        /**
         * The members/ prefix marks keys for injecting fields into these classes rather than
         * providing them. The list matches the injects array on ApiModule.
         */
        private val INJECTS = arrayOf("members/com.vellania.imc.activities.ImcBaseActivity",
                "members/com.vellania.imc.activities.LoginExtrasWebActivity",
                "members/com.vellania.imc.activities.BundleDetailsPopupActivity",
                "members/com.vellania.imc.api.ApiTest")
        /**
         * Both arrays are empty because ApiModule declares no static injections and includes no
         * other modules.
         */
        private val STATIC_INJECTIONS: Array<Class<*>> = arrayOf()
        private val INCLUDES = arrayOf<Class<*>>()
    }
}
