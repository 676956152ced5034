/*
 * Turns {{title}}[[@target]] markup into clickable spans: each match is replaced by its title,
 * drawn in a color with no underline, and a tap passes the target to the listener.
 */
package com.fentara.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

object EnrollmentTextUtils {
  /**
   * Packed color int handed to TextPaint when the caller passes none.
   */
  private const val defaultColor = -0xb56f1e

  fun parseLinkedText(text: String?,
                      color: Int = defaultColor,
                      listener: (String) -> Unit): CharSequence? {

    if (text == null) return null

    val builder = SpannableStringBuilder(text)

    // Matches "{{title}}[[@target]]" markup, where target may be wrapped as url(...)
    val spanRegex =
      "\\{\\{(.*?)?\\}\\}\\[\\[@(url\\((.*?)\\)|.*?)\\]\\]".toRegex()

    val matches = spanRegex.findAll(text)
    matches.forEach {
      val fullMatch = it.groupValues[0]
      val title = it.groupValues[1]
      // Group 2 keeps any url(...) wrapper, so the listener gets url(x) rather than x.
      val link = it.groupValues[2]

      // Searched in the already edited builder, so repeated identical markup is replaced one copy
      // per match.
      val startIndex = builder.indexOf(fullMatch)
      val endIndex = startIndex + fullMatch.length
      val span = object : ClickableSpan() {
        override fun onClick(widget: View) {
          listener(link)
        }

        override fun updateDrawState(ds: TextPaint?) {
          ds?.color = color
          ds?.isUnderlineText = false
        }
      }

      builder.replace(startIndex, endIndex, title)
      builder.setSpan(span, startIndex, startIndex + title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    return builder
  }
}
