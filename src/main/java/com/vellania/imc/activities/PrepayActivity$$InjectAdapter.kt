/*
 * Dagger binding that builds and injects PrepayActivity. attach asks the linker for the two
 * presenter bindings and for the members binding of ImcBaseActivity. getDependencies reports those
 * three as member-injection dependencies. injectMembers copies the presenters into the activity's
 * fields and then hands the object to the base-class binding. attach has to run before any other
 * method, because the lateinit binding fields are read there.
 */
package com.vellania.imc.activities

import com.vellania.imc.mvp.presenters.EnrollmentPinEntryPresenter
import com.vellania.imc.mvp.presenters.PrepayPresenter

import dagger.internal.Binding
import dagger.internal.Linker

@Suppress("UNCHECKED_CAST")
class `PrepayActivity$$InjectAdapter` :
    Binding<PrepayActivity>("com.vellania.imc.activities.PrepayActivity", "members/com.vellania.imc.activities.PrepayActivity", false,
        PrepayActivity::class.java
    ) {
    private lateinit var mPresenter: Binding<PrepayPresenter?>
    private lateinit var mEnrollmentPinEntryPresenter: Binding<EnrollmentPinEntryPresenter?>
    private lateinit var supertype: Binding<ImcBaseActivity?>
    /**
     * If the linker returns null for a key, the elvis return stops here and the later fields stay
     * unassigned.
     */
    override fun attach(linker: Linker) {
        mPresenter =
            linker.requestBinding(
                "com.vellania.imc.mvp.presenters.PrepayPresenter",
                PrepayActivity::class.java,
                javaClass.classLoader
            ) as Binding<PrepayPresenter?>? ?: return
        mEnrollmentPinEntryPresenter = linker.requestBinding(
            "com.vellania.imc.mvp.presenters.EnrollmentPinEntryPresenter", PrepayActivity::class.java, javaClass.classLoader
        ) as Binding<EnrollmentPinEntryPresenter?>? ?: return
        supertype = linker.requestBinding(
            "members/com.vellania.imc.activities.ImcBaseActivity", PrepayActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity?>? ?: return
    }

    override fun getDependencies(
        getBindings: Set<Binding<*>?>,
        injectMembersBindings: MutableSet<Binding<*>?>
    ) {
        injectMembersBindings.add(mPresenter)
        injectMembersBindings.add(mEnrollmentPinEntryPresenter)
        injectMembersBindings.add(supertype)
    }

    /**
     * Builds the activity with its no-argument constructor and then fills its fields through
     * injectMembers.
     */
    override fun get(): PrepayActivity {
        val result = PrepayActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: PrepayActivity) {
        `object`.mPresenter = mPresenter.get()!!
        `object`.mEnrollmentPinEntryPresenter = mEnrollmentPinEntryPresenter.get()!!
        supertype.injectMembers(`object`)
    }
}
