package com.vellania.imc

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import standin.keystore.AndroidKeyStoreStandIn
import standin.server.StubServer

/**
 * Robolectric as the app's host, with what a device and the backends would give it: the Android keystore
 * stand-in and the backend stand-in server, both once per JVM and shared with the app's sandbox.
 */
class ImcTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    companion object {
        init {
            AndroidKeyStoreStandIn.install()
            StubServer.start()
        }
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("standin.")
            .build()
}
