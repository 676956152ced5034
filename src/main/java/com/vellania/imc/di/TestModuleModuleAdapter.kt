/*
 * Registers TestModule's three provider methods with Dagger 1 by hand. newModule creates the
 * module, and getBindings adds one ProvidesBinding per type, keyed by the type's fully qualified
 * name. Each binding's get() calls the matching provide method on that module instance. The
 * constructor flags repeat the annotation: overrides true, complete false, library true.
 */
package com.vellania.imc.di

import com.vellania.imc.api.ImcCookieManager
import com.vellania.imc.mvp.other.RxUtils
import com.vellania.imc.mvp.other.UriHelper
import dagger.internal.BindingsGroup
import dagger.internal.ModuleAdapter
import dagger.internal.ProvidesBinding

// Dagger 1 looks this adapter up by the "$$ModuleAdapter" name
class `TestModule$$ModuleAdapter` : ModuleAdapter<TestModule>(
    TestModule::class.java, INJECTS, STATIC_INJECTIONS, true, INCLUDES, false, true
) {
    /**
     * The module declares no injects, no static injections and no included modules, so all three
     * arrays are empty.
     */
    companion object {
        private val INJECTS = arrayOf<String>()

        private val STATIC_INJECTIONS = arrayOf<Class<*>>()

        private val INCLUDES = arrayOf<Class<*>>()
    }

    override fun newModule(): TestModule {
        return TestModule()
    }

    override fun getBindings(
        bindings: BindingsGroup,
        module: TestModule
    ) {
        // Dagger resolves dependencies by these key strings, so each must equal the provided
        // type's qualified name exactly for the override to replace the production binding.
        bindings.contributeProvidesBinding("com.vellania.imc.mvp.other.RxUtils", ProvideRxUtilsProvidesAdapter(module))
        bindings.contributeProvidesBinding("com.vellania.imc.api.ImcCookieManager", ProvideImcCookieManagerProvidesAdapter(module))
        bindings.contributeProvidesBinding("com.vellania.imc.mvp.other.UriHelper", ProvideUriHelperProvidesAdapter(module))
    }

    /**
     * The false argument marks the binding as unscoped, so every lookup calls provideRxUtils
     * again.
     */
    class ProvideRxUtilsProvidesAdapter(private val module: TestModule) : ProvidesBinding<RxUtils>(
        "com.vellania.imc.mvp.other.RxUtils", false, "com.vellania.imc.di.TestModule", "provideRxUtils"
    ) {
        init {
            // Marking the binding as library keeps Dagger's graph validation from reporting it
            // when nothing injects it.
            setLibrary(true)
        }

        override fun get(): RxUtils {
            return module.provideRxUtils()
        }
    }

    class ProvideImcCookieManagerProvidesAdapter(private val module: TestModule) :
        ProvidesBinding<ImcCookieManager>("com.vellania.imc.api.ImcCookieManager", true, "com.vellania.imc.di.TestModule", "provideImcCookieManager") {

        init {
            setLibrary(true)
        }

        override fun get(): ImcCookieManager {
            return module.provideImcCookieManager()
        }
    }

    class ProvideUriHelperProvidesAdapter(private val module: TestModule) : ProvidesBinding<UriHelper>(
        "com.vellania.imc.mvp.other.UriHelper", false, "com.vellania.imc.di.TestModule", "provideUriHelper"
    ) {
        init {
            setLibrary(true)
        }

        override fun get(): UriHelper {
            return module.provideUriHelper()
        }
    }
}
