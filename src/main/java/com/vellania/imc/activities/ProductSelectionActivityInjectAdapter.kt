/*
 * A Dagger 1 Binding that builds ProductSelectionActivity and fills its injected presenter field.
 * attach looks up both bindings by key string, and getDependencies reports them as
 * members-injection dependencies. get constructs the activity and then calls injectMembers. attach
 * must run first, because both bindings are lateinit.
 */
package com.vellania.imc.activities

import com.vellania.imc.mvp.presenters.ProductSelectionPresenter
import dagger.internal.Binding
import dagger.internal.Linker

class `ProductSelectionActivity$$InjectAdapter`() : Binding<ProductSelectionActivity>("com.vellania.imc.activities.ProductSelectionActivity", "members/com.vellania.imc.activities.ProductSelectionActivity", false, ProductSelectionActivity::class.java) {
    private lateinit var presenter: Binding<ProductSelectionPresenter>
    /**
     * The members binding for ImcBaseActivity, which injects the fields declared on the base
     * class.
     */
    private lateinit var supertype: Binding<ImcBaseActivity>

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        // If either lookup returns null, attach returns early and leaves the remaining bindings
        // unset.
        presenter = linker.requestBinding("com.vellania.imc.mvp.presenters.ProductSelectionPresenter", ProductSelectionActivity::class.java, javaClass.classLoader) as Binding<ProductSelectionPresenter>? ?: return
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", ProductSelectionActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>? ?: return
    }

    /**
     * Both bindings are members injections; getBindings is left unchanged.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(presenter)
        injectMembersBindings.add(supertype)
    }

    override fun get(): ProductSelectionActivity {
        val result = ProductSelectionActivity()
        injectMembers(result)
        return result
    }

    /**
     * The presenter is set first, and then the base class's members are injected.
     */
    override fun injectMembers(`object`: ProductSelectionActivity) {
        `object`.presenter = presenter.get()
        supertype.injectMembers(`object`)
    }

}
