/*
 * Builds and injects LockUnlockActivity through Dagger's Binding API. attach asks the linker for
 * the presenter binding and for the ImcBaseActivity members binding, and getDependencies reports
 * both. injectMembers sets mPresenter and then delegates to the supertype binding so base-class
 * fields are filled too. get constructs the activity and injects it. attach must run before the
 * other methods, which read its lateinit fields.
 */
package com.vellania.imc.activities.lockUnlock

import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.mvp.presenters.LockUnlockPresenter

import dagger.internal.Binding
import dagger.internal.Linker

@Suppress("FINAL_UPPER_BOUND", "UNCHECKED_CAST")
class `LockUnlockActivity$$InjectAdapter` : Binding<LockUnlockActivity>(
        "com.vellania.imc.activities.lockUnlock.LockUnlockActivity",
        "members/com.vellania.imc.activities.lockUnlock.LockUnlockActivity",
        false,
        LockUnlockActivity::class.java) {

    private lateinit var mPresenter: Binding<LockUnlockPresenter>
    private lateinit var supertype: Binding<ImcBaseActivity>

    override fun attach(linker: Linker) {
        mPresenter = linker.requestBinding(
                "com.vellania.imc.mvp.presenters.LockUnlockPresenter", LockUnlockActivity::class.java, javaClass.classLoader
        ) as Binding<LockUnlockPresenter>? ?: return
        supertype = linker.requestBinding(
                "members/com.vellania.imc.activities.ImcBaseActivity",
                LockUnlockActivity::class.java,
                javaClass.classLoader, false, true
        ) as Binding<ImcBaseActivity>? ?: return
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>?, injectMembersBindings: MutableSet<Binding<*>>?) {
        injectMembersBindings!!.add(mPresenter)
        injectMembersBindings.add(supertype)
    }

    override fun get(): LockUnlockActivity {
        val result = LockUnlockActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: LockUnlockActivity?) {
        // The activity's own field is set first, then the base class is injected.
        `object`!!.mPresenter = mPresenter.get()
        supertype.injectMembers(`object`)
    }
}
