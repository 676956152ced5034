/*
 * Wires dependency injection for LoginExtrasWebActivity through the Dagger 1 Binding API. attach
 * looks up three bindings: the presenter, the session interceptor and the members of
 * ImcBaseActivity. getDependencies reports all three as members-injection dependencies, and
 * injectMembers copies values from them into the activity. attach must run before the other
 * methods, because each binding field stays null until then and every later use dereferences it
 * with !!, which throws on null.
 */
package com.vellania.imc.activities

import com.vellania.imc.api.SessionInterceptor
import com.vellania.imc.mvp.presenters.LoginExtrasWebActivityPresenter
import dagger.internal.Binding
import dagger.internal.Linker

class `LoginExtrasWebActivity$$InjectAdapter`
    : Binding<LoginExtrasWebActivity>("com.vellania.imc.activities.LoginExtrasWebActivity", "members/com.vellania.imc.activities.LoginExtrasWebActivity", false, LoginExtrasWebActivity::class.java) {
    private var mPresenter: Binding<LoginExtrasWebActivityPresenter>? = null
    private var mInterceptor: Binding<SessionInterceptor>? = null
    private var supertype: Binding<ImcBaseActivity>? = null

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        // Keys are fully qualified class names; the members/ prefix on the supertype key asks for
        // ImcBaseActivity's field injection rather than a way to build it.
        mPresenter = linker.requestBinding("com.vellania.imc.mvp.presenters.LoginExtrasWebActivityPresenter", LoginExtrasWebActivity::class.java, javaClass.classLoader) as Binding<LoginExtrasWebActivityPresenter>?
        mInterceptor = linker.requestBinding("com.vellania.imc.api.SessionInterceptor", LoginExtrasWebActivity::class.java, javaClass.classLoader) as Binding<SessionInterceptor>?
        supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", LoginExtrasWebActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>?
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>?,
                                 injectMembersBindings: MutableSet<Binding<*>>?) {
        injectMembersBindings!!.add(mPresenter!!)
        injectMembersBindings.add(mInterceptor!!)
        injectMembersBindings.add(supertype!!)
    }

    override fun injectMembers(binding: LoginExtrasWebActivity) {
        binding.mPresenter = mPresenter!!.get()
        binding.mInterceptor = mInterceptor!!.get()
        // The fields declared in ImcBaseActivity are filled through their own binding, after this
        // class's two fields.
        supertype!!.injectMembers(binding)
    }

    override fun get(): LoginExtrasWebActivity {
        // Builds the activity with its no-argument constructor, then fills it exactly as
        // injectMembers does.
        val result = LoginExtrasWebActivity()
        injectMembers(result)
        return result
    }

}
