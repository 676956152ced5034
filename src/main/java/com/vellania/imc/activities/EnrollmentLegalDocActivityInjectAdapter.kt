/*
 * Dagger 1 style members-injection binding for EnrollmentLegalDocActivity. attach has to run
 * before any other method, because the others use its two bindings through !!. get creates an
 * activity and injects it. injectMembers sets the presenter and then delegates to the
 * ImcBaseActivity members binding for the inherited fields.
 */
package com.vellania.imc.activities

import com.vellania.imc.mvp.presenters.EnrollmentLegalDocPresenter

import dagger.internal.Binding
import dagger.internal.Linker

/**
 * Registered under both the class-name key and the "members/" key for this activity.
 */
class `EnrollmentLegalDocActivity$$InjectAdapter` : Binding<com.vellania.imc.activities.EnrollmentLegalDocActivity>("com.vellania.imc.activities.EnrollmentLegalDocActivity", "members/com.vellania.imc.activities.EnrollmentLegalDocActivity", false, com.vellania.imc.activities.EnrollmentLegalDocActivity::class.java) {

    private var mPresenter: Binding<EnrollmentLegalDocPresenter>? = null
    private var supertype : Binding<com.vellania.imc.activities.ImcBaseActivity>? = null

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        // The base-class binding is requested by its "members/" key, so it injects fields only and
        // does not construct anything.
        mPresenter = linker.requestBinding("com.vellania.imc.mvp.presenters.EnrollmentLegalDocPresenter", EnrollmentLegalDocActivity::class.java, javaClass.classLoader) as Binding<EnrollmentLegalDocPresenter>?
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", EnrollmentLegalDocActivity::class.java, javaClass.classLoader, false, true) as Binding<com.vellania.imc.activities.ImcBaseActivity>?
    }

    /**
     * Both bindings are declared as members-injection dependencies.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(mPresenter!!)
        injectMembersBindings.add(supertype!!)
    }

    override fun get(): com.vellania.imc.activities.EnrollmentLegalDocActivity {
        val result = EnrollmentLegalDocActivity()
        injectMembers(result)
        return result
    }

    /**
     * The subclass field is set first; the base-class binding then fills the inherited fields on
     * the same instance.
     */
    override fun injectMembers(`object`: EnrollmentLegalDocActivity) {
        `object`.mPresenter = mPresenter!!.get()
        supertype!!.injectMembers(`object`)
    }

}
