// Plain stand-in for the Datadog Android SDK's GlobalRum (dd-sdk-android 1.x); holds the registered monitor.
package com.datadog.android.rum

object GlobalRum {
    private var monitor: RumMonitor? = null

    @JvmStatic
    fun isRegistered(): Boolean = synchronized(this) { monitor != null }

    @JvmStatic
    fun get(): RumMonitor? = synchronized(this) { monitor }

    @JvmStatic
    fun registerIfAbsent(monitor: RumMonitor): Boolean = synchronized(this) {
        if (this.monitor != null) false else { this.monitor = monitor; true }
    }
}
