/*
 * Dagger binding for PromoCodeActivity that resolves PromoCodePresenter and the ImcBaseActivity
 * members binding in attach, reports both as member-injection dependencies, and injects the
 * presenter before delegating to the base-class binding. attach must run first because the binding
 * fields are lateinit.
 */
package com.vellania.imc.activities

import com.vellania.imc.mvp.presenters.PromoCodePresenter

import dagger.internal.Binding
import dagger.internal.Linker

@Suppress("UNCHECKED_CAST")
class `PromoCodeActivity$$InjectAdapter` :
    Binding<PromoCodeActivity>("com.vellania.imc.activities.PromoCodeActivity", "members/com.vellania.imc.activities.PromoCodeActivity", false,
        PromoCodeActivity::class.java
    ) {
    private lateinit var mPromoCodePresenter: Binding<PromoCodePresenter?>
    private lateinit var supertype: Binding<ImcBaseActivity?>

    override fun attach(linker: Linker) {
        mPromoCodePresenter = linker.requestBinding(
            "com.vellania.imc.mvp.presenters.PromoCodePresenter",
            PromoCodeActivity::class.java,
            javaClass.classLoader
        ) as Binding<PromoCodePresenter?>? ?: return
        // The members/ key points at ImcBaseActivity's field-injection binding, not at a provider
        // of an ImcBaseActivity instance.
        supertype = linker.requestBinding(
            "members/com.vellania.imc.activities.ImcBaseActivity",
            PromoCodeActivity::class.java,
            javaClass.classLoader,
            false,
            true
        ) as Binding<ImcBaseActivity?>? ?: return
    }

    override fun getDependencies(
        getBindings: Set<Binding<*>?>,
        injectMembersBindings: MutableSet<Binding<*>?>
    ) {
        injectMembersBindings.add(mPromoCodePresenter)
        injectMembersBindings.add(supertype)
    }

    override fun get(): PromoCodeActivity {
        val result = PromoCodeActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: PromoCodeActivity) {
        // The !! throws NullPointerException if the presenter binding yields null.
        `object`.mPromoCodePresenter = mPromoCodePresenter.get()!!
        supertype.injectMembers(`object`)
    }

}
