/*
 * Dagger 1 binding that builds a DigitalPrivacyLandingActivity and fills its injected members. The
 * linker calls attach first to resolve the presenter binding and the ImcBaseActivity members
 * binding, and getDependencies then reports both as member-injection dependencies. get and
 * injectMembers depend on attach having set both fields.
 */
package com.vellania.imc.activities.digitalPrivacy

import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.mvp.presenters.DigitalPrivacyLandingPresenter

import dagger.internal.Binding
import dagger.internal.Linker

/**
 * The first key names the provided type and the "members/" key names its member injection,
 * matching the key style this class requests for its supertype.
 */
class `DigitalPrivacyLandingActivity$$InjectAdapter`: Binding<DigitalPrivacyLandingActivity>(
        "com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyLandingActivity",
        "members/com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyLandingActivity",
        false,
        DigitalPrivacyLandingActivity::class.java)
{

    private lateinit var mDigitalPrivacyLandingPresenter: Binding<DigitalPrivacyLandingPresenter>
    private lateinit var supertype: Binding<ImcBaseActivity>

    override fun attach(linker: Linker?) {
        // If the linker returns null for either request, attach returns early and leaves the later
        // lateinit fields unset.
        mDigitalPrivacyLandingPresenter = linker!!.requestBinding(
                "com.vellania.imc.mvp.presenters.DigitalPrivacyLandingPresenter",
                DigitalPrivacyLandingActivity::class.java,
                javaClass.classLoader) as Binding<DigitalPrivacyLandingPresenter>? ?: return
        supertype = linker.requestBinding(
                "members/com.vellania.imc.activities.ImcBaseActivity",
                DigitalPrivacyLandingActivity::class.java,
                javaClass.classLoader,
                false,
                true) as Binding<ImcBaseActivity>? ?: return
    }

    override fun getDependencies(
            getBindings: MutableSet<Binding<*>>,
            injectMembersBindings: MutableSet<Binding<*>>
    ) {
        // Only member-injection dependencies are reported; getBindings is left untouched because
        // construction uses the plain no-argument constructor.
        injectMembersBindings.run {
            add(mDigitalPrivacyLandingPresenter)
            add(supertype)
        }
    }

    override fun get(): DigitalPrivacyLandingActivity {
        val result = DigitalPrivacyLandingActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(instance: DigitalPrivacyLandingActivity?) {
        // The activity's own field is set before the ImcBaseActivity members are injected.
        instance!!.mDigitalPrivacyLandingPresenter = mDigitalPrivacyLandingPresenter.get()
        supertype.injectMembers(instance)
    }
}
