/*
 * Holds an optional error message that other classes can read but not set.
 */
package com.vellania.imc.api.dto

class ErrorResponse {

    var message: String? = null
        private set
}
