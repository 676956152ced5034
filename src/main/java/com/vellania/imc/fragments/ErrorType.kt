/*
 * Names three error kinds: two DELETE outcomes and NONE.
 */
package com.vellania.imc.fragments

enum class ErrorType {
    DELETE_WORK,
    DELETE_NOT_WORK,
    NONE
}
