/*
 * Capitalizes each space-separated word and rejoins the words with single spaces.
 */
package com.vellania.imc.utils.ext

fun String.capitalizeWords(): String = split(" ").map { it.capitalize() }.joinToString(" ")
