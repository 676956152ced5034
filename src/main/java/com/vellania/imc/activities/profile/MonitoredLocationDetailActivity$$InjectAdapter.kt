/*
 * Builds and member-injects MonitoredLocationDetailActivity through the Dagger 1 binding API.
 * attach must run first: it fills the two lateinit bindings that getDependencies, injectMembers
 * and get all read. Injection sets the activity's presenter, then hands the same object to the
 * ImcBaseActivity members binding.
 */
package com.vellania.imc.activities.profile

import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.mvp.presenters.profile.MonitoredLocationDetailPresenter

import dagger.internal.Binding
import dagger.internal.Linker

class `MonitoredLocationDetailActivity$$InjectAdapter`: Binding<MonitoredLocationDetailActivity>(
        "com.vellania.imc.activities.profile.MonitoredLocationDetailActivity",
        "members/com.vellania.imc.activities.profile.MonitoredLocationDetailActivity", false,
        MonitoredLocationDetailActivity::class.java
    ) {
    private lateinit var mPresenter: Binding<MonitoredLocationDetailPresenter>
    private lateinit var supertype: Binding<ImcBaseActivity>

    override fun attach(linker: Linker?) {
        // A null linker or null binding returns early, which leaves this field and supertype
        // uninitialized.
        mPresenter = linker?.requestBinding("com.vellania.imc.mvp.presenters.profile.MonitoredLocationDetailPresenter",
                MonitoredLocationDetailActivity::class.java, javaClass.classLoader) as Binding<MonitoredLocationDetailPresenter>? ?: return
        supertype = linker?.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", MonitoredLocationDetailActivity::class.java,
                javaClass.classLoader, false, true) as Binding<ImcBaseActivity>? ?: return
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>?, injectMembersBindings: MutableSet<Binding<*>>?) {
        // Both are listed as member-injection dependencies, not constructor ones, since get uses a
        // no-argument constructor.
        injectMembersBindings?.add(mPresenter)
        injectMembersBindings?.add(supertype)
    }

    override fun injectMembers(target: MonitoredLocationDetailActivity?) {
        // A null target throws here, before any injection.
        target!!.mPresenter = mPresenter.get()
        supertype.injectMembers(target)
    }

    override fun get(): MonitoredLocationDetailActivity {
        val result = MonitoredLocationDetailActivity()
        injectMembers(result)
        return result
    }
}
