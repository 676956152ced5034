/*
 * Dagger member-injection binding for LoginActivity. attach looks up bindings for LoginPresenter,
 * Session and the ImcBaseActivity members, and getDependencies reports all three. injectMembers
 * then fills the activity's two injected fields before the supertype binding injects the base
 * class members. attach must run first, because the binding fields are lateinit.
 */
package com.vellania.imc.activities

import com.vellania.imc.api.Session
import com.vellania.imc.mvp.presenters.LoginPresenter

import dagger.internal.Binding
import dagger.internal.Linker

class `LoginActivity$$InjectAdapter` : Binding<LoginActivity>("com.vellania.imc.activities.LoginActivity", "members/com.vellania.imc.activities.LoginActivity", false, LoginActivity::class.java) {
    private lateinit var mPresenter: Binding<LoginPresenter>
    private lateinit var mSession: Binding<Session>
    private lateinit var supertype: Binding<ImcBaseActivity>

    override fun attach(linker: Linker) {
        // If requestBinding returns null, attach returns at once and this field and the ones after
        // it stay uninitialized.
        mPresenter = linker.requestBinding("com.vellania.imc.mvp.presenters.LoginPresenter", LoginActivity::class.java, javaClass.classLoader) as Binding<LoginPresenter>? ?: return
        mSession = linker.requestBinding("com.vellania.imc.api.Session", LoginActivity::class.java, javaClass.classLoader) as Binding<Session>? ?: return
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", LoginActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>? ?: return
    }
    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(mPresenter)
        injectMembersBindings.add(mSession)
        injectMembersBindings.add(supertype)
    }

    override fun get(): LoginActivity {
        // Builds the activity with its no-argument constructor and then injects it like an
        // existing instance.
        val result = LoginActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: LoginActivity) {
        `object`.mPresenter = mPresenter.get()
        `object`.mSession = mSession.get()
        supertype.injectMembers(`object`)
    }

}
