/*
 * Provides members injection for PdfViewerActivity. attach resolves the PdfViewerPresenter binding
 * and the ImcBaseActivity members binding, and getDependencies lists both as members-injection
 * dependencies. get builds a new activity and injects it, while injectMembers assigns the
 * presenter and then lets the supertype binding fill the base-class fields. Both lateinit bindings
 * must be set by attach first.
 */
package com.vellania.imc.activities

import com.vellania.imc.mvp.presenters.PdfViewerPresenter
import dagger.internal.Binding
import dagger.internal.Linker

class `PdfViewerActivity$$InjectAdapter` : Binding<PdfViewerActivity>("com.vellania.imc.activities.PdfViewerActivity", "members/com.vellania.imc.activities.PdfViewerActivity", false, PdfViewerActivity::class.java) {
    private lateinit var mPresenter: Binding<PdfViewerPresenter>
    private lateinit var supertype: Binding<ImcBaseActivity>

    override fun attach(linker: Linker) {
        // Returns early if the linker yields null, leaving that binding and any later one
        // unassigned.
        mPresenter = linker.requestBinding("com.vellania.imc.mvp.presenters.PdfViewerPresenter", PdfViewerActivity::class.java, javaClass.classLoader) as Binding<PdfViewerPresenter>? ?: return
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", PdfViewerActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>? ?: return
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(mPresenter)
        injectMembersBindings.add(supertype)
    }

    override fun get(): PdfViewerActivity {
        val result = PdfViewerActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: PdfViewerActivity) {
        `object`.mPresenter = mPresenter.get()
        supertype.injectMembers(`object`)
    }
}
