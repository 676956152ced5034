/*
 * Preference keys shared by the biometric code; JvmName fixes the Java facade class name.
 */
@file:JvmName("BiometricPermFragmentKt")

package com.vellania.imc.fragments

const val USER_ENABLED_BIO = "USER_ENABLED_BIO"
const val NOT_NOW_BIO = "NOT_NOW_BIO"
const val HASH_TEXT = "hashText"
const val CIPHER_TEXT = "cipherText"
const val INITIALIZATION_VECTOR_BIO = "initializationVector"
