/*
 * Supplies MainWebActivity with its presenter, its session interceptor and the fields inherited
 * from ImcBaseActivity by way of Dagger 1 bindings. The bindings are resolved by the linker in
 * attach, listed as members-injection dependencies in getDependencies and read in injectMembers.
 * Calling getDependencies, injectMembers or get before attach throws, since the binding fields are
 * still null.
 */
package com.vellania.imc.activities

import com.vellania.imc.api.SessionInterceptor
import com.vellania.imc.mvp.presenters.MainWebActivityPresenter
import dagger.internal.Binding
import dagger.internal.Linker

class `MainWebActivity$$InjectAdapter`
    : Binding<MainWebActivity>("com.vellania.imc.activities.MainWebActivity", "members/com.vellania.imc.activities.MainWebActivity", false, MainWebActivity::class.java) {

    private var mPresenter: Binding<MainWebActivityPresenter>? = null
    private var mInterceptor: Binding<SessionInterceptor>? = null
    private var supertype: Binding<ImcBaseActivity>? = null

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        // The third request passes false and true to mark the ImcBaseActivity members binding as
        // not needing its own injections and as part of a library.
        mPresenter = linker.requestBinding("com.vellania.imc.mvp.presenters.MainWebActivityPresenter", MainWebActivity::class.java, javaClass.classLoader) as Binding<MainWebActivityPresenter>?
        mInterceptor = linker.requestBinding("com.vellania.imc.api.SessionInterceptor", MainWebActivity::class.java, javaClass.classLoader) as Binding<SessionInterceptor>?
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", MainWebActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>?
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>?,
                                 injectMembersBindings: MutableSet<Binding<*>>?) {
        injectMembersBindings!!.add(mPresenter!!)
        injectMembersBindings.add(mInterceptor!!)
        injectMembersBindings.add(supertype!!)
    }

    override fun injectMembers(binding: MainWebActivity) {
        // The subclass's fields are set first and the superclass's last; each value comes from the
        // bound provider at call time.
        binding.mPresenter = mPresenter!!.get()
        binding.mInterceptor = mInterceptor!!.get()
        supertype!!.injectMembers(binding)
    }

    override fun get(): MainWebActivity {
        // Returns a new instance that is already member-injected.
        val result = MainWebActivity()
        injectMembers(result)
        return result
    }
}
