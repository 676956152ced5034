/*
 * Dagger 1 binding that creates and injects PrivacyLegalActivity instances. The constructor keys
 * it by the class name and its members/ key, marks it as not a singleton and names the class as
 * requester. attach resolves the presenter binding and the ImcBaseActivity members binding, and
 * getDependencies exposes both. get builds a new activity and runs injectMembers on it.
 */
package com.vellania.imc.activities.profile

import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.mvp.presenters.profile.PrivacyLegalPresenter

import dagger.internal.Binding
import dagger.internal.Linker

class `PrivacyLegalActivity$$InjectAdapter` : Binding<PrivacyLegalActivity>("com.vellania.imc.activities.profile.PrivacyLegalActivity", "members/com.vellania.imc.activities.profile.PrivacyLegalActivity", false, PrivacyLegalActivity::class.java) {
    private var mPresenter: Binding<PrivacyLegalPresenter>? = null
    private var supertype: Binding<ImcBaseActivity>? = null

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        // Both lookups must happen before get or injectMembers, which use these fields with !!.
        // The supertype request passes mustHaveInjections false and library true.
        mPresenter = linker.requestBinding("com.vellania.imc.mvp.presenters.profile.PrivacyLegalPresenter", PrivacyLegalActivity::class.java, javaClass.classLoader) as Binding<PrivacyLegalPresenter>?
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", PrivacyLegalActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>?
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>?, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(mPresenter!!)
        injectMembersBindings.add(supertype!!)
    }

    override fun get(): PrivacyLegalActivity {
        val result = PrivacyLegalActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: PrivacyLegalActivity) {
        // The presenter comes from its own binding's get, then the base activity binding fills the
        // inherited fields.
        `object`.mPresenter = mPresenter!!.get()
        supertype!!.injectMembers(`object`)
    }
}
