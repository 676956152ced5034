/*
 * Lets Dagger create ProfileActivity and inject its members. attach looks up the presenter binding
 * and the ImcBaseActivity members binding through the Linker, and getDependencies reports both as
 * member-injection dependencies. injectMembers sets mPresenter, then runs the base class's
 * injection.
 */
package com.vellania.imc.activities.profile

import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.mvp.presenters.profile.ProfilePresenter

import dagger.internal.Binding
import dagger.internal.Linker

// Dagger looks this adapter up by its class name
class `ProfileActivity$$InjectAdapter` : Binding<ProfileActivity>("com.vellania.imc.activities.profile.ProfileActivity", "members/com.vellania.imc.activities.profile.ProfileActivity", false, ProfileActivity::class.java) {
    private lateinit var mPresenter: Binding<ProfilePresenter>
    private lateinit var supertype: Binding<ImcBaseActivity>

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        // If the linker returns null, attach returns early and leaves that field and the next one
        // unset.
        mPresenter = linker.requestBinding("com.vellania.imc.mvp.presenters.profile.ProfilePresenter", ProfileActivity::class.java, javaClass.classLoader) as Binding<ProfilePresenter>? ?: return
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", ProfileActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>? ?: return
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(mPresenter)
        injectMembersBindings.add(supertype)
    }

    /**
     * Builds a new activity with its constructor and injects it before returning it.
     */
    override fun get(): ProfileActivity {
        val activity = ProfileActivity()
        injectMembers(activity)
        return activity
    }

    override fun injectMembers(instance: ProfileActivity) {
        // The presenter is set before the supertype binding injects the ImcBaseActivity members.
        instance.mPresenter = mPresenter.get()
        supertype.injectMembers(instance)
    }
}
