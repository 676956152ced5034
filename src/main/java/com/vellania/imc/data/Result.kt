package com.vellania.imc.data

/**
 * A sealed class that encapsulates successful outcome with a value of type [T]
 * or a failure with an exception.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    /**
     * Result<Nothing> lets Error stand in for any Result<T> through covariance.
     */
    data class Error(val exception: Exception) : Result<Nothing>()

    /**
     * The when covers every sealed subclass, so adding a subclass requires a branch here.
     */
    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}

/**
 * `true` if [Result] is of type [Success] and its content is not null.
 */
val Result<*>.succeeded
    get() = this is Result.Success && data != null
