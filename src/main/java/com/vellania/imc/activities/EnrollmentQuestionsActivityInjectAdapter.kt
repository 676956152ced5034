/*
 * Dagger 1 binding that builds EnrollmentQuestionsActivity and fills its injected members. attach
 * resolves the presenter binding and the base class's members binding, getDependencies reports
 * both to the graph, and injectMembers sets the presenter and then runs the base class injection.
 * attach must run before get or injectMembers, because both fields are lateinit.
 */
package com.vellania.imc.activities

import com.vellania.imc.mvp.presenters.EnrollmentQuestionsPresenter

import dagger.internal.Binding
import dagger.internal.Linker

// Dagger 1 locates this adapter by its generated class name
class `EnrollmentQuestionsActivity$$InjectAdapter` : Binding<EnrollmentQuestionsActivity>("com.vellania.imc.activities.EnrollmentQuestionsActivity", "members/com.vellania.imc.activities.EnrollmentQuestionsActivity", false, EnrollmentQuestionsActivity::class.java) {
    private lateinit var presenter: Binding<EnrollmentQuestionsPresenter> 
    private lateinit var supertype: Binding<ImcBaseActivity> 

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        // If a binding comes back null, attach returns early and leaves the remaining lateinit
        // fields unset.
        presenter = linker.requestBinding("com.vellania.imc.mvp.presenters.EnrollmentQuestionsPresenter", EnrollmentQuestionsActivity::class.java, javaClass.classLoader) as Binding<EnrollmentQuestionsPresenter>? ?: return
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", EnrollmentQuestionsActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>? ?: return
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(presenter)
        injectMembersBindings.add(supertype)
    }

    override fun get(): EnrollmentQuestionsActivity {
        val result = EnrollmentQuestionsActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: EnrollmentQuestionsActivity) {
        `object`.presenter = presenter.get()
        // Base class members are injected after the presenter, through the supertype binding.
        supertype.injectMembers(`object`)
    }

}
