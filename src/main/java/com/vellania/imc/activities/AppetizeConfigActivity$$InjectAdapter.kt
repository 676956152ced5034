/*
 * Supplies AppetizeConfigActivity to Dagger. attach looks up bindings for EPS, Api, Session and
 * the ImcBaseActivity members, getDependencies reports them, and get or injectMembers fills the
 * activity's fields from them. attach must run before the other methods, because each of them
 * dereferences the bindings with !! and throws a NullPointerException while they are still null.
 */
package com.vellania.imc.activities

import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.zalmeto.epsintegration.EPS

import dagger.internal.Binding
import dagger.internal.Linker

// Dagger loads this adapter by its class name
class `AppetizeConfigActivity$$InjectAdapter` :
    Binding<AppetizeConfigActivity?>("com.vellania.imc.activities.AppetizeConfigActivity", "members/com.vellania.imc.activities.AppetizeConfigActivity", false, AppetizeConfigActivity::class.java) {

    private var mApi: Binding<Api>? = null
    private var mEPS: Binding<EPS>? = null
    private var mSession: Binding<Session>? = null
    /**
     * Binding that injects the members declared on ImcBaseActivity, looked up under its members/
     * key.
     */
    private var supertype: Binding<ImcBaseActivity>? = null

    override fun attach(linker: Linker) {
        mEPS = linker.requestBinding(
            "com.zalmeto.epsintegration.EPS", AppetizeConfigActivity::class.java,
            javaClass.classLoader
        ) as Binding<EPS>?
        mApi = linker.requestBinding(
            "com.vellania.imc.api.Api", AppetizeConfigActivity::class.java,
            javaClass.classLoader
        ) as Binding<Api>?
        mSession = linker.requestBinding(
            "com.vellania.imc.api.Session", AppetizeConfigActivity::class.java,
            javaClass.classLoader
        ) as Binding<Session>?
        supertype = linker.requestBinding(
            "members/com.vellania.imc.activities.ImcBaseActivity", AppetizeConfigActivity::class.java,
            javaClass.classLoader, false, true
        ) as Binding<ImcBaseActivity>?
    }

    override fun getDependencies(
        getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>
    ) {
        // Every binding goes into injectMembersBindings, and getBindings is not touched.
        injectMembersBindings.add(mEPS!!)
        injectMembersBindings.add(mApi!!)
        injectMembersBindings.add(mSession!!)
        injectMembersBindings.add(supertype!!)
    }

    override fun get(): AppetizeConfigActivity? {
        val result = AppetizeConfigActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: AppetizeConfigActivity?) {
        `object`!!.mEPS = mEPS!!.get()
        `object`.mApi = mApi!!.get()
        `object`.mSession = mSession!!.get()
        // Runs after the three own fields are set and passes the same object on, so
        // ImcBaseActivity's injected members are filled too.
        supertype!!.injectMembers(`object`)
    }
}
