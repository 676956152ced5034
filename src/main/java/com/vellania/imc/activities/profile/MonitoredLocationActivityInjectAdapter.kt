/*
 * Links MonitoredLocationActivity into Dagger's runtime graph. attach resolves the presenter
 * binding and the ImcBaseActivity members binding. getDependencies exposes both as
 * member-injection dependencies. injectMembers assigns the presenter and then delegates inherited
 * fields to the superclass binding. Both lateinit fields are set only in attach, so it must run
 * before get or injectMembers.
 */
package com.vellania.imc.activities.profile

import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.mvp.presenters.profile.MonitoredLocationPresenter

import dagger.internal.Binding
import dagger.internal.Linker

/**
 * MonitoredLocationActivity$$InjectAdapter
 *
 */
class `MonitoredLocationActivity$$InjectAdapter` : Binding<MonitoredLocationActivity>(
        "com.vellania.imc.activities.profile.MonitoredLocationActivity",
        "members/com.vellania.imc.activities.profile.MonitoredLocationActivity",
        false, MonitoredLocationActivity::class.java) {
    private lateinit var mPresenter: Binding<MonitoredLocationPresenter>
    private lateinit var supertype: Binding<ImcBaseActivity>

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        // If the linker gives null, attach returns at once and supertype is never assigned.
        mPresenter = linker.requestBinding("com.vellania.imc.mvp.presenters.profile.MonitoredLocationPresenter", MonitoredLocationActivity::class.java, javaClass.classLoader) as Binding<MonitoredLocationPresenter>? ?: return
        // Members-only key for the base class, requested as a library binding that need not have
        // injections.
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", MonitoredLocationActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>? ?: return
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(mPresenter)
        injectMembersBindings.add(supertype)
    }

    /**
     * The no-argument constructor is followed by member injection, so the returned instance
     * already holds its presenter.
     */
    override fun get(): MonitoredLocationActivity {
        val result = MonitoredLocationActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: MonitoredLocationActivity) {
        // The presenter is assigned before the inherited members are injected.
        `object`.mPresenter = mPresenter.get()
        supertype.injectMembers(`object`)
    }

}
