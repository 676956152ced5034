/*
 * An outcome is either a Success holding a value or a Failure, which fits any ResultOf<T> because
 * it extends ResultOf<Nothing>.
 */
package com.vellania.imc.api.dto

sealed class ResultOf<out T> {
    data class Success<R>(
        val value: R
    ) : ResultOf<R>()

    data class Failure(
        val message: String?,
        val throwable: Throwable?
    ) : ResultOf<Nothing>()
}
