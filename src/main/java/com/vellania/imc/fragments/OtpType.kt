/*
 * Lists the two one-time-passcode delivery channels, each paired with a lowercase string value.
 */
package com.vellania.imc.fragments

enum class OtpType(val value: String) {
    SMS("sms"), CALL("call")
}
