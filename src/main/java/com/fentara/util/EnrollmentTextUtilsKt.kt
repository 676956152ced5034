/*
 * Adds an EditText length cap that replaces every filter already set.
 */
@file:JvmName("EnrollmentTextUtilsKt")

package com.fentara.util

import android.text.InputFilter
import android.widget.EditText

fun EditText.setMaxLength(maxLength: Int) {
  filters = arrayOf(InputFilter.LengthFilter(maxLength))
}
