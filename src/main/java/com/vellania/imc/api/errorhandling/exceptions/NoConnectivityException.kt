/*
 * Unchecked exception that only carries an optional, nullable message.
 */
package com.vellania.imc.api.errorhandling.exceptions

class NoConnectivityException(message: String?) : RuntimeException(message)
