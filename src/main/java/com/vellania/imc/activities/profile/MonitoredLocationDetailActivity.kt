package com.vellania.imc.activities.profile

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan

import com.vellania.imc.api.dto.profile.MonitoredLocationData
import com.zalmeto.epswidgetlibrary.utils.dpToPixel

/*
 * This extension method turns the list into a bullet list
 * It also supports bolding parts at the beginning of bullet item in the list
 *
 */
fun List<String>.toBulletList(context: Context, pair: List<MonitoredLocationData.BoldAndNormalPair> = listOf()): CharSequence =
        SpannableString(this.joinToString(separator = "\n"))
                .apply {
                    // The offset in the joined string where the current item begins.
                    var currentIndex = 0
                    this@toBulletList.forEachIndexed { index, string ->
                        var charSequenceLength = currentIndex + string.length
                        // Every item except the last owns its trailing newline, so the spans are
                        // contiguous. For example, ["ab","c"] gives "ab\nc" with spans 0..3 and
                        // 3..4.
                        if (index != this@toBulletList.size - 1) {
                            charSequenceLength += 1
                        }
                        this.setSpan(CustomBulletSpan(3.dpToPixel(context), 12.dpToPixel(context)), currentIndex, charSequenceLength, 0)
                        // When given, pair needs an entry for each index, and each bold prefix
                        // must fit inside its item, or setSpan throws.
                        if (pair.isNotEmpty()) {
                            this.setSpan(StyleSpan(Typeface.BOLD), currentIndex, currentIndex + pair[index].bold.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        currentIndex = charSequenceLength
                    }
                }
