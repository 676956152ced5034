/*
 * Binds ChildFamilyActivity for Dagger's runtime linker. attach looks up two bindings: the
 * presenter and the members-only binding of ImcBaseActivity. getDependencies reports both as
 * member-injection dependencies. injectMembers sets this class's presenter and then lets the
 * superclass binding fill the inherited fields. attach must have run before get or injectMembers,
 * because both lateinit fields are assigned only there.
 */
package com.vellania.imc.activities.profile

import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.mvp.presenters.profile.ChildFamilyPresenter

import dagger.internal.Binding
import dagger.internal.Linker

/**
 * ChildFamilyActivity$$InjectAdapter
 *
 */
class `ChildFamilyActivity$$InjectAdapter` : Binding<ChildFamilyActivity>(
        "com.vellania.imc.activities.profile.ChildFamilyActivity",
        "members/com.vellania.imc.activities.profile.ChildFamilyActivity",
        false, ChildFamilyActivity::class.java) {
    private lateinit var mPresenter: Binding<ChildFamilyPresenter>
    private lateinit var supertype: Binding<ImcBaseActivity>

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        // A null result ends attach early, leaving the superclass binding unassigned.
        mPresenter = linker.requestBinding("com.vellania.imc.mvp.presenters.profile.ChildFamilyPresenter", ChildFamilyActivity::class.java, javaClass.classLoader) as Binding<ChildFamilyPresenter>? ?: return
        // Requests the base activity's members binding; the two flags do not require it to have
        // injections and mark it as a library binding.
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", ChildFamilyActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>? ?: return
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(mPresenter)
        injectMembersBindings.add(supertype)
    }

    override fun get(): ChildFamilyActivity {
        // Builds the activity with its no-argument constructor and injects it before returning.
        val result = ChildFamilyActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: ChildFamilyActivity) {
        // This class's own field is set first; the ImcBaseActivity binding then injects the
        // inherited members.
        `object`.mPresenter = mPresenter.get()
        supertype.injectMembers(`object`)
    }

}
