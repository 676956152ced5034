package com.vellania.imc.widgets

import java.util.Comparator

// Orders map entries by their integer value
class PopulateViewsSortedByComparator<T> : Comparator<Map.Entry<T, Int>> {
    /**
     * Ascending order; equal values give 0, so a stable sort keeps their order.
     */
    override fun compare(o1: Map.Entry<T, Int>, o2: Map.Entry<T, Int>): Int =
        compareValues(o1.value, o2.value)
}
