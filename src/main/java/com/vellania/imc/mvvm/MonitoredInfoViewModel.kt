package com.vellania.imc.mvvm

import androidx.lifecycle.MutableLiveData

// Replaces the live data value with a new list holding the given values
operator fun<T: Any> MutableLiveData<MutableList<T>>.plusAssign(values: List<T>) {
    // A fresh list, so the caller's list is not shared.
    val value = arrayListOf<T>()
    value.addAll(values)
    // setValue must run on the main thread.
    this.value = value
}
