@file:JvmName("TestUtilKt")

package com.vellania.imc.utils

/**
 * Only allowed in test source
 */
fun throwExceptionIfNotRunningTests() {
    // Throws on every call, so any path reaching this ends in TestOnlyException.
    throw TestOnlyException()
}
