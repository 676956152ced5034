/*
 * Dagger 1 style members-injection binding for CreditHealthInterimActivity. attach must run first:
 * it looks up the presenter binding and the ImcBaseActivity members binding, and every other
 * method dereferences these with !!. get builds a new activity and injects it. injectMembers sets
 * the presenter and then lets the base-class binding inject its own members.
 */
package com.vellania.imc.activities

import com.vellania.imc.mvp.presenters.CreditHealthInterimPresenter

import dagger.internal.Binding
import dagger.internal.Linker

/**
 * The first key names the provided type; the second, prefixed with "members/", is the key for
 * members injection.
 */
class `CreditHealthInterimActivity$$InjectAdapter` : Binding<com.vellania.imc.activities.CreditHealthInterimActivity>("com.vellania.imc.activities.CreditHealthInterimActivity", "members/com.vellania.imc.activities.CreditHealthInterimActivity", false, com.vellania.imc.activities.CreditHealthInterimActivity::class.java) {

    private var mPresenter: Binding<CreditHealthInterimPresenter>? = null
    private var supertype : Binding<com.vellania.imc.activities.ImcBaseActivity>? = null

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        // The presenter is requested by its class-name key. The activity class is passed as the
        // requester.
        mPresenter = linker.requestBinding("com.vellania.imc.mvp.presenters.CreditHealthInterimPresenter", com.vellania.imc.activities.CreditHealthInterimActivity::class.java, javaClass.classLoader) as Binding<CreditHealthInterimPresenter>?
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", com.vellania.imc.activities.CreditHealthInterimActivity::class.java, javaClass.classLoader, false, true) as Binding<com.vellania.imc.activities.ImcBaseActivity>?
    }

    /**
     * Both bindings are reported as members-injection dependencies. Neither is reported as a get
     * dependency.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(mPresenter!!)
        injectMembersBindings.add(supertype!!)
    }

    /**
     * Builds the activity with its no-argument constructor and then injects its fields.
     */
    override fun get(): com.vellania.imc.activities.CreditHealthInterimActivity {
        val result = CreditHealthInterimActivity()
        injectMembers(result)
        return result
    }

    /**
     * The subclass field is assigned first; the base-class binding then fills the inherited
     * members on the same object.
     */
    override fun injectMembers(`object`: com.vellania.imc.activities.CreditHealthInterimActivity) {
        `object`.mPresenter = mPresenter!!.get()
        supertype!!.injectMembers(`object`)
    }

}
