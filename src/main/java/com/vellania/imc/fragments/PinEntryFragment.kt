package com.vellania.imc.fragments

/**
 * Top-level key; Java callers see it as PinEntryFragmentKt.HAS_PIN.
 */
const val HAS_PIN = "hasPIN"
