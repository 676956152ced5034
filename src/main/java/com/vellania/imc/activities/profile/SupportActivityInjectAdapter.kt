/*
 * Provides the Dagger runtime binding for SupportActivity. attach asks the linker for the
 * presenter binding and the ImcBaseActivity member binding. getDependencies reports both as
 * member-injection dependencies. get creates a new activity and injects it. injectMembers sets the
 * presenter and then hands the object to the base class binding.
 */
package com.vellania.imc.activities.profile

import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.mvp.presenters.profile.SupportPresenter

import dagger.internal.Binding
import dagger.internal.Linker

class `SupportActivity$$InjectAdapter` : Binding<SupportActivity>(
        "com.vellania.imc.activities.profile.SupportActivity",
        "members/com.vellania.imc.activities.profile.SupportActivity",
        false,
        SupportActivity::class.java) {
    private lateinit var mPresenter: Binding<SupportPresenter>
    private lateinit var supertype: Binding<ImcBaseActivity>

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        // If the linker returns null here, attach returns before supertype is ever requested.
        mPresenter = linker.requestBinding(
                "com.vellania.imc.mvp.presenters.profile.SupportPresenter",
                SupportActivity::class.java,
                javaClass.classLoader
        ) as Binding<SupportPresenter>? ?: return
        supertype = linker.requestBinding(
                "members/com.vellania.imc.activities.ImcBaseActivity",
                SupportActivity::class.java,
                javaClass.classLoader,
                false,
                true
        ) as Binding<ImcBaseActivity>? ?: return
    }

    /**
     * Nothing is added to getBindings; both dependencies are registered only as member-injection
     * bindings.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>>,
                                 injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(mPresenter)
        injectMembersBindings.add(supertype)
    }

    override fun get() = SupportActivity().also {
        injectMembers(it)
    }

    /**
     * The presenter is assigned first, and then supertype injects the fields declared in
     * ImcBaseActivity.
     */
    override fun injectMembers(`object`: SupportActivity) {
        `object`.mPresenter = mPresenter.get()
        supertype.injectMembers(`object`)
    }
}
