package com.zalmeto.networking.core.result

/**
 * The outcome of a request: a value or an error, read by destructuring `val (value, error) = result`.
 */
class EPSResult<out V, out E : Exception>(private val value: V?, private val error: E?) {

    operator fun component1(): V? = value

    operator fun component2(): E? = error
}
