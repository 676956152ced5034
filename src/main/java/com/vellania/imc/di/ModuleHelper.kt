/*
 * Builds the module arrays used to create the object graph. The regular setup holds only
 * ApplicationModule, and the test setup adds TestModule after a guard check.
 */
package com.vellania.imc.di

import com.vellania.imc.application.ImcApplication
import com.vellania.imc.utils.throwExceptionIfNotRunningTests

object ModuleHelper {

    fun getRegularModuleSetup(imcApplication: ImcApplication): Array<Any> = arrayOf(ApplicationModule(imcApplication))

    fun getTestModuleSetup(imcApplication: ImcApplication): Array<Any> {
        // Runs before any module is created, so if the guard throws, no test modules are built.
        throwExceptionIfNotRunningTests()

        return arrayOf(ApplicationModule(imcApplication), TestModule())
    }
}
