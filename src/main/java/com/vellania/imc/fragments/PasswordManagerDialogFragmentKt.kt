/*
 * Top-level ARG_ITEM_COUNT lives in the JVM class PasswordManagerDialogFragmentKt, named by this
 * annotation.
 */
@file:JvmName("PasswordManagerDialogFragmentKt")

package com.vellania.imc.fragments

const val ARG_ITEM_COUNT = "item_count"
