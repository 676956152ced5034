/*
 * Dagger members-injection binding for EditPersonalInfoActivity. attach resolves the presenter
 * binding and the base activity's members binding from the linker, and getDependencies reports
 * both as members-injection dependencies. get and injectMembers then set mPresenter and hand the
 * instance to the base binding for inherited fields. attach must run before either injection
 * method, since both read lateinit fields that it assigns.
 */
package com.vellania.imc.activities.profile

import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.mvp.presenters.profile.EditPersonalInfoPresenter

import dagger.internal.Binding
import dagger.internal.Linker

// Dagger looks this adapter up by the class name "<activity>$$InjectAdapter"
class `EditPersonalInfoActivity$$InjectAdapter` : Binding<EditPersonalInfoActivity>(
    "com.vellania.imc.activities.profile.EditPersonalInfoActivity",
    "members/com.vellania.imc.activities.profile.EditPersonalInfoActivity",
    false,
    EditPersonalInfoActivity::class.java
) {
    private lateinit var mPresenter: Binding<EditPersonalInfoPresenter>
    private lateinit var supertype: Binding<ImcBaseActivity>

    override fun attach(linker: Linker) {
        // If the linker returns null, attach returns at once and leaves the later field
        // unassigned.
        mPresenter = linker.requestBinding(
            "com.vellania.imc.mvp.presenters.profile.EditPersonalInfoPresenter",
            EditPersonalInfoActivity::class.java,
            javaClass.getClassLoader()
        ) as Binding<EditPersonalInfoPresenter>? ?: return

        // The members/ key asks only for field injection of the base class, not for constructing
        // it.
        supertype = linker.requestBinding(
            "members/com.vellania.imc.activities.ImcBaseActivity",
            EditPersonalInfoActivity::class.java,
            javaClass.getClassLoader(),
            false,
            true
        ) as Binding<ImcBaseActivity>? ?: return
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(mPresenter)
        injectMembersBindings.add(supertype)
    }

    override fun get(): EditPersonalInfoActivity {
        val result = EditPersonalInfoActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(activity: EditPersonalInfoActivity) {
        // Sets this class's field first, then injects the fields inherited from ImcBaseActivity.
        activity.mPresenter = mPresenter.get()
        supertype.injectMembers(activity)
    }
}
