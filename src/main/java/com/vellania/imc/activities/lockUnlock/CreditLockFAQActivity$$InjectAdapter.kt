/*
 * Gives Dagger a binding that creates CreditLockFAQActivity and fills its injected presenter
 * field. attach runs first and asks the linker for the presenter binding and for the base
 * activity's members binding. getDependencies reports both so the linker can resolve them. get and
 * injectMembers then set mPresenter and pass the rest of the injection to the base class's
 * binding.
 */
package com.vellania.imc.activities.lockUnlock

import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.mvp.presenters.CreditLockFAQPresenter
import dagger.internal.Binding
import dagger.internal.Linker

// Dagger locates this adapter by its generated class name.
class `CreditLockFAQActivity$$InjectAdapter` : Binding<CreditLockFAQActivity> {
    private lateinit var mPresenter: Binding<CreditLockFAQPresenter>
    private lateinit var supertype: Binding<ImcBaseActivity>

    /**
     * The first key provides the activity, the second injects its members, and false marks the
     * binding as not a singleton.
     */
    constructor() : super(
        "com.vellania.imc.activities.lockUnlock.CreditLockFAQActivity",
        "members/com.vellania.imc.activities.lockUnlock.CreditLockFAQActivity",
        false,
        CreditLockFAQActivity::class.java
    )

    override fun attach(linker: Linker) {
        // If the linker returns null, attach returns at once and neither field is assigned.
        mPresenter = linker.requestBinding(
            "com.vellania.imc.mvp.presenters.CreditLockFAQPresenter",
            CreditLockFAQActivity::class.java,
            javaClass.classLoader
        ) as Binding<CreditLockFAQPresenter>? ?: return
        // Passed with mustHaveInjections false and library true, so the base class is accepted
        // even if it has no injected fields of its own.
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", CreditLockFAQActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>? ?: return
    }

    /**
     * Both bindings are used only for member injection, so nothing is added to getBindings.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(mPresenter)
        injectMembersBindings.add(supertype)
    }

    override fun get(): CreditLockFAQActivity {
        val result = CreditLockFAQActivity()
        injectMembers(result)
        return result
    }

    /**
     * Sets this class's presenter first, then lets the base class binding inject its own fields
     * into the same instance.
     */
    override fun injectMembers(`object`: CreditLockFAQActivity) {
        `object`.mPresenter = mPresenter.get()
        supertype.injectMembers(`object`)
    }
}
