/*
 * Injects MemberValidationActivity for the Dagger object graph. attach looks up the bindings for
 * the presenter and for ImcBaseActivity's members, getDependencies reports both, and injectMembers
 * uses them. attach must run before the other methods, since they read the lateinit fields it
 * sets.
 */
package com.vellania.imc.activities

import com.vellania.imc.mvp.presenters.ValidationPresenter

import dagger.internal.Binding
import dagger.internal.Linker

/**
 * Dagger adapter that injects [MemberValidationActivity].
 */
class `MemberValidationActivity$$InjectAdapter` : Binding<MemberValidationActivity>(
    "com.vellania.imc.activities.MemberValidationActivity",
    "members/com.vellania.imc.activities.MemberValidationActivity",
    false,
    MemberValidationActivity::class.java
) {
    /**
     * Binding for the presenter key, resolved in attach.
     */
    private lateinit var presenter: Binding<ValidationPresenter>
    /**
     * Members binding for the base class; it injects the fields that ImcBaseActivity declares.
     */
    private lateinit var supertype: Binding<ImcBaseActivity>

    override fun attach(linker: Linker) {
        // If the linker returns null, attach returns at once and leaves this field, and supertype,
        // unset.
        presenter = linker.requestBinding(
            "com.vellania.imc.mvp.presenters.ValidationPresenter",
            MemberValidationActivity::class.java,
            javaClass.classLoader
        ) as Binding<ValidationPresenter>? ?: return
        supertype = linker.requestBinding(
            "members/com.vellania.imc.activities.ImcBaseActivity",
            MemberValidationActivity::class.java, javaClass.classLoader, false, true
        ) as Binding<ImcBaseActivity>? ?: return
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(presenter)
        injectMembersBindings.add(supertype)
    }

    override fun injectMembers(activity: MemberValidationActivity) {
        activity.presenter = presenter.get()
        // The base-class members are injected after the presenter, by delegating to the supertype
        // binding.
        supertype.injectMembers(activity)
    }

    override fun get(): MemberValidationActivity {
        // Creates the activity with its no-argument constructor and injects it directly.
        val result = MemberValidationActivity()
        injectMembers(result)
        return result
    }
}
