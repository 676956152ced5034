/*
 * Injects LaunchActivity's members through dagger.internal bindings. attach asks the linker for
 * the LaunchPresenter binding and the ImcBaseActivity members binding. getDependencies reports
 * both as member-injection dependencies. injectMembers sets mPresenter and then lets the supertype
 * binding fill the base-class fields. attach must run before the other methods, which dereference
 * both bindings with !!.
 */
package com.vellania.imc.activities

import com.vellania.imc.mvp.presenters.LaunchPresenter
import dagger.internal.Binding
import dagger.internal.Linker

class `LaunchActivity$$InjectAdapter`  : Binding<LaunchActivity>("com.vellania.imc.activities.LaunchActivity", "members/com.vellania.imc.activities.LaunchActivity", false, LaunchActivity::class.java) {
    private var mPresenter: Binding<LaunchPresenter>? = null
    private var supertype: Binding<ImcBaseActivity>? = null

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        mPresenter = linker.requestBinding("com.vellania.imc.mvp.presenters.LaunchPresenter", LaunchActivity::class.java, javaClass.classLoader) as Binding<LaunchPresenter>?
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", LaunchActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>?
    }

    override fun getDependencies(dependencies: MutableSet<Binding<*>>?, injectMembersBindings: MutableSet<Binding<*>>?) {
        // The dependencies set is left untouched; both bindings are reported only as member
        // injections.
        injectMembersBindings!!.add(mPresenter!!)
        injectMembersBindings.add(supertype!!)
    }

    override fun injectMembers(`object`: LaunchActivity) {
        `object`.mPresenter = mPresenter!!.get()
        supertype!!.injectMembers(`object`)
    }

    override fun get(): LaunchActivity {
        // get builds the activity directly and injects it, unlike the system-created instance.
        val result = LaunchActivity()
        injectMembers(result)
        return result
    }

}
