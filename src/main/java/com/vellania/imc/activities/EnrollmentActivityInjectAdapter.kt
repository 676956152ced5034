/*
 * Dagger's runtime binding that builds an EnrollmentActivity and fills its injected fields. attach
 * must run first, because it asks the Linker for the presenter binding and for the base class's
 * members binding. Until then both fields are null, and the !! calls in the other methods would
 * throw. getDependencies reports both bindings, and injectMembers uses them to set mPresenter and
 * then the inherited fields.
 */
package com.vellania.imc.activities

import com.vellania.imc.mvp.presenters.EnrollmentPresenter
import dagger.internal.Binding
import dagger.internal.Linker

// Dagger locates this adapter by its class name
class `EnrollmentActivity$$InjectAdapter` : Binding<EnrollmentActivity>("com.vellania.imc.activities.EnrollmentActivity", "members/com.vellania.imc.activities.EnrollmentActivity", false, com.vellania.imc.activities.EnrollmentActivity::class.java) {
    private var mPresenter: Binding<EnrollmentPresenter>? = null
    private var supertype: Binding<com.vellania.imc.activities.ImcBaseActivity>? = null

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        mPresenter = linker.requestBinding("com.vellania.imc.mvp.presenters.EnrollmentPresenter", com.vellania.imc.activities.EnrollmentActivity::class.java, javaClass.classLoader) as Binding<EnrollmentPresenter>?
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", com.vellania.imc.activities.EnrollmentActivity::class.java, javaClass.classLoader, false, true) as Binding<com.vellania.imc.activities.ImcBaseActivity>?
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(mPresenter!!)
        injectMembersBindings.add(supertype!!)
    }

    override fun get(): com.vellania.imc.activities.EnrollmentActivity {
        val result = com.vellania.imc.activities.EnrollmentActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: com.vellania.imc.activities.EnrollmentActivity) {
        `object`.mPresenter = mPresenter!!.get()
        // Passes the same instance on, so fields declared in ImcBaseActivity are also injected.
        supertype!!.injectMembers(`object`)
    }
}
