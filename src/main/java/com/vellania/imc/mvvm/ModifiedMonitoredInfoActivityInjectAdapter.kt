/*
 * Wires ModifiedMonitoredInfoActivity into Dagger's runtime object graph. attach looks up bindings
 * for EPS, Api and Session plus the base class's members binding. getDependencies reports them to
 * the linker, and injectMembers fills the activity's three fields and then the base class's.
 * attach must have stored all four bindings before the other methods use them.
 */
package com.vellania.imc.mvvm

import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.zalmeto.epsintegration.EPS
import dagger.internal.Binding
import dagger.internal.Linker

/**
 * Dagger members-injection binding for ModifiedMonitoredInfoActivity.
 */
@Suppress("UNCHECKED_CAST")
class `ModifiedMonitoredInfoActivity$$InjectAdapter` :
    Binding<ModifiedMonitoredInfoActivity>(
        "com.vellania.imc.mvvm.ModifiedMonitoredInfoActivity",
        "members/com.vellania.imc.mvvm.ModifiedMonitoredInfoActivity",
        false,
        ModifiedMonitoredInfoActivity::class.java
    ) {

    private lateinit var mEPS: Binding<EPS>
    private lateinit var mApi: Binding<Api>
    private lateinit var mSession: Binding<Session>
    private var supertype: Binding<ImcBaseActivity>? = null

    /**
     * Each field binding is looked up by its type's key, with this activity as the requesting
     * class; a null answer returns from attach before the later lookups.
     */
    override fun attach(linker: Linker) {
        mEPS = linker.requestBinding(
            "com.zalmeto.epsintegration.EPS",
            ModifiedMonitoredInfoActivity::class.java,
            javaClass.classLoader
        ) as Binding<EPS>? ?: return
        mApi = linker.requestBinding(
            "com.vellania.imc.api.Api",
            ModifiedMonitoredInfoActivity::class.java,
            javaClass.classLoader
        ) as Binding<Api>? ?: return
        mSession = linker.requestBinding(
            "com.vellania.imc.api.Session",
            ModifiedMonitoredInfoActivity::class.java,
            javaClass.classLoader
        ) as Binding<Session>? ?: return
        // The "members/" key asks for members injection of ImcBaseActivity, so the base class's
        // injected fields are filled as well. Dagger answers null until that binding is linked,
        // and then calls attach again.
        supertype =
            linker.requestBinding(
                "members/com.vellania.imc.activities.ImcBaseActivity",
                ModifiedMonitoredInfoActivity::class.java,
                javaClass.classLoader,
                false,
                true
            ) as Binding<ImcBaseActivity>?
    }

    /**
     * All four bindings are reported as members-injection dependencies, and none as get
     * dependencies.
     */
    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(mEPS)
        injectMembersBindings.add(mApi)
        injectMembersBindings.add(mSession)
        injectMembersBindings.add(supertype!!)
    }

    /**
     * Builds the activity with its no-argument constructor, then fills it exactly as injectMembers
     * does.
     */
    override fun get(): ModifiedMonitoredInfoActivity {
        val result = ModifiedMonitoredInfoActivity()
        injectMembers(result)
        return result
    }

    /**
     * This class's three fields are set first, then the supertype binding fills the base class's
     * fields.
     */
    override fun injectMembers(instance: ModifiedMonitoredInfoActivity) {
        instance.mEPS = mEPS.get()
        instance.mApi = mApi.get()
        instance.mSession = mSession.get()
        supertype!!.injectMembers(instance)
    }
}
