/*
 * Registers with a Dagger 1 object graph one provider per presenter type that PresentersModule can
 * build, keyed by each presenter's fully qualified class name. getBindings creates one nested
 * ProvidesBinding per presenter and hands each the same module instance. The linker then calls
 * attach on each binding, which requests Api, Session, ConfigsRepository, the EPS type and other
 * collaborators by string key, and reads getDependencies to validate and order the graph. Only
 * after linking does get() resolve those dependencies and pass them to the matching provide method
 * on the module. The companion arrays tell the base ModuleAdapter which activities may be
 * member-injected and that this module includes no other module.
 */
package com.vellania.imc.di

import android.app.Application

import com.vellania.imc.api.Api
import com.vellania.imc.api.ImcCookieManager
import com.vellania.imc.api.Session
import com.vellania.imc.data.source.ConfigsRepository
import com.vellania.imc.mvp.other.RxUtils
import com.vellania.imc.mvp.other.UriHelper
import com.vellania.imc.mvp.presenters.AlertMapActivityPresenter
import com.vellania.imc.mvp.presenters.CreditHealthInterimPresenter
import com.vellania.imc.mvp.presenters.CreditLockFAQPresenter
import com.vellania.imc.mvp.presenters.DigitalPrivacyDevicesPresenter
import com.vellania.imc.mvp.presenters.DigitalPrivacyFAQPresenter
import com.vellania.imc.mvp.presenters.DigitalPrivacyLandingPresenter
import com.vellania.imc.mvp.presenters.EnrollmentLegalDocPresenter
import com.vellania.imc.mvp.presenters.EnrollmentPinEntryPresenter
import com.vellania.imc.mvp.presenters.EnrollmentPresenter
import com.vellania.imc.mvp.presenters.EnrollmentQuestionsPresenter
import com.vellania.imc.mvp.presenters.ForcedUpgradePresenter
import com.vellania.imc.mvp.presenters.LaunchPresenter
import com.vellania.imc.mvp.presenters.LockUnlockPresenter
import com.vellania.imc.mvp.presenters.LoginExtrasWebActivityPresenter
import com.vellania.imc.mvp.presenters.LoginPresenter
import com.vellania.imc.mvp.presenters.MainWebActivityPresenter
import com.vellania.imc.mvp.presenters.PassiveAuthPresenter
import com.vellania.imc.mvp.presenters.PdfViewerPresenter
import com.vellania.imc.mvp.presenters.PhoneVerificationPresenter
import com.vellania.imc.mvp.presenters.PrepayPresenter
import com.vellania.imc.mvp.presenters.ProductDetailPresenter
import com.vellania.imc.mvp.presenters.ProductSelectionPresenter
import com.vellania.imc.mvp.presenters.PromoCodePresenter
import com.vellania.imc.mvp.presenters.ValidationPresenter
import com.vellania.imc.mvp.presenters.WebActivityPresenter
import com.vellania.imc.mvp.presenters.profile.ChildFamilyPresenter
import com.vellania.imc.mvp.presenters.profile.EditPersonalInfoPresenter
import com.vellania.imc.mvp.presenters.profile.MonitoredLocationDetailPresenter
import com.vellania.imc.mvp.presenters.profile.MonitoredLocationPresenter
import com.vellania.imc.mvp.presenters.profile.PlanTypePresenter
import com.vellania.imc.mvp.presenters.profile.PrivacyLegalPresenter
import com.vellania.imc.mvp.presenters.profile.ProfilePresenter
import com.vellania.imc.mvp.presenters.profile.SettingsPresenter
import com.vellania.imc.mvp.presenters.profile.SupportPresenter
import com.zalmeto.epsintegration.EPS

import dagger.internal.Binding
import dagger.internal.BindingsGroup
import dagger.internal.Linker
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

// Dagger looks this adapter up by the "$$ModuleAdapter" suffixed class name.
class `PresentersModule$$ModuleAdapter` : ModuleAdapter<PresentersModule>(PresentersModule::class.java, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true) {
    /**
     * Supplies LaunchPresenter under a key equal to its class name. The false flag makes the
     * binding non-singleton: it caches nothing, so every request runs provideLaunchPresenter
     * again. The last two strings name the module class and method that Dagger uses to describe
     * this binding in its diagnostics. Every adapter below has the same shape: nullable binding
     * fields filled by attach, reported by getDependencies and read by get.
     */
    class ProvideLaunchPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<LaunchPresenter>("com.vellania.imc.mvp.presenters.LaunchPresenter", false, "com.vellania.imc.di.PresentersModule", "provideLaunchPresenter") {
        /**
         * Stays null until attach runs. Every later read goes through !!, so calling get or
         * getDependencies on an unattached adapter throws a NullPointerException rather than
         * passing null into the module.
         */
        private var session: Binding<Session>? = null
        private var api: Binding<Api>? = null
        private var repo: Binding<ConfigsRepository>? = null

        /**
         * Marks this as a library binding, so Dagger does not report it as unused when nothing in
         * a particular graph asks for LaunchPresenter. Every adapter in this class sets the flag
         * in its init block, matching the true library argument given to the outer ModuleAdapter.
         */
        init {
            setLibrary(true)
        }

