/*
 * Holds an injected Api and Gson; the constructor runs throwExceptionIfNotRunningTests before the
 * application injects both fields.
 */
package com.vellania.imc.api

import com.vellania.imc.application.ImcApplication
import com.vellania.imc.utils.throwExceptionIfNotRunningTests
import com.google.gson.Gson
import javax.inject.Inject

/**
 * Class used only in tests.
 */
class ApiTest(application: ImcApplication) {

    @Inject lateinit var api: Api
    @Inject lateinit var gson: Gson

    init {
        throwExceptionIfNotRunningTests()
        application.inject(this)
    }
}
