/*
 * Holds the base address for API requests; the setter lets only test runs change it.
 */
package com.vellania.imc.api

import com.vellania.imc.utils.throwExceptionIfNotRunningTests

object ApiUrl {
    var baseUrl = "https://app.portal.example"
        set(value) {
            throwExceptionIfNotRunningTests()
            field = value
        }
}
