/*
 * Dagger 1 binding that builds WebActivity and injects its presenter. attach fetches the presenter
 * binding and the ImcBaseActivity members binding from the linker; getDependencies reports both.
 * injectMembers sets mPresenter and then lets the base binding fill the inherited fields. attach
 * must run before the other methods, which read its lateinit fields.
 */
package com.vellania.imc.activities

import com.vellania.imc.mvp.presenters.WebActivityPresenter

import dagger.internal.Binding
import dagger.internal.Linker

// Dagger 1 looks this adapter up by its generated class name
@Suppress("UNCHECKED_CAST")
class `WebActivity$$InjectAdapter` : Binding<WebActivity>(
    "com.vellania.imc.activities.WebActivity",
    "members/com.vellania.imc.activities.WebActivity",
    false, WebActivity::class.java) {

    private lateinit var mPresenter : Binding<WebActivityPresenter>
    private lateinit var supertype: Binding<ImcBaseActivity>

    override fun attach(linker: Linker) {
        // If requestBinding returns null, attach returns at once and the later field is left
        // unset.
        mPresenter = linker.requestBinding("com.vellania.imc.mvp.presenters.WebActivityPresenter", WebActivity::class.java, javaClass.classLoader) as Binding<WebActivityPresenter>? ?: return
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity",
                WebActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>? ?: return
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(mPresenter)
        injectMembersBindings.add(supertype)
    }

    override fun get(): WebActivity {
        // Creates the activity directly and injects it.
        val result = WebActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(activity: WebActivity) {
        activity.mPresenter = mPresenter.get()
        // The base class members are injected after this class's own field.
        supertype.injectMembers(activity)

    }
}
