/*
 * Provides members injection for PassiveAuthActivity. attach looks up the presenter binding and
 * the ImcBaseActivity members binding through the linker, and getDependencies reports both.
 * injectMembers sets mPresenter and then hands the object to the supertype binding so base-class
 * fields are injected too. attach must run before get or injectMembers, since both lateinit
 * bindings are only assigned there.
 */
package com.vellania.imc.activities

import com.vellania.imc.mvp.presenters.PassiveAuthPresenter
import dagger.internal.Binding
import dagger.internal.Linker

class `PassiveAuthActivity$$InjectAdapter` : Binding<PassiveAuthActivity>("com.vellania.imc.activities.PassiveAuthActivity", "members/com.vellania.imc.activities.PassiveAuthActivity", false, PassiveAuthActivity::class.java) {
    private lateinit var mPresenter: Binding<PassiveAuthPresenter>
    private lateinit var supertype: Binding<ImcBaseActivity>

    override fun attach(linker: Linker) {
        // A null result from the linker makes the elvis return early, so neither binding, or only
        // the first, is assigned.
        mPresenter = linker.requestBinding("com.vellania.imc.mvp.presenters.PassiveAuthPresenter", PassiveAuthActivity::class.java, javaClass.classLoader) as Binding<PassiveAuthPresenter>? ?: return
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", PassiveAuthActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>? ?: return
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(mPresenter)
        injectMembersBindings.add(supertype)
    }

    override fun get(): PassiveAuthActivity {
        val result = PassiveAuthActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: PassiveAuthActivity) {
        `object`.mPresenter = mPresenter.get()
        supertype.injectMembers(`object`)
    }
}
