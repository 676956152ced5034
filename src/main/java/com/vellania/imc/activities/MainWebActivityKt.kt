/*
 * Declares a top-level string constant, reachable from Java through the MainWebActivityKt class.
 */
@file:JvmName("MainWebActivityKt")

package com.vellania.imc.activities

const val HAS_VIEWED_FINANCE_TAB: String = "hasViewedFinanceTab"
