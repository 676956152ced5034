/*
 * Provides small View, EditText and LinkedHashSet helpers.
 */
package com.vellania.imc.utils.ext

import android.text.InputFilter
import android.view.View
import android.widget.EditText

/**
 * The view lookup is deferred to first access and is not synchronized, so it must run on one
 * thread after the layout exists.
 */
fun <T : View> View.bind(res: Int): Lazy<T> =
        lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(res) }

fun <T> LinkedHashSet<T>.moveItemToEnd(item: T) {
    // Removing before adding puts the item last in insertion order; an absent item is simply
    // appended.
    remove(item)
    add(item)
}

/**
 * Copies the whole set into an array on each call. An index out of range throws.
 */
fun <T> LinkedHashSet<T>.getItem(itemIndex: Int): T = this.toArray()[itemIndex] as T

fun android.view.View.setDebouncedClickListener(debounceIntervalMs: Int = 2000, listener: (View) -> Unit) {
    // Each listener keeps its own timestamp, starting at 0 so that the first tap fires.
    var lastTapTimestamp: Long = 0
    setOnClickListener { view ->
        val currentTime = System.currentTimeMillis()
        // With the default 2000 ms, a tap 1500 ms after a handled one is dropped; one 2001 ms
        // after fires.
        if ((currentTime - lastTapTimestamp) > debounceIntervalMs) {
            lastTapTimestamp = currentTime
            listener(view)
        }
    }
}

fun EditText.maxLength(max: Int) {
    // Replaces any existing input filters with the length limit.
    filters = arrayOf(InputFilter.LengthFilter(max))
}
