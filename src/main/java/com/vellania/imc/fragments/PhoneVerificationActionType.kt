/*
 * Names the two phone actions: adding a number or removing one.
 */
package com.vellania.imc.fragments

enum class PhoneVerificationActionType{
    ADD,
    REMOVE
}
