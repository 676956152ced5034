/*
 * Answer radio button spacing in dp, converted to pixels where used.
 */
@file:JvmName("EnrollmentQuestionsPagerAdapterKt")

package com.vellania.imc.adapters

const val RADIO_BUTTON_LEFT_TEXT_MARGIN = 6
const val RADIO_BUTTON_VERTICAL_MARGIN = 8
