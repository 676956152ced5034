/*
 * Immutable value holding one carousel entry's title, description and icon string.
 */
package com.vellania.imc.api.dto

data class Carousel(
    val description: String,
    val icon: String,
    val title: String
)
