/*
 * Supplies DigitalPrivacyFaqActivity instances and fills their injected fields for the Dagger
 * object graph. attach resolves two bindings through the linker: the presenter, and the
 * members-only binding of ImcBaseActivity. getDependencies reports both as members-injection
 * dependencies. get builds a new activity and injects it. injectMembers sets mPresenter from its
 * binding, then has the base-class binding fill the inherited fields. attach must run before the
 * other methods, because both lateinit fields stay unset until then.
 */
package com.vellania.imc.activities.digitalPrivacy

import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.mvp.presenters.DigitalPrivacyFAQPresenter
import dagger.internal.Binding
import dagger.internal.Linker

// Dagger looks this class up by name, so the name keeps its generated form
class `DigitalPrivacyFaqActivity$$InjectAdapter`:
    Binding<DigitalPrivacyFaqActivity>(
        "com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyFaqActivity",
        "members/com.vellania.imc.activities.digitalPrivacy.DigitalPrivacyFaqActivity",
        false,
        DigitalPrivacyFaqActivity::class.java
    ) {

    private lateinit var mPresenter: Binding<DigitalPrivacyFAQPresenter>
    private lateinit var supertype: Binding<ImcBaseActivity>

    override fun attach(linker: Linker) {
        mPresenter = linker.requestBinding("com.vellania.imc.mvp.presenters.DigitalPrivacyFAQPresenter", DigitalPrivacyFaqActivity::class.java, javaClass.classLoader) as Binding<DigitalPrivacyFAQPresenter>? ?: return
        // The "members/" key asks only for field injection of the base class, not for building
        // one, which matches its use in injectMembers below.
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", DigitalPrivacyFaqActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>? ?: return
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(mPresenter)
        injectMembersBindings.add(supertype)
    }

    override fun get(): DigitalPrivacyFaqActivity {
        var memberActivity = DigitalPrivacyFaqActivity()
        injectMembers(memberActivity)
        return memberActivity
    }

    override fun injectMembers(activity: DigitalPrivacyFaqActivity) {
        activity.mPresenter = mPresenter.get()
        supertype.injectMembers(activity)
    }
}
