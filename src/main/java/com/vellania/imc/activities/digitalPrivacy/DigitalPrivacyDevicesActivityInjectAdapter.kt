/*
 * Builds DigitalPrivacyDevicesActivity and injects it through a dagger.internal binding. attach
 * asks the Linker for the presenter binding and for the base class's members binding.
 * getDependencies reports both for member injection, and injectMembers fills the presenter before
 * handing the object to the base-class binding.
 */
package com.vellania.imc.activities.digitalPrivacy

import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.mvp.presenters.DigitalPrivacyDevicesPresenter

import dagger.internal.Binding
import dagger.internal.Linker

class `DigitalPrivacyDevicesActivity$$InjectAdapter` : Binding<DigitalPrivacyDevicesActivity>(
        "com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyDevicesActivity",
        "members/com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyDevicesActivity",
        false, DigitalPrivacyDevicesActivity::class.java) {
    private lateinit var mDigitalPrivacyDevicesPresenter: Binding<DigitalPrivacyDevicesPresenter>
    private lateinit var supertype: Binding<ImcBaseActivity>

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        // A null binding from the linker makes attach return at once.
        mDigitalPrivacyDevicesPresenter = linker.requestBinding(
                "com.vellania.imc.mvp.presenters.DigitalPrivacyDevicesPresenter",
                DigitalPrivacyDevicesActivity::class.java,
                javaClass.classLoader) as Binding<DigitalPrivacyDevicesPresenter>? ?: return
        supertype = linker.requestBinding(
                "members/com.vellania.imc.activities.ImcBaseActivity",
                DigitalPrivacyDevicesActivity::class.java,
                javaClass.classLoader,
                false, true) as Binding<ImcBaseActivity>? ?: return
    }

    /**
     * Both bindings are listed only as member-injection dependencies; nothing is added to
     * getBindings.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>>,
                                 injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(mDigitalPrivacyDevicesPresenter)
        injectMembersBindings.add(supertype)
    }

    override fun get(): DigitalPrivacyDevicesActivity {
        // Creates the activity directly and injects it before returning.
        val result = DigitalPrivacyDevicesActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: DigitalPrivacyDevicesActivity) {
        // The presenter field is set first, then ImcBaseActivity's members.
        `object`.mDigitalPrivacyDevicesPresenter = mDigitalPrivacyDevicesPresenter.get()
        supertype.injectMembers(`object`)
    }
}
