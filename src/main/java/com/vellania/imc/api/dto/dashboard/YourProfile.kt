/*
 * Holds an integer order and an optional YourProfileDetail that defaults to null when it isn't
 * supplied.
 */
package com.vellania.imc.api.dto.dashboard

data class YourProfile(
    val order: Int,
    val data: YourProfileDetail? = null
)
