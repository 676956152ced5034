// Plain stand-in for the Datadog Android SDK's ComponentPredicate (dd-sdk-android 1.x).
package com.datadog.android.rum.tracking

interface ComponentPredicate<T> {
    fun accept(component: T): Boolean
    fun getViewName(component: T): String?
}