        /**
         * The Linker calls this while linking the graph. Each requestBinding call names a
         * dependency by its fully qualified class name, gives PresentersModule as the requester so
         * a missing key is reported against this module, and passes this class's loader for
         * finding generated adapters. The returned binding may not be linked yet; the linker
         * finishes it before get is used.
         */
        override fun attach(linker: Linker) {
            // The cast is unchecked because of type erasure. A key string naming a different type
            // would pass here and fail only later, as a ClassCastException inside get. Each key
            // string must therefore name exactly the type in its cast.
            session = linker.requestBinding("com.vellania.imc.api.Session", PresentersModule::class.java, javaClass.classLoader) as Binding<Session>?
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        /**
         * Reports the three bindings as direct dependencies of this provider, so linking and graph
         * validation see edges from LaunchPresenter to Session, Api and ConfigsRepository. The
         * members-injection set is left empty because the presenter is built by a module method,
         * not by field injection.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            // Each dependency is added exactly once. Both parameters are sets, so adding a binding
            // a second time would not create a second edge.
            getBindings.add(session!!)
            getBindings.add(api!!)
            getBindings.add(repo!!)
        }

        /**
         * Reads each dependency through its binding at call time, not at attach time, so the
         * objects handed over are whatever those bindings yield now.
         */
        override fun get(): LaunchPresenter {
            // Arguments follow provideLaunchPresenter's parameter order. Each argument has a
            // distinct type, so a reordering would fail to compile rather than silently swap
            // values. One call here makes three dependency lookups followed by one module call.
            return module.provideLaunchPresenter(session!!.get(), api!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies LoginPresenter from seven collaborators, the largest set in this module: Api,
     * Session, UriHelper, the EPS type, ImcCookieManager, RxUtils and ConfigsRepository.
     */
    class ProvideLoginPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<LoginPresenter>("com.vellania.imc.mvp.presenters.LoginPresenter", false, "com.vellania.imc.di.PresentersModule", "provideLoginPresenter") {
        private var api: Binding<Api>? = null
        private var session: Binding<Session>? = null
        private var uriHelper: Binding<UriHelper>? = null
        private var eps: Binding<EPS>? = null
        private var cookieManager: Binding<ImcCookieManager>? = null
        private var rxUtils: Binding<RxUtils>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * The request order matches the field order and get's argument order. The linker resolves
         * requests by key string, so the order of these seven calls only affects readability.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            session = linker.requestBinding("com.vellania.imc.api.Session", PresentersModule::class.java, javaClass.classLoader) as Binding<Session>?
            uriHelper = linker.requestBinding("com.vellania.imc.mvp.other.UriHelper", PresentersModule::class.java, javaClass.classLoader) as Binding<UriHelper>?
            eps = linker.requestBinding("com.zalmeto.epsintegration.EPS", PresentersModule::class.java, javaClass.classLoader) as Binding<EPS>?
            cookieManager = linker.requestBinding("com.vellania.imc.api.ImcCookieManager", PresentersModule::class.java, javaClass.classLoader) as Binding<ImcCookieManager>?
            rxUtils = linker.requestBinding("com.vellania.imc.mvp.other.RxUtils", PresentersModule::class.java, javaClass.classLoader) as Binding<RxUtils>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        /**
         * Lists every binding that get reads. A collaborator added to get without also being added
         * here would hide that edge from Dagger's graph validation.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(session!!)
            getBindings.add(uriHelper!!)
            getBindings.add(eps!!)
            getBindings.add(cookieManager!!)
            getBindings.add(rxUtils!!)
            getBindings.add(repo!!)
        }

        /**
         * For a graph that binds all seven keys, one call performs seven get() calls on the
         * dependency bindings, in argument order, before provideLoginPresenter runs. Any of those
         * bindings that is not a singleton builds a fresh object during this call.
         */
        override fun get(): LoginPresenter {
            return module.provideLoginPresenter(api!!.get(), session!!.get(), uriHelper!!.get(), eps!!.get(), cookieManager!!.get(), rxUtils!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies MainWebActivityPresenter through provideMainActivityPresenter. The key is the
     * presenter's class name, not the method name, and only the key is matched against injection
     * sites, so here the two names legitimately differ.
     */
    class ProvideMainActivityPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<MainWebActivityPresenter>("com.vellania.imc.mvp.presenters.MainWebActivityPresenter", false, "com.vellania.imc.di.PresentersModule", "provideMainActivityPresenter") {
        private var api: Binding<Api>? = null
        private var session: Binding<Session>? = null
        private var rxUtils: Binding<RxUtils>? = null
        private var uriHelper: Binding<UriHelper>? = null
        private var eps: Binding<EPS>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Six requests: the Login set without ImcCookieManager. The rest are requested in a
         * different order than in the Login adapter, which does not matter because each request is
         * matched by key.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            session = linker.requestBinding("com.vellania.imc.api.Session", PresentersModule::class.java, javaClass.classLoader) as Binding<Session>?
            rxUtils = linker.requestBinding("com.vellania.imc.mvp.other.RxUtils", PresentersModule::class.java, javaClass.classLoader) as Binding<RxUtils>?
            uriHelper = linker.requestBinding("com.vellania.imc.mvp.other.UriHelper", PresentersModule::class.java, javaClass.classLoader) as Binding<UriHelper>?
            eps = linker.requestBinding("com.zalmeto.epsintegration.EPS", PresentersModule::class.java, javaClass.classLoader) as Binding<EPS>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        /**
         * Lists the same six bindings that attach requested, so validation sees every collaborator
         * that get will read.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(session!!)
            getBindings.add(rxUtils!!)
            getBindings.add(uriHelper!!)
            getBindings.add(eps!!)
            getBindings.add(repo!!)
        }

        /**
         * Argument order follows provideMainActivityPresenter, with RxUtils before UriHelper. The
         * Login adapter's call has them the other way round, so each call must be checked against
         * its own module method.
         */
        override fun get(): MainWebActivityPresenter {
            return module.provideMainActivityPresenter(api!!.get(), session!!.get(), rxUtils!!.get(), uriHelper!!.get(), eps!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies WebActivityPresenter from Api, Session, RxUtils, UriHelper and ConfigsRepository.
     * It needs neither EPS nor the cookie manager.
     */
    class ProvideWebActivityPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<WebActivityPresenter>("com.vellania.imc.mvp.presenters.WebActivityPresenter", false, "com.vellania.imc.di.PresentersModule", "provideWebActivityPresenter") {
        private var api: Binding<Api>? = null
        private var session: Binding<Session>? = null
        private var rxUtils: Binding<RxUtils>? = null
        private var uriHelper: Binding<UriHelper>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * If the graph binds no RxUtils, for example, linking fails on that key and names
         * PresentersModule as the requester, before any WebActivityPresenter is built.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            session = linker.requestBinding("com.vellania.imc.api.Session", PresentersModule::class.java, javaClass.classLoader) as Binding<Session>?
            rxUtils = linker.requestBinding("com.vellania.imc.mvp.other.RxUtils", PresentersModule::class.java, javaClass.classLoader) as Binding<RxUtils>?
            uriHelper = linker.requestBinding("com.vellania.imc.mvp.other.UriHelper", PresentersModule::class.java, javaClass.classLoader) as Binding<UriHelper>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        /**
         * Lists the same five bindings as attach, in the same order.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(session!!)
            getBindings.add(rxUtils!!)
            getBindings.add(uriHelper!!)
            getBindings.add(repo!!)
        }

        /**
         * Five lookups and one module call per request. As with every adapter here, the presenter
         * is not cached between calls.
         */
        override fun get(): WebActivityPresenter {
            return module.provideWebActivityPresenter(api!!.get(), session!!.get(), rxUtils!!.get(), uriHelper!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies LoginExtrasWebActivityPresenter from the same five collaborator types as the web
     * adapter, under its own key, so each presenter type resolves independently. Both adapters
     * request equal keys from the same graph, so a Session bound as a singleton, for example,
     * reaches both presenters as one object.
     */
    class ProvideLoginExtrasWebActivityPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<LoginExtrasWebActivityPresenter>("com.vellania.imc.mvp.presenters.LoginExtrasWebActivityPresenter", false, "com.vellania.imc.di.PresentersModule", "provideLoginExtrasWebActivityPresenter") {
        private var api: Binding<Api>? = null
        private var session: Binding<Session>? = null
        private var rxUtils: Binding<RxUtils>? = null
        private var uriHelper: Binding<UriHelper>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Requests the same five keys, in the same order, as the web adapter's attach.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            session = linker.requestBinding("com.vellania.imc.api.Session", PresentersModule::class.java, javaClass.classLoader) as Binding<Session>?
            rxUtils = linker.requestBinding("com.vellania.imc.mvp.other.RxUtils", PresentersModule::class.java, javaClass.classLoader) as Binding<RxUtils>?
            uriHelper = linker.requestBinding("com.vellania.imc.mvp.other.UriHelper", PresentersModule::class.java, javaClass.classLoader) as Binding<UriHelper>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        /**
         * Reports exactly the five requested bindings.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(session!!)
            getBindings.add(rxUtils!!)
            getBindings.add(uriHelper!!)
            getBindings.add(repo!!)
        }

        /**
         * The arguments go to provideLoginExtrasWebActivityPresenter in its parameter order: Api,
         * Session, RxUtils, UriHelper, ConfigsRepository.
         */
        override fun get(): LoginExtrasWebActivityPresenter {
            return module.provideLoginExtrasWebActivityPresenter(api!!.get(), session!!.get(), rxUtils!!.get(), uriHelper!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies AlertMapActivityPresenter through provideMapActivityPresenter. It requests no
     * Session, only Api, UriHelper and ConfigsRepository.
     */
    class ProvideMapActivityPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<AlertMapActivityPresenter>("com.vellania.imc.mvp.presenters.AlertMapActivityPresenter", false, "com.vellania.imc.di.PresentersModule", "provideMapActivityPresenter") {
        private var api: Binding<Api>? = null
        private var uriHelper: Binding<UriHelper>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Three keys. Neither Session nor the EPS type is requested, so a graph lacking them can
         * still link this binding.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            uriHelper = linker.requestBinding("com.vellania.imc.mvp.other.UriHelper", PresentersModule::class.java, javaClass.classLoader) as Binding<UriHelper>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(uriHelper!!)
            getBindings.add(repo!!)
        }

        /**
         * Three lookups, then provideMapActivityPresenter.
         */
        override fun get(): AlertMapActivityPresenter {
            return module.provideMapActivityPresenter(api!!.get(), uriHelper!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies EnrollmentPresenter from Api, Session and ConfigsRepository, the same three types
     * as the launch adapter but in a different argument order.
     */
    class ProvideEnrollmentPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<EnrollmentPresenter>("com.vellania.imc.mvp.presenters.EnrollmentPresenter", false, "com.vellania.imc.di.PresentersModule", "provideEnrollmentPresenter") {
        private var api: Binding<Api>? = null
        private var session: Binding<Session>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Requests Api, Session and ConfigsRepository.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            session = linker.requestBinding("com.vellania.imc.api.Session", PresentersModule::class.java, javaClass.classLoader) as Binding<Session>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(session!!)
            getBindings.add(repo!!)
        }

        /**
         * Api comes first here, while the launch adapter passes Session first; each order follows
         * its own module method.
         */
        override fun get(): EnrollmentPresenter {
            return module.provideEnrollmentPresenter(api!!.get(), session!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies EnrollmentLegalDocPresenter from only Api and ConfigsRepository. The validation,
     * product, prepay, passive-auth, promo-code, monitored-location and PDF adapters below repeat
     * this two-dependency pattern.
     */
    class ProvideEnrollmentLegalDocPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<EnrollmentLegalDocPresenter>("com.vellania.imc.mvp.presenters.EnrollmentLegalDocPresenter", false, "com.vellania.imc.di.PresentersModule", "provideEnrollmentLegalDocPresenter") {
        private var api: Binding<Api>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Two requests; nothing else has to be bound for this presenter to link.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(repo!!)
        }

        /**
         * Two lookups, then provideEnrollmentLegalDocPresenter.
         */
        override fun get(): EnrollmentLegalDocPresenter {
            return module.provideEnrollmentLegalDocPresenter(api!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies CreditHealthInterimPresenter. The EPS key is the fully qualified type from the
     * com.zalmeto.epsintegration package and must be bound by some module in the same graph.
     */
    class ProvideCreditHealthInterimPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<CreditHealthInterimPresenter>("com.vellania.imc.mvp.presenters.CreditHealthInterimPresenter", false, "com.vellania.imc.di.PresentersModule", "provideCreditHealthInterimPresenter") {
        /**
         * Holds three bindings: Api, the EPS type and ConfigsRepository. No Session is requested,
         * so this presenter is built without one.
         */
        private var api: Binding<Api>? = null
        private var eps: Binding<EPS>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * The EPS request sits between Api and ConfigsRepository, matching the field order and the
         * argument order in get.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            eps = linker.requestBinding("com.zalmeto.epsintegration.EPS", PresentersModule::class.java, javaClass.classLoader) as Binding<EPS>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        /**
         * Reports all three, so a graph without an EPS binding fails validation on that edge.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(eps!!)
            getBindings.add(repo!!)
        }

        /**
         * Three lookups, then provideCreditHealthInterimPresenter.
         */
        override fun get(): CreditHealthInterimPresenter {
            return module.provideCreditHealthInterimPresenter(api!!.get(), eps!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies ValidationPresenter from Api and ConfigsRepository.
     */
    class ProvideValidationPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<ValidationPresenter>("com.vellania.imc.mvp.presenters.ValidationPresenter", false, "com.vellania.imc.di.PresentersModule", "provideValidationPresenter") {
        private var api: Binding<Api>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Requests the same two keys as the legal-document adapter.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(repo!!)
        }

        /**
         * Each call builds a new result through provideValidationPresenter; the binding does not
         * cache it.
         */
        override fun get(): ValidationPresenter {
            return module.provideValidationPresenter(api!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies ProductSelectionPresenter. The method-name string repeats the module method's
     * spelling, provideProductSelectionPresnter, which get also calls directly. Renaming that
     * method means changing both the call and this string, and the string is not checked by the
     * compiler.
     */
    class ProvideProductSelectionPresnterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<ProductSelectionPresenter>("com.vellania.imc.mvp.presenters.ProductSelectionPresenter", false, "com.vellania.imc.di.PresentersModule", "provideProductSelectionPresnter") {
        private var api: Binding<Api>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Requests Api and ConfigsRepository.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(repo!!)
        }

        /**
         * Two lookups, then the module method with the spelling given in the constructor.
         */
        override fun get(): ProductSelectionPresenter {
            return module.provideProductSelectionPresnter(api!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies ProductDetailPresenter from Api and ConfigsRepository.
     */
    class ProvideProductDetailPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<ProductDetailPresenter>("com.vellania.imc.mvp.presenters.ProductDetailPresenter", false, "com.vellania.imc.di.PresentersModule", "provideProductDetailPresenter") {
        private var api: Binding<Api>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Requests the same two keys as the product-selection adapter.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(repo!!)
        }

        /**
         * Two lookups, then provideProductDetailPresenter.
         */
        override fun get(): ProductDetailPresenter {
            return module.provideProductDetailPresenter(api!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies ForcedUpgradePresenter with no collaborators. It overrides neither attach nor
     * getDependencies, so it requests no bindings and reports no edges, and get does not depend on
     * linking having run.
     */
    class ProvideForcedUpgradePresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<ForcedUpgradePresenter>("com.vellania.imc.mvp.presenters.ForcedUpgradePresenter", false, "com.vellania.imc.di.PresentersModule", "provideForcedUpgradePresenter") {

        /**
         * Still marked as a library binding, so it is not reported as unused even though it has no
         * dependencies.
         */
        init {
            setLibrary(true)
        }

        /**
         * The only get here with no !! reads, so it cannot throw for lack of attach.
         */
        override fun get(): ForcedUpgradePresenter {
            return module.provideForcedUpgradePresenter()
        }
    }

    /**
     * Supplies EnrollmentQuestionsPresenter through provideEnrollmentQuestionPresenter. The key is
     * the plural class name and the method name is singular; only the key must match injection
     * sites.
     */
    class ProvideEnrollmentQuestionPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<EnrollmentQuestionsPresenter>("com.vellania.imc.mvp.presenters.EnrollmentQuestionsPresenter", false, "com.vellania.imc.di.PresentersModule", "provideEnrollmentQuestionPresenter") {
        private var api: Binding<Api>? = null
        private var session: Binding<Session>? = null
        private var repo: Binding<ConfigsRepository>? = null
        /**
         * Declared after repo, but attach requests EPS before ConfigsRepository and get passes it
         * before. Field order has no effect; only get's argument order must match the module
         * method.
         */
        private var eps: Binding<EPS>? = null

        init {
            setLibrary(true)
        }

        /**
         * Four requests: Api, Session, the EPS type, then ConfigsRepository.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            session = linker.requestBinding("com.vellania.imc.api.Session", PresentersModule::class.java, javaClass.classLoader) as Binding<Session>?
            eps = linker.requestBinding("com.zalmeto.epsintegration.EPS", PresentersModule::class.java, javaClass.classLoader) as Binding<EPS>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        /**
         * Lists the four bindings in the order that attach requested them.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(session!!)
            getBindings.add(eps!!)
            getBindings.add(repo!!)
        }

        /**
         * Order Api, Session, EPS, ConfigsRepository, as required by
         * provideEnrollmentQuestionPresenter.
         */
        override fun get(): EnrollmentQuestionsPresenter {
            return module.provideEnrollmentQuestionPresenter(api!!.get(), session!!.get(), eps!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies PrepayPresenter through provideDynamicPrepayPresenter. The key is PrepayPresenter,
     * so injection sites ask for that type, not for anything named after the method.
     */
    class ProvideDynamicPrepayPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<PrepayPresenter>("com.vellania.imc.mvp.presenters.PrepayPresenter", false, "com.vellania.imc.di.PresentersModule", "provideDynamicPrepayPresenter") {
        private var api: Binding<Api>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Requests Api and ConfigsRepository.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(repo!!)
        }

        /**
         * Two lookups, then provideDynamicPrepayPresenter.
         */
        override fun get(): PrepayPresenter {
            return module.provideDynamicPrepayPresenter(api!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies PassiveAuthPresenter from Api and ConfigsRepository. It needs no Session.
     */
    class ProvidePassiveAuthPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<PassiveAuthPresenter>("com.vellania.imc.mvp.presenters.PassiveAuthPresenter", false, "com.vellania.imc.di.PresentersModule", "providePassiveAuthPresenter") {
        private var api: Binding<Api>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Requests the same two keys as the prepay adapter.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(repo!!)
        }

        /**
         * Two lookups, then providePassiveAuthPresenter.
         */
        override fun get(): PassiveAuthPresenter {
            return module.providePassiveAuthPresenter(api!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies PhoneVerificationPresenter from Api, Session, the EPS type and ConfigsRepository,
     * the same four-type set and order as the enrollment-questions adapter.
     */
    class ProvidePhoneVerificationPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<PhoneVerificationPresenter>("com.vellania.imc.mvp.presenters.PhoneVerificationPresenter", false, "com.vellania.imc.di.PresentersModule", "providePhoneVerificationPresenter") {
        private var api: Binding<Api>? = null
        private var session: Binding<Session>? = null
        private var eps: Binding<EPS>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Four requests, in the same order as the fields.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            session = linker.requestBinding("com.vellania.imc.api.Session", PresentersModule::class.java, javaClass.classLoader) as Binding<Session>?
            eps = linker.requestBinding("com.zalmeto.epsintegration.EPS", PresentersModule::class.java, javaClass.classLoader) as Binding<EPS>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        /**
         * Reports all four bindings, including EPS.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(session!!)
            getBindings.add(eps!!)
            getBindings.add(repo!!)
        }

        /**
         * Order Api, Session, EPS, ConfigsRepository.
         */
        override fun get(): PhoneVerificationPresenter {
            return module.providePhoneVerificationPresenter(api!!.get(), session!!.get(), eps!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies EnrollmentPinEntryPresenter from Api, the EPS type and ConfigsRepository, the same
     * set as the credit-health adapter. No Session is requested.
     */
    class ProvideEnrollmentPinEntryPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<EnrollmentPinEntryPresenter>("com.vellania.imc.mvp.presenters.EnrollmentPinEntryPresenter", false, "com.vellania.imc.di.PresentersModule", "provideEnrollmentPinEntryPresenter") {
        private var api: Binding<Api>? = null
        private var eps: Binding<EPS>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Three requests.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            eps = linker.requestBinding("com.zalmeto.epsintegration.EPS", PresentersModule::class.java, javaClass.classLoader) as Binding<EPS>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        /**
         * Reports the three requested bindings.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(eps!!)
            getBindings.add(repo!!)
        }

        /**
         * Three lookups, then provideEnrollmentPinEntryPresenter.
         */
        override fun get(): EnrollmentPinEntryPresenter {
            return module.provideEnrollmentPinEntryPresenter(api!!.get(), eps!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies PromoCodePresenter from Api and ConfigsRepository.
     */
    class ProvidePromoCodePresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<PromoCodePresenter>("com.vellania.imc.mvp.presenters.PromoCodePresenter", false, "com.vellania.imc.di.PresentersModule", "providePromoCodePresenter") {
        private var api: Binding<Api>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Requests Api and ConfigsRepository.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(repo!!)
        }

        /**
         * Two lookups, then providePromoCodePresenter.
         */
        override fun get(): PromoCodePresenter {
            return module.providePromoCodePresenter(api!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies ProfilePresenter from six collaborators. It is the only adapter here that also
     * needs the platform Application object.
     */
    class ProvideProfilePresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<ProfilePresenter>("com.vellania.imc.mvp.presenters.profile.ProfilePresenter", false, "com.vellania.imc.di.PresentersModule", "provideProfilePresenter") {
        private var api: Binding<Api>? = null
        private var session: Binding<Session>? = null
        private var eps: Binding<EPS>? = null
        private var rxUtils: Binding<RxUtils>? = null
        /**
         * Bound under the platform key android.app.Application, which some other module in the
         * graph has to provide. No adapter in this class does.
         */
        private var app: Binding<Application>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Six requests, ending with Application and then ConfigsRepository, the same order get
         * uses.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            session = linker.requestBinding("com.vellania.imc.api.Session", PresentersModule::class.java, javaClass.classLoader) as Binding<Session>?
            eps = linker.requestBinding("com.zalmeto.epsintegration.EPS", PresentersModule::class.java, javaClass.classLoader) as Binding<EPS>?
            rxUtils = linker.requestBinding("com.vellania.imc.mvp.other.RxUtils", PresentersModule::class.java, javaClass.classLoader) as Binding<RxUtils>?
            app = linker.requestBinding("android.app.Application", PresentersModule::class.java, javaClass.classLoader) as Binding<Application>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        /**
         * Reports all six bindings, so a graph without an Application binding fails validation
         * here rather than at first use.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(session!!)
            getBindings.add(eps!!)
            getBindings.add(rxUtils!!)
            getBindings.add(app!!)
            getBindings.add(repo!!)
        }

        /**
         * Six lookups in the order Api, Session, EPS, RxUtils, Application, ConfigsRepository,
         * then provideProfilePresenter.
         */
        override fun get(): ProfilePresenter {
            return module.provideProfilePresenter(api!!.get(), session!!.get(), eps!!.get(), rxUtils!!.get(), app!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies PrivacyLegalPresenter from Api, Session, the EPS type and ConfigsRepository.
     */
    class ProvidePrivacyLegalPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<PrivacyLegalPresenter>("com.vellania.imc.mvp.presenters.profile.PrivacyLegalPresenter", false, "com.vellania.imc.di.PresentersModule", "providePrivacyLegalPresenter") {
        private var api: Binding<Api>? = null
        private var session: Binding<Session>? = null
        private var eps: Binding<EPS>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Four requests, with Session before EPS.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            session = linker.requestBinding("com.vellania.imc.api.Session", PresentersModule::class.java, javaClass.classLoader) as Binding<Session>?
            eps = linker.requestBinding("com.zalmeto.epsintegration.EPS", PresentersModule::class.java, javaClass.classLoader) as Binding<EPS>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        /**
         * Reports the four bindings in the same order as attach.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(session!!)
            getBindings.add(eps!!)
            getBindings.add(repo!!)
        }

        /**
         * Four lookups, then providePrivacyLegalPresenter.
         */
        override fun get(): PrivacyLegalPresenter {
            return module.providePrivacyLegalPresenter(api!!.get(), session!!.get(), eps!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies SupportPresenter from Api, ConfigsRepository and the EPS type. No Session is
     * requested.
     */
    class ProvideSupportPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<SupportPresenter>("com.vellania.imc.mvp.presenters.profile.SupportPresenter", false, "com.vellania.imc.di.PresentersModule", "provideSupportPresenter") {
        private var api: Binding<Api>? = null
        private var repo: Binding<ConfigsRepository>? = null
        private var eps: Binding<EPS>? = null

        init {
            setLibrary(true)
        }

        /**
         * Here ConfigsRepository is requested before EPS, unlike the other three-dependency
         * adapters that use EPS.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
            eps = linker.requestBinding("com.zalmeto.epsintegration.EPS", PresentersModule::class.java, javaClass.classLoader) as Binding<EPS>?
        }

        /**
         * Reports the three bindings in the same order as attach.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(repo!!)
            getBindings.add(eps!!)
        }

        /**
         * ConfigsRepository is passed second and EPS third, following provideSupportPresenter's
         * signature; the credit-health and pin-entry calls use the opposite order.
         */
        override fun get(): SupportPresenter {
            return module.provideSupportPresenter(api!!.get(), repo!!.get(), eps!!.get())
        }
    }

    /**
     * Supplies MonitoredLocationPresenter from Api and ConfigsRepository.
     */
    class ProvideMonitoredLocationPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<MonitoredLocationPresenter>("com.vellania.imc.mvp.presenters.profile.MonitoredLocationPresenter", false, "com.vellania.imc.di.PresentersModule", "provideMonitoredLocationPresenter") {
        private var api: Binding<Api>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Requests Api and ConfigsRepository.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(repo!!)
        }

        /**
         * Two lookups, then provideMonitoredLocationPresenter.
         */
        override fun get(): MonitoredLocationPresenter {
            return module.provideMonitoredLocationPresenter(api!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies MonitoredLocationDetailPresenter, with the same two dependencies as the list
     * adapter above, under its own key.
     */
    class ProvideMonitoredLocationDetailPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<MonitoredLocationDetailPresenter>("com.vellania.imc.mvp.presenters.profile.MonitoredLocationDetailPresenter", false, "com.vellania.imc.di.PresentersModule", "provideMonitoredLocationDetailPresenter") {
        private var api: Binding<Api>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Requests the same two keys as the monitored-location adapter.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(repo!!)
        }

        /**
         * Two lookups, then provideMonitoredLocationDetailPresenter.
         */
        override fun get(): MonitoredLocationDetailPresenter {
            return module.provideMonitoredLocationDetailPresenter(api!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies PdfViewerPresenter. Its key is in the base presenters package, not the profile one,
     * even though it is registered among the profile presenters in getBindings.
     */
    class ProvidePdfViewerPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<PdfViewerPresenter>("com.vellania.imc.mvp.presenters.PdfViewerPresenter", false, "com.vellania.imc.di.PresentersModule", "providePdfViewerPresenter") {
        private var api: Binding<Api>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Requests Api and ConfigsRepository.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(repo!!)
        }

        /**
         * Two lookups, then providePdfViewerPresenter.
         */
        override fun get(): PdfViewerPresenter {
            return module.providePdfViewerPresenter(api!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies SettingsPresenter from Api, Session and ConfigsRepository.
     */
    class ProvideSettingsPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<SettingsPresenter>("com.vellania.imc.mvp.presenters.profile.SettingsPresenter", false, "com.vellania.imc.di.PresentersModule", "provideSettingsPresenter") {
        private var api: Binding<Api>? = null
        private var session: Binding<Session>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Three requests; EPS is not among them.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            session = linker.requestBinding("com.vellania.imc.api.Session", PresentersModule::class.java, javaClass.classLoader) as Binding<Session>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(session!!)
            getBindings.add(repo!!)
        }

        /**
         * Three lookups, then provideSettingsPresenter.
         */
        override fun get(): SettingsPresenter {
            return module.provideSettingsPresenter(api!!.get(), session!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies ChildFamilyPresenter from Api, the EPS type and ConfigsRepository.
     */
    class ProvideChildFamilyPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<ChildFamilyPresenter>("com.vellania.imc.mvp.presenters.profile.ChildFamilyPresenter", false, "com.vellania.imc.di.PresentersModule", "provideChildFamilyPresenter") {
        private var api: Binding<Api>? = null
        private var eps: Binding<EPS>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Three requests, with EPS in the middle.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            eps = linker.requestBinding("com.zalmeto.epsintegration.EPS", PresentersModule::class.java, javaClass.classLoader) as Binding<EPS>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(eps!!)
            getBindings.add(repo!!)
        }

        /**
         * Three lookups, then provideChildFamilyPresenter.
         */
        override fun get(): ChildFamilyPresenter {
            return module.provideChildFamilyPresenter(api!!.get(), eps!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies PlanTypePresenter from Api, Session and ConfigsRepository, the same set and order
     * as the settings adapter.
     */
    class ProvidePlanTypePresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<PlanTypePresenter>("com.vellania.imc.mvp.presenters.profile.PlanTypePresenter", false, "com.vellania.imc.di.PresentersModule", "providePlanTypePresenter") {
        private var api: Binding<Api>? = null
        private var session: Binding<Session>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Three requests.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            session = linker.requestBinding("com.vellania.imc.api.Session", PresentersModule::class.java, javaClass.classLoader) as Binding<Session>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(session!!)
            getBindings.add(repo!!)
        }

        /**
         * Three lookups, then providePlanTypePresenter.
         */
        override fun get(): PlanTypePresenter {
            return module.providePlanTypePresenter(api!!.get(), session!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies EditPersonalInfoPresenter from Api, Session, the EPS type and ConfigsRepository.
     */
    class ProvideEditPersonalInfoPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<EditPersonalInfoPresenter>("com.vellania.imc.mvp.presenters.profile.EditPersonalInfoPresenter", false, "com.vellania.imc.di.PresentersModule", "provideEditPersonalInfoPresenter") {
        private var api: Binding<Api>? = null
        private var session: Binding<Session>? = null
        private var eps: Binding<EPS>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Four requests, with Session before EPS.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            session = linker.requestBinding("com.vellania.imc.api.Session", PresentersModule::class.java, javaClass.classLoader) as Binding<Session>?
            eps = linker.requestBinding("com.zalmeto.epsintegration.EPS", PresentersModule::class.java, javaClass.classLoader) as Binding<EPS>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(session!!)
            getBindings.add(eps!!)
            getBindings.add(repo!!)
        }

        /**
         * Four lookups, then provideEditPersonalInfoPresenter.
         */
        override fun get(): EditPersonalInfoPresenter {
            return module.provideEditPersonalInfoPresenter(api!!.get(), session!!.get(), eps!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies LockUnlockPresenter from Api, the EPS type, Session and ConfigsRepository. From
     * here to the end of the class, each adapter places EPS before Session.
     */
    class ProvideLockUnlockPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<LockUnlockPresenter>("com.vellania.imc.mvp.presenters.LockUnlockPresenter", false, "com.vellania.imc.di.PresentersModule", "provideLockUnlockPresenter") {
        private var api: Binding<Api>? = null
        private var session: Binding<Session>? = null
        private var eps: Binding<EPS>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * EPS is requested before Session here, although the fields declare Session first. Only
         * get's argument order is tied to the module method.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            eps = linker.requestBinding("com.zalmeto.epsintegration.EPS", PresentersModule::class.java, javaClass.classLoader) as Binding<EPS>?
            session = linker.requestBinding("com.vellania.imc.api.Session", PresentersModule::class.java, javaClass.classLoader) as Binding<Session>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        /**
         * Reports the four bindings, with EPS before Session.
         */
        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(eps!!)
            getBindings.add(session!!)
            getBindings.add(repo!!)
        }

        /**
         * Order Api, EPS, Session, ConfigsRepository. Swapping EPS and Session would not compile,
         * because the parameter types differ.
         */
        override fun get(): LockUnlockPresenter {
            return module.provideLockUnlockPresenter(api!!.get(), eps!!.get(), session!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies CreditLockFAQPresenter from the same four types, in the same order, as the
     * lock/unlock adapter.
     */
    class ProvideCreditLockFAQPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<CreditLockFAQPresenter>("com.vellania.imc.mvp.presenters.CreditLockFAQPresenter", false, "com.vellania.imc.di.PresentersModule", "provideCreditLockFAQPresenter") {
        private var api: Binding<Api>? = null
        private var session: Binding<Session>? = null
        private var eps: Binding<EPS>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Four requests, with EPS before Session.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            eps = linker.requestBinding("com.zalmeto.epsintegration.EPS", PresentersModule::class.java, javaClass.classLoader) as Binding<EPS>?
            session = linker.requestBinding("com.vellania.imc.api.Session", PresentersModule::class.java, javaClass.classLoader) as Binding<Session>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(eps!!)
            getBindings.add(session!!)
            getBindings.add(repo!!)
        }

        /**
         * Four lookups, then provideCreditLockFAQPresenter.
         */
        override fun get(): CreditLockFAQPresenter {
            return module.provideCreditLockFAQPresenter(api!!.get(), eps!!.get(), session!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies DigitalPrivacyLandingPresenter through providePrivacyLandingPresenter. The key
     * carries the DigitalPrivacy prefix and the method name does not.
     */
    class ProvidePrivacyLandingPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<DigitalPrivacyLandingPresenter>("com.vellania.imc.mvp.presenters.DigitalPrivacyLandingPresenter", false, "com.vellania.imc.di.PresentersModule", "providePrivacyLandingPresenter") {
        private var api: Binding<Api>? = null
        private var session: Binding<Session>? = null
        private var eps: Binding<EPS>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Four requests, with EPS before Session.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            eps = linker.requestBinding("com.zalmeto.epsintegration.EPS", PresentersModule::class.java, javaClass.classLoader) as Binding<EPS>?
            session = linker.requestBinding("com.vellania.imc.api.Session", PresentersModule::class.java, javaClass.classLoader) as Binding<Session>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(eps!!)
            getBindings.add(session!!)
            getBindings.add(repo!!)
        }

        /**
         * Four lookups, then providePrivacyLandingPresenter.
         */
        override fun get(): DigitalPrivacyLandingPresenter {
            return module.providePrivacyLandingPresenter(api!!.get(), eps!!.get(), session!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies DigitalPrivacyDevicesPresenter through providePrivacyDevicesPresenter, with the
     * same four dependencies as the landing adapter.
     */
    class ProvidePrivacyDevicesPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<DigitalPrivacyDevicesPresenter>("com.vellania.imc.mvp.presenters.DigitalPrivacyDevicesPresenter", false, "com.vellania.imc.di.PresentersModule", "providePrivacyDevicesPresenter") {
        private var api: Binding<Api>? = null
        private var session: Binding<Session>? = null
        private var eps: Binding<EPS>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Four requests, in the same order as the landing adapter's.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            eps = linker.requestBinding("com.zalmeto.epsintegration.EPS", PresentersModule::class.java, javaClass.classLoader) as Binding<EPS>?
            session = linker.requestBinding("com.vellania.imc.api.Session", PresentersModule::class.java, javaClass.classLoader) as Binding<Session>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(eps!!)
            getBindings.add(session!!)
            getBindings.add(repo!!)
        }

        /**
         * Four lookups, then providePrivacyDevicesPresenter.
         */
        override fun get(): DigitalPrivacyDevicesPresenter {
            return module.providePrivacyDevicesPresenter(api!!.get(), eps!!.get(), session!!.get(), repo!!.get())
        }
    }

    /**
     * Supplies DigitalPrivacyFAQPresenter through providePrivacyFaqPresenter. The key spells FAQ
     * in capitals, as the class name does, and that spelling is what injection sites must use.
     */
    class ProvidePrivacyFaqPresenterProvidesAdapter(private val module: PresentersModule) : ProvidesBinding<DigitalPrivacyFAQPresenter>("com.vellania.imc.mvp.presenters.DigitalPrivacyFAQPresenter", false, "com.vellania.imc.di.PresentersModule", "providePrivacyFaqPresenter") {
        private var api: Binding<Api>? = null
        private var session: Binding<Session>? = null
        private var eps: Binding<EPS>? = null
        private var repo: Binding<ConfigsRepository>? = null

        init {
            setLibrary(true)
        }

        /**
         * Four requests, with EPS before Session.
         */
        override fun attach(linker: Linker) {
            api = linker.requestBinding("com.vellania.imc.api.Api", PresentersModule::class.java, javaClass.classLoader) as Binding<Api>?
            eps = linker.requestBinding("com.zalmeto.epsintegration.EPS", PresentersModule::class.java, javaClass.classLoader) as Binding<EPS>?
            session = linker.requestBinding("com.vellania.imc.api.Session", PresentersModule::class.java, javaClass.classLoader) as Binding<Session>?
            repo = linker.requestBinding("com.vellania.imc.data.source.ConfigsRepository", PresentersModule::class.java, javaClass.classLoader) as Binding<ConfigsRepository>?
        }

        override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
            getBindings.add(api!!)
            getBindings.add(eps!!)
            getBindings.add(session!!)
            getBindings.add(repo!!)
        }

        /**
         * Four lookups, then providePrivacyFaqPresenter.
         */
        override fun get(): DigitalPrivacyFAQPresenter {
            return module.providePrivacyFaqPresenter(api!!.get(), eps!!.get(), session!!.get(), repo!!.get())
        }
    }

    /**
     * Creates the module instance that the base adapter uses when only the module class is known.
     * Every binding built in getBindings then shares that one instance.
     */
    override fun newModule(): PresentersModule {
        return PresentersModule()
    }

    /**
     * Called with the module instance while the graph's bindings are collected. Each key here must
     * equal the key that the adapter passes to its ProvidesBinding constructor, or an injection
     * site asking for that presenter would not find it. Dagger rejects a second contribution of
     * the same key unless the module declares overrides, and this adapter passes false for
     * overrides.
     */
    override fun getBindings(map: BindingsGroup, module: PresentersModule) {
        // Each adapter gets the shared module, so every presenter the module builds comes from the
        // same PresentersModule object.
        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.LaunchPresenter", ProvideLaunchPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.LoginPresenter", ProvideLoginPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.MainWebActivityPresenter", ProvideMainActivityPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.WebActivityPresenter", ProvideWebActivityPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.LoginExtrasWebActivityPresenter", ProvideLoginExtrasWebActivityPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.AlertMapActivityPresenter", ProvideMapActivityPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.EnrollmentPresenter", ProvideEnrollmentPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.EnrollmentLegalDocPresenter", ProvideEnrollmentLegalDocPresenterProvidesAdapter(module))

        // The credit-health binding is registered like the others; its EPS dependency is checked
        // only at link time, not here.
        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.CreditHealthInterimPresenter", ProvideCreditHealthInterimPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.ValidationPresenter", ProvideValidationPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.ProductSelectionPresenter", ProvideProductSelectionPresnterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.ProductDetailPresenter", ProvideProductDetailPresenterProvidesAdapter(module))

        // The dependency-free binding is registered the same way as the others.
        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.ForcedUpgradePresenter", ProvideForcedUpgradePresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.EnrollmentQuestionsPresenter", ProvideEnrollmentQuestionPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.PrepayPresenter", ProvideDynamicPrepayPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.PassiveAuthPresenter", ProvidePassiveAuthPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.PhoneVerificationPresenter", ProvidePhoneVerificationPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.EnrollmentPinEntryPresenter", ProvideEnrollmentPinEntryPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.PromoCodePresenter", ProvidePromoCodePresenterProvidesAdapter(module))

        // From here the keys are in the profile sub-package. A key's package must match the
        // presenter's real package, because the key is the full class name.
        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.profile.ProfilePresenter", ProvideProfilePresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.profile.PrivacyLegalPresenter", ProvidePrivacyLegalPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.profile.SupportPresenter", ProvideSupportPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.profile.MonitoredLocationPresenter", ProvideMonitoredLocationPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.profile.MonitoredLocationDetailPresenter", ProvideMonitoredLocationDetailPresenterProvidesAdapter(module))

        // This key is in the base package even though it sits among the profile registrations.
        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.PdfViewerPresenter", ProvidePdfViewerPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.profile.SettingsPresenter", ProvideSettingsPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.profile.ChildFamilyPresenter", ProvideChildFamilyPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.profile.PlanTypePresenter", ProvidePlanTypePresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.profile.EditPersonalInfoPresenter", ProvideEditPersonalInfoPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.LockUnlockPresenter", ProvideLockUnlockPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.CreditLockFAQPresenter", ProvideCreditLockFAQPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.DigitalPrivacyLandingPresenter", ProvidePrivacyLandingPresenterProvidesAdapter(module))

        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.DigitalPrivacyDevicesPresenter", ProvidePrivacyDevicesPresenterProvidesAdapter(module))

        // Last registration. Each nested adapter class is registered once in this method.
        map.contributeProvidesBinding("com.vellania.imc.mvp.presenters.DigitalPrivacyFAQPresenter", ProvidePrivacyFaqPresenterProvidesAdapter(module))
    }

    /**
     * Holds the static arrays passed to the ModuleAdapter constructor. They are initialised when
     * the class loads, before any adapter instance is created.
     */
    companion object {

        /**
         * Each entry is a members-injection key: an activity class name prefixed with members/.
         * Dagger 1 lets graph.inject link only listed entry points, so injecting an activity
         * missing from this list fails with a no-inject-registered error. The list does not map
         * one-to-one to the adapters; for example, BundleDetailsPopupActivity and
         * MissingItemsActivity match no presenter key above.
         */
        private val INJECTS = arrayOf("members/com.vellania.imc.activities.LaunchActivity", "members/com.vellania.imc.activities.LoginActivity", "members/com.vellania.imc.activities.MainWebActivity", "members/com.vellania.imc.activities.WebActivity", "members/com.vellania.imc.activities.LoginExtrasWebActivity", "members/com.vellania.imc.activities.AlertGoogleMapActivity", "members/com.vellania.imc.activities.CreditHealthInterimActivity", "members/com.vellania.imc.activities.EnrollmentActivity", "members/com.vellania.imc.activities.EnrollmentLegalDocActivity", "members/com.vellania.imc.activities.ProductSelectionActivity", "members/com.vellania.imc.activities.BundleDetailsPopupActivity", "members/com.vellania.imc.activities.ForcedUpgradeActivity", "members/com.vellania.imc.activities.EnrollmentQuestionsActivity", "members/com.vellania.imc.activities.PrepayActivity", "members/com.vellania.imc.activities.MemberValidationActivity", "members/com.vellania.imc.activities.PassiveAuthActivity", "members/com.vellania.imc.activities.PromoCodeActivity", "members/com.vellania.imc.activities.PhoneVerificationActivity", "members/com.vellania.imc.activities.profile.ProfileActivity", "members/com.vellania.imc.activities.profile.SupportActivity", "members/com.vellania.imc.activities.profile.SettingsActivity", "members/com.vellania.imc.activities.profile.MissingItemsActivity", "members/com.vellania.imc.activities.profile.ChildFamilyActivity", "members/com.vellania.imc.activities.profile.MonitoredLocationActivity", "members/com.vellania.imc.activities.profile.PlanTypeActivity", "members/com.vellania.imc.activities.profile.MonitoredLocationDetailActivity", "members/com.vellania.imc.activities.PdfViewerActivity", "members/com.vellania.imc.activities.profile.EditPersonalInfoActivity", "members/com.vellania.imc.activities.profile.PrivacyLegalActivity", "members/com.vellania.imc.activities.lockUnlock.LockUnlockActivity", "members/com.vellania.imc.activities.lockUnlock.CreditLockFAQActivity", "members/com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyLandingActivity", "members/com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyDevicesActivity", "members/com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyFaqActivity")
        /**
         * An empty array, so this module requests no static-field injection.
         */
        private val STATIC_INJECTIONS = arrayOfNulls<Class<*>>(0)
        /**
         * An empty array, so this module includes no other module. Together with the false
         * complete flag in the constructor, this means Api, Session, EPS, Application and the
         * other collaborators must be bound by sibling modules in the same graph.
         */
        private val INCLUDES = arrayOfNulls<Class<*>>(0)
    }
}
