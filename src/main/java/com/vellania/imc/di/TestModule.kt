/*
 * Supplies test doubles for RxUtils, ImcCookieManager and UriHelper to a Dagger 1 graph, replacing
 * any other bindings of those types because overrides is true.
 */
package com.vellania.imc.di

import com.vellania.imc.api.ImcCookieManager
import com.vellania.imc.mvp.other.RxUtils
import com.vellania.imc.mvp.other.UriHelper
import com.vellania.imc.rx.TestRxUtils
import com.vellania.imc.utils.throwExceptionIfNotRunningTests
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module(complete = false, library = true, overrides = true)
class TestModule {
    init {
        throwExceptionIfNotRunningTests()
    }

    @Provides
    fun provideRxUtils(): RxUtils {
        return TestRxUtils()
    }

    /**
     * Singleton scope makes the graph reuse one TestImcCookieManager, while RxUtils and UriHelper
     * get a new instance per injection.
     */
    @Provides
    @Singleton
    fun provideImcCookieManager(): ImcCookieManager {
        return TestImcCookieManager()
    }

    @Provides
    fun provideUriHelper(): UriHelper {
        return TestUriHelper()
    }
}
