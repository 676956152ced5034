// Plain stand-in for the Datadog Android SDK's RumMonitor (dd-sdk-android 1.x); records nothing remotely.
package com.datadog.android.rum

interface RumMonitor {
    class Builder {
        fun build(): RumMonitor = object : RumMonitor {}
    }
}
