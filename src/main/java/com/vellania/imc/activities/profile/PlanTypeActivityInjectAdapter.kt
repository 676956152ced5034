/*
 * Dagger 1 binding that creates PlanTypeActivity and fills its injected fields. attach asks the
 * linker for the presenter binding and for ImcBaseActivity's members binding. getDependencies
 * reports both so the graph can be checked. injectMembers sets mPresenter and then lets the
 * supertype binding inject the inherited fields.
 */
package com.vellania.imc.activities.profile

import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.mvp.presenters.profile.PlanTypePresenter

import dagger.internal.Binding
import dagger.internal.Linker

class `PlanTypeActivity$$InjectAdapter` :
    Binding<PlanTypeActivity>("com.vellania.imc.activities.profile.PlanTypeActivity", "members/com.vellania.imc.activities.profile.PlanTypeActivity", false, PlanTypeActivity::class.java) {
    private var mPresenter: Binding<PlanTypePresenter>? = null
    private var supertype: Binding<ImcBaseActivity>? = null

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        // attach must run before get or injectMembers, because both binding fields start null and
        // are later dereferenced with !!.
        mPresenter = linker.requestBinding("com.vellania.imc.mvp.presenters.profile.PlanTypePresenter", PlanTypeActivity::class.java, javaClass.classLoader) as Binding<PlanTypePresenter>?
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", PlanTypeActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>?
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>?, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(mPresenter!!)
        injectMembersBindings.add(supertype!!)
    }

    override fun get(): PlanTypeActivity {
        val result = PlanTypeActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: PlanTypeActivity) {
        // The subclass field is filled first, then the base activity's own members through the
        // supertype binding.
        `object`.mPresenter = mPresenter!!.get()
        supertype!!.injectMembers(`object`)
    }
}
